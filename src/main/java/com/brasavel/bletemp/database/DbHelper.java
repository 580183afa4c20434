package com.brasavel.bletemp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the schema that SensorDao reads and writes: sensors, their readings and RSSI, kids,
 * reminders, and the view sensor_last_data that joins each sensor with its newest reading.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "bletemp.db";
    private static final int DATABASE_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE sensors (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, name TEXT,"
                + " stored INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE sensor_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, sensor_id INTEGER,"
                + " timestamp INTEGER, temp REAL, battery INTEGER, kid_id INTEGER)");
        db.execSQL("CREATE TABLE sensor_rssi (sensor_id INTEGER UNIQUE, rssi INTEGER)");
        db.execSQL("CREATE TABLE kids (_id INTEGER PRIMARY KEY AUTOINCREMENT, kid_name TEXT, kid_birthday TEXT,"
                + " kid_gender TEXT, kid_height TEXT, kid_weight TEXT, kid_blood_type TEXT, kid_headicon BLOB)");
        db.execSQL("CREATE TABLE remind (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, isopen TEXT,"
                + " timemillis INTEGER, isrepeat TEXT)");
        // One row per sensor; a sensor without readings or RSSI has nulls in those columns.
        db.execSQL("CREATE VIEW sensor_last_data AS SELECT s._id AS _id, s.address AS address, s.name AS name,"
                + " s.stored AS stored, d.timestamp AS timestamp, d.temp AS temp, d.battery AS battery,"
                + " d.kid_id AS kid_id, r.rssi AS rssi FROM sensors s"
                + " LEFT JOIN sensor_data d ON d._id = (SELECT _id FROM sensor_data WHERE sensor_id = s._id"
                + " ORDER BY timestamp DESC, _id DESC LIMIT 1)"
                + " LEFT JOIN sensor_rssi r ON r.sensor_id = s._id");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
