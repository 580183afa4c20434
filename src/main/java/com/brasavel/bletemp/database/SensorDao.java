/*
 * Stores and reads a body-temperature app's data in SQLite: sensors keyed by address, their
 * temperature readings, a per-sensor RSSI table, kid profiles and reminders. One writable database
 * is opened in the constructor and shared by every method until close() is called. saveTemp is the
 * main write path: it registers an unknown address, then either appends a reading (stored sensors)
 * or overwrites the existing one (unstored sensors). Reads either return raw Cursors that the
 * caller must close, or copy rows into model objects and close the cursor themselves. Most
 * single-argument queries share one argument array, so calls must not run at the same time on one
 * instance.
 */
package com.brasavel.bletemp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brasavel.bletemp.model.KidInfo;
import com.brasavel.bletemp.model.Reminder;
import com.brasavel.bletemp.model.TempDayGroup;
import com.brasavel.bletemp.model.TempRecord;
import com.brasavel.bletemp.util.DateFormatUtil;
import com.brasavel.bletemp.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 体温数据操作类，提供了常用的对体温数据的访问方法，如存储体温记录、
 * 查询体温详情等。
 * 该类不能多线程操作。
 */
public class SensorDao  {

    /**
     * Always created in the constructor; close() closes it after the database.
     */
    private DbHelper helper;

    /**
     * Writable handle taken from helper once; every query, insert, update and delete in this class
     * goes through it.
     */
    private SQLiteDatabase db;

    /**
     * Names of the tables this class writes; the SQL schema itself is created elsewhere, so these
     * must match it.
     */
    private final String sensorsTable = "sensors";
    private final String sensorDataTable = "sensor_data";
    private final String sensorRssiTable = "sensor_rssi";
    private final String kidsTable = "kids";
    private final String remindTable = "remind";

    /**
     * Read-only source for sensor listings; it is queried with address, stored, kid_id and recent
     * filters, so it must expose those columns.
     */
    private final String sensorLastDataTable = "sensor_last_data";
    /**
     * Column order matters: getLastTimestamp and getLastTimeByKid read index 3 as timestamp. The
     * last entry yields recent = 1 when timestamp, taken as milliseconds, is within the last
     * minute; e.g. now-30000 passes and now-90000 does not.
     */
    private final static String[] lastDataColumns = new String[] {
            "_id",
            "address",
            "name",
            "timestamp",
            "temp",
            "battery",
            "rssi",
            "kid_id",
            "timestamp > 1000 * strftime('%s','now', '-1 minutes') as recent"
    };
    /**
     * Index 0 must stay _id because updateLatestTemp reads it by position.
     */
    private final static String[] sensorDataColumns = new String[] {
            "_id",
            "timestamp",
            "temp",
            "battery",
            "kid_id"
    };
    private final static String[] tempColumns = new String[] {
            "timestamp",
            "temp"
    };

    private final static String[] idColumn = new String[] { "_id" };

    private final static String[] kidColumns = new String[] {
            "_id",
            "kid_name",
            "kid_birthday",
            "kid_gender",
            "kid_height",
            "kid_weight",
            "kid_blood_type",
            "kid_headicon"
    };
    private final static String[] remindColumns = new String[] {
            "_id",
            "content",
            "isopen",
            "timemillis",
            "isrepeat"
    };
    /**
     * Index 0 is the sensor _id and index 1 the stored flag; saveTemp and isSensorStored read them
     * by position.
     */
    private final static String[] storedColumns = new String[] {
            "_id",
            "stored"
    };

    /**
     * Single reusable argument slot: each method writes its value into whereArgs[0] just before
     * its own query. A nested call such as kidExists overwrites it, so a caller must not rely on
     * the slot after calling another method of this class.
     */
    private String[] whereArgs = new String[1];
    private Context context;

    /**
     * The null checks always pass on a new instance, so each SensorDao opens its own helper and
     * writable database.
     */
    public SensorDao(Context context) {
        this.context = context;
        if (helper == null) {
            helper = new DbHelper(context);
        }
        if (db == null) {
            db = helper.getWritableDatabase();
        }
    }

    /**
     * Returns the new row id, or -1 if SQLite rejects the insert.
     */
    private long insertSensorData(long sensorId, long timestamp,
                                  float temp, int battery, long kidId) {
        ContentValues values = new ContentValues();
        values.put("sensor_id", sensorId);
        values.put("timestamp", timestamp);
        // Temperature is stored as its text form; readers use getFloat, which lets SQLite convert
        // it back.
        values.put("temp", temp + "");
        values.put("battery", battery);
        values.put("kid_id", kidId);
        return db.insert(sensorDataTable, null, values);
    }

    /**
     * New sensors get no stored value here, so their stored flag comes from the schema default.
     */
    private long insertSensor(String address, String name) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("name", name);
        return db.insert(sensorsTable, null, values);
    }

    /**
     * Returns the new kid row id; any exception from the insert is printed and -1 is returned.
     */
    private long insertKid(String kid_name, String kid_birthday,
                           String kid_gender, String kid_height,
                           String kid_weight, String kid_blood_type,
                           byte[] kid_headicon) {
        long result = -1l;
        ContentValues values = new ContentValues();
        values.put("kid_name", kid_name);
        values.put("kid_birthday", kid_birthday);
        values.put("kid_gender", kid_gender);
        values.put("kid_height", kid_height);
        values.put("kid_weight", kid_weight);
        values.put("kid_blood_type", kid_blood_type);
        values.put("kid_headicon", kid_headicon);
        try {
            result = db.insert(kidsTable, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Overwrites every sensor_data row of the sensor rather than one row, and returns the number
     * of rows changed, which is 0 when the sensor has no readings yet.
     */
    private int updateSensorData(long sensorId, long timestamp,
                                 float temp, int battery, long kidId) {
        whereArgs[0] = String.valueOf(sensorId);
        ContentValues values = new ContentValues();
        values.put("sensor_id", sensorId);
        values.put("timestamp", timestamp);
        values.put("temp", temp + "");
        values.put("battery", battery);
        values.put("kid_id", kidId);
        return db.update(sensorDataTable, values, "sensor_id=?", whereArgs);
    }

    /**
     * Returns the number of kid rows changed, 0 or 1 for a given _id.
     */
    private long updateKid(long _id, String kid_name, String kid_birthday,
                           String kid_gender, String kid_height,
                           String kid_weight, String kid_blood_type,
                           byte[] kid_headicon) {
        whereArgs[0] = String.valueOf(_id);
        ContentValues values = new ContentValues();
        values.put("kid_name", kid_name);
        values.put("kid_birthday", kid_birthday);
        values.put("kid_gender", kid_gender);
        values.put("kid_height", kid_height);
        values.put("kid_weight", kid_weight);
        values.put("kid_blood_type", kid_blood_type);
        values.put("kid_headicon", kid_headicon);
        return db.update(kidsTable, values, "_id=?", whereArgs);
    }

    /**
     * Readings linked to the kid are deleted first, then the kid row; the return value counts only
     * kid rows removed.
     */
    public int deleteKid(long kid_id) {
        whereArgs[0] = String.valueOf(kid_id);
        // Both deletes reuse the same whereArgs value, so the kid id is written only once.
        db.delete(sensorDataTable, "kid_id=?", whereArgs);
        return db.delete(kidsTable, "_id=?", whereArgs);
    }

    /**
     * 更新传感器记录表中最新一条记录
     * @param sensorId
     * @param timestamp
     * @param temp
     * @param battery
     * @return
     */
    public int updateLatestTemp(long sensorId, long timestamp, float temp, int battery) {
        // querySensorData orders by timestamp descending, so the first row is the newest reading
        // and column 0 is its _id.
        Cursor cursor = querySensorData(sensorId);
        long id = -1l;
        try {
            if (cursor.moveToNext()) {
                id = cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        // When the sensor has no readings, id stays -1 and the update targets _id -1.
        whereArgs[0] = String.valueOf(id);
        ContentValues values = new ContentValues();
        values.put("sensor_id", sensorId);
        values.put("timestamp", timestamp);
        values.put("temp", temp + "");
        values.put("battery", battery);
        // kid_id is always reset to -1 here, whatever it was before.
        values.put("kid_id", -1);
        return db.update(sensorDataTable, values, "_id=?", whereArgs);
    }

    public int renameSensor(long sensorId, String name) {
        whereArgs[0] = String.valueOf(sensorId);
        ContentValues values = new ContentValues();
        values.put("name", name);
        return db.update(sensorsTable, values, "_id=?", whereArgs);
    }

    /**
     * Uses SQLite REPLACE, so a row that conflicts on a unique constraint is deleted and a new one
     * inserted; the return value is the new row id or -1.
     */
    public long saveRssi(long sensorId, int rssi) {
        ContentValues values = new ContentValues();
        values.put("sensor_id", sensorId);
        values.put("rssi", rssi);
        return db.replace(sensorRssiTable, null, values);
    }

    /**
     *
     * @param kid_id 如果小于等于0或不存在,则表示增加新的
     * @param kid_name
     * @param kid_birthday
     * @param kid_gender
     * @param kid_height
     * @param kid_weight
     * @param kid_blood_type
     * @param kid_headicon
     * @return
     */
    public long upsertKid(long kid_id, String kid_name, String kid_birthday,
                          String kid_gender, String kid_height,
                          String kid_weight, String kid_blood_type,
                          byte[] kid_headicon) {
        // The result means different things by branch: an update gives a row count (1 or 0), while
        // an insert gives a new row id. For example kid_id 7 existing returns 1, while kid_id 0
        // returns the new id.
        long result = -1l;
        // Ids of zero or below, and positive ids with no matching row, both lead to an insert that
        // ignores kid_id, so the new row gets a fresh id.
        if (kid_id > 0) {
            if (kidExists(kid_id)) {
                result = updateKid(kid_id, kid_name, kid_birthday, kid_gender,
                        kid_height, kid_weight, kid_blood_type, kid_headicon);
            } else {
                result = insertKid(kid_name, kid_birthday, kid_gender,
                        kid_height, kid_weight, kid_blood_type, kid_headicon);
            }
        } else {
            result = insertKid(kid_name, kid_birthday, kid_gender, kid_height,
                    kid_weight, kid_blood_type, kid_headicon);
        }
        return result;
    }

    /**
     * Copies every KidInfo field into upsertKid, so KidInfo.getId() decides insert versus update.
     */
    public long saveKid(KidInfo kidInfo) {
        return upsertKid(kidInfo.getId(), kidInfo.getName(), kidInfo.getBirthday(), kidInfo.getGender(),
                kidInfo.getHeight(), kidInfo.getWeight(), kidInfo.getBloodType(), kidInfo.getHeadIcon());
    }

    /**
     * 插入新的提醒
     * @param reminder
     * @return
     */
    public long insertReminder(Reminder reminder) {
        // The reminder's id is not written; the database assigns it and returns it from insert.
        ContentValues values = new ContentValues();
        values.put("content", reminder.getContent());
        values.put("isopen", reminder.getIsOpen());
        values.put("timemillis", reminder.getTimeMillis());
        values.put("isrepeat", reminder.getIsRepeat());
        return db.insert(remindTable, null, values);
    }

    /**
     * 通过Mac地址获取该传感器的ID
     * @param address
     * @return
     */
    public long getSensorIdByAddress(String address) {
        // Returns the first matching _id, or -1 when no sensor has this address.
        whereArgs[0] = address;
        Cursor cursor = db.query(sensorsTable, idColumn, "address=?", whereArgs, null, null, null);
        long result = -1l;
        try {
            if (cursor.moveToNext()) {
                result = cursor.getLong(0);
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns a new row id when a reading is inserted, a row count when an unstored sensor's
     * reading is overwritten, and 0 when the kid does not exist. A first reading from an unknown
     * address always inserts both the sensor and the reading without checking kidId.
     */
    public long saveTemp(String address, String name, long timestamp,
                         float temp, int battery, long kidId) {
        long result = -1l;
        whereArgs[0] = address;
        // One query gives both the sensor id and its stored flag, so a second lookup is not
        // needed.
        Cursor cursor = db.query(sensorsTable, storedColumns, "address=?", whereArgs, null, null, null);
        try {
            // No row for the address: the sensor is registered first so that its new _id can tag
            // the reading.
            if (!cursor.moveToNext()) {
                long sensorId = insertSensor(address, name);
                result = insertSensorData(sensorId, timestamp, temp, battery, kidId);
            } else {
                long sensorId = cursor.getLong(0);
                // Only the value 1 counts as stored; 0 or any other value takes the overwrite
                // path.
                boolean stored = 1 == cursor.getInt(1);
                if (stored) {
                    // kidExists overwrites whereArgs, which is harmless here because the address
                    // query has already run.
                    if (kidExists(kidId)) {
                        result = insertSensorData(sensorId, timestamp, temp, battery, kidId);
                    } else {
                        ToastUtil.show(context, "不存在此kidId,添加体温数据失败!");
                        result = 0;
                    }
                } else {
                    // Unstored sensors keep only their latest reading: all their existing rows are
                    // overwritten and no row is added.
                    result = updateSensorData(sensorId, timestamp, temp, battery, kidId);
                }
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Returns every sensor, _id first; the caller owns and must close the cursor.
     */
    public Cursor querySensors() {
        return db.query(sensorsTable, null, null, null, null, null, "_id ASC");
    }

    /**
     * Returns every kid with all kidColumns; the caller owns and must close the cursor.
     */
    public Cursor queryKids() {
        return db.query(kidsTable, kidColumns, null, null, null, null, null);
    }

    /**
     * Returns TempDayGroup objects, newest day first, each holding its readings newest first. For
     * example readings on days 5, 5 and 4 give two groups, day 5 with two records and day 4 with
     * one; no matching rows give an empty list.
     */
    public List getTempHistory(long kidId, long start, long end)  {

        // The bounds are exclusive, so readings exactly at start or end are left out; only kidId
        // is passed as a bound argument.
        String selection = "kid_id" + "=? AND " + "timestamp"
                + " > " + start + " AND " + "timestamp" + " < " + end;
        String[] args = { String.valueOf(kidId) };
        String orderBy = "timestamp" + " DESC";
        Cursor cursor = db.query(sensorDataTable, tempColumns, selection, args, null, null, orderBy);
        List historyList = new ArrayList();
        TempDayGroup tempDayGroup;
        try {
            // An empty result skips grouping entirely, so no empty group is ever added.
            if (cursor != null && cursor.moveToFirst()) {
                tempDayGroup = new TempDayGroup();
                List tempRecords = new ArrayList();

                do {
                    long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    float temp = cursor.getFloat(cursor.getColumnIndex("temp"));
                    TempRecord tempRecord = new TempRecord();
                    tempRecord.setTimestamp(timestamp);
                    tempRecord.setTemp(temp);
                    // Because rows come in descending time order, readings of the same day are
                    // next to each other and comparing with the current group's day is enough.
                    int day = DateFormatUtil.getDay(timestamp);
                    // 按天分组，记录已按时间倒序排列
                    if (historyList.size() == 0 && tempDayGroup.getDay() <= 0) {
                        // The first row is recognised by an empty result list and a group whose
                        // day is not yet above zero; it starts the first group.
                        tempDayGroup.setDay(day);
                        tempRecords.add(tempRecord);
                    } else if (tempDayGroup.getDay() == day) {
                        tempRecords.add(tempRecord);
                    } else if (tempDayGroup.getDay() != day) {
                        // A new day closes the current group, adds it to the result, and opens a
                        // fresh group with this reading.
                        tempDayGroup.setRecords(tempRecords);
                        historyList.add(tempDayGroup);
                        tempDayGroup = new TempDayGroup();
                        tempRecords = new ArrayList();
                        tempDayGroup.setDay(day);
                        tempRecords.add(tempRecord);
                    }
                } while(cursor.moveToNext());

                // The last group is only closed here, after the loop; without this step the oldest
                // day would be missing from the result.
                tempDayGroup.setRecords(tempRecords);
                historyList.add(tempDayGroup);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return historyList;
    }

    /**
     * 更新Reminder
     * @param reminder
     * @return
     */
    public int updateReminder(Reminder reminder) {
        whereArgs[0] = String.valueOf(reminder.getId());
        ContentValues values = new ContentValues();
        values.put("content", reminder.getContent());
        values.put("isopen", reminder.getIsOpen());
        values.put("timemillis", reminder.getTimeMillis());
        values.put("isrepeat", reminder.getIsRepeat());
        return db.update(remindTable, values,
                "_id=?", whereArgs);
    }

    /**
     * Returns the timestamp of the first sensor_last_data row for this address, or 0 when the
     * address is unknown.
     */
    public long getLastTimestamp(String sensor_mac) {
        whereArgs[0] = sensor_mac;
        Cursor cursor = db.query(sensorLastDataTable, lastDataColumns, "address=?", whereArgs, null, null, null);
        try {
            if (cursor.moveToNext()) {
                // Index 3 is the timestamp column in lastDataColumns.
                return cursor.getLong(3);
            }
            return 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns at most one row; the caller must close the cursor.
     */
    public Cursor queryKid(long _id) {
        whereArgs[0] = String.valueOf(_id);
        return db.query(kidsTable, kidColumns, "_id=?", whereArgs, null, null, null);
    }

    /**
     * Copies every kid row into KidInfo objects; if reading a row throws, the error is printed and
     * the kids read so far are returned.
     */
    public List getAllKids() {
        List kidInfos = new ArrayList();
        Cursor cursor = queryKids();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    KidInfo kidInfo = new KidInfo();
                    kidInfo.setId(cursor.getLong(cursor.getColumnIndex("_id")));//id
                    kidInfo.setName(cursor.getString(cursor.getColumnIndex("kid_name")));//名称
                    kidInfo.setBirthday(cursor.getString(cursor.getColumnIndex("kid_birthday")));//生日
                    kidInfo.setGender(cursor.getString(cursor.getColumnIndex("kid_gender")));//性别
                    kidInfo.setHeight(cursor.getString(cursor.getColumnIndex("kid_height")));//身高
                    kidInfo.setWeight(cursor.getString(cursor.getColumnIndex("kid_weight")));//体重
                    kidInfo.setBloodType(cursor.getString(cursor.getColumnIndex("kid_blood_type")));//血型
                    kidInfo.setHeadIcon(cursor.getBlob(cursor.getColumnIndex("kid_headicon")));// 头像
                    kidInfos.add(kidInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return kidInfos;
    }

    /**
     * 删除未储存的传感器
     * @return int
     */
    public int deleteUnstoredSensors() {
        // First collects the ids of unstored sensors, so that their readings can be deleted before
        // the sensor rows themselves.
        Cursor cursor = db.query(sensorsTable, idColumn, "stored=0", null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {

                do {
                    long sensorId = cursor.getLong(0);
                    whereArgs[0] = String.valueOf(sensorId);
                    // whereArgs is rewritten on each pass, one delete per sensor id.
                    db.delete(sensorDataTable, "sensor_id=?", whereArgs);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        // Returns only the number of sensor rows removed, not the readings.
        return db.delete(sensorsTable, "stored=0", null);
    }

    /**
     * 检查传感器是否被收藏
     * @param address
     * @return
     */
    public Boolean isSensorStored(String address) {
        // An unknown address gives false, the same as a known sensor that is not stored.
        whereArgs[0] = address;
        Cursor cursor = db.query(sensorsTable, storedColumns,
                "address=?", whereArgs,
                null, null, null);
        try {
            // Column 1 of storedColumns is the stored flag.
            if (cursor.moveToNext()) {
                return (1 == cursor.getInt(1));
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * Any matching row means the kid exists; whereArgs is left holding kid_id after the call.
     */
    public boolean kidExists(long kid_id) {
        whereArgs[0] = String.valueOf(kid_id);
        Cursor cursor = db.query(kidsTable, kidColumns, "_id=?", whereArgs,
                null, null, null);
        try {
            if (cursor.moveToNext()) {
                return true;
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * Removes every RSSI row for all sensors and returns the number deleted.
     */
    public int clearRssi() {
        return db.delete(sensorRssiTable, null, null);
    }

    /**
     * When no row matches, an empty KidInfo is returned with its id not set, so callers cannot
     * rely on a null check to detect a missing kid.
     */
    public KidInfo getKid(long kidId) {
        KidInfo kidInfo = new KidInfo();
        whereArgs[0] = String.valueOf(kidId);
        Cursor cursor = db.query(kidsTable, null, "_id=?", whereArgs,
                null, null, null);
        // Columns are looked up by name because this query selects all columns, not kidColumns.
        if (cursor.moveToFirst()) {
            kidInfo.setId(kidId);
            kidInfo.setName(cursor.getString(
                    cursor.getColumnIndex("kid_name")));
            kidInfo.setBirthday(cursor.getString(
                    cursor.getColumnIndex("kid_birthday")));
            kidInfo.setGender(cursor.getString(
                    cursor.getColumnIndex("kid_gender")));
            kidInfo.setHeight(cursor.getString(
                    cursor.getColumnIndex("kid_height")));
            kidInfo.setWeight(cursor.getString(
                    cursor.getColumnIndex("kid_weight")));
            kidInfo.setBloodType(cursor.getString(
                    cursor.getColumnIndex("kid_blood_type")));
            kidInfo.setHeadIcon(cursor.getBlob(
                    cursor.getColumnIndex("kid_headicon")));
        }

        cursor.close();
        return kidInfo;
    }


    /**
     * Sets stored to 1, which makes saveTemp start keeping a history for this sensor; returns the
     * rows changed.
     */
    public int markSensorStored(long sensorId) {
        whereArgs[0] = String.valueOf(sensorId);
        ContentValues values = new ContentValues();
        values.put("stored", 1);
        return db.update(sensorsTable, values,
                "_id=?", whereArgs);
    }

    /**
     * Recently active sensors come first, then by name; the caller closes the cursor.
     */
    public Cursor querySensorsStored() {
        return db.query(
                sensorLastDataTable,
                lastDataColumns,
                "stored=1",
                null, null, null,
                "recent DESC,name ASC"
        );
    }

    /**
     * Unstored sensors are listed in _id order, which is the order in which they were inserted.
     */
    public Cursor querySensorsUnstored() {
        return db.query(
                sensorLastDataTable,
                lastDataColumns,
                "stored=0",
                null, null, null,
                "_id ASC"
        );
    }

    /**
     * Newest reading first; updateLatestTemp relies on this order to find the latest row.
     */
    public Cursor querySensorData(long sensorId) {
        whereArgs[0] = String.valueOf(sensorId);
        return db.query(sensorDataTable, sensorDataColumns,
                "sensor_id=?", whereArgs, null, null, "timestamp DESC");
    }

    public Cursor queryReminders() {
        return db.query(remindTable, remindColumns, null, null, null, null, null);
    }

    /**
     * Looks up the listing row by sensor _id, not by address.
     */
    public Cursor querySensorById(long sensorId) {
        whereArgs[0] = String.valueOf(sensorId);
        return db.query(sensorLastDataTable, lastDataColumns,
                "_id=?", whereArgs, null, null, null);
    }

    /**
     * All listing rows tied to this kid, newest first.
     */
    public Cursor querySensorsByKid(long kidId) {
        whereArgs[0] = String.valueOf(kidId);
        return db.query(sensorLastDataTable, lastDataColumns,
                "kid_id=?", whereArgs, null, null, "timestamp DESC");
    }

    /**
     * 获取全部提醒
     * @return 返回查询到的list集合<Reminder>
     */
    public List getAllReminders() {
        // Returns every reminder; if reading a row throws, the error is printed and the reminders
        // read so far are returned.
        List reminders = new ArrayList<Reminder>();

        Cursor cursor = queryReminders();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Reminder reminder = new Reminder();
                    reminder.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                    reminder.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    reminder.setIsOpen(cursor.getString(cursor.getColumnIndex("isopen")));
                    // timemillis is read as a long and wrapped, matching how insertReminder stored
                    // it.
                    reminder.setTimeMillis(Long.valueOf(cursor.getLong(cursor.getColumnIndex("timemillis"))));//毫秒数
                    reminder.setIsRepeat(cursor.getString(cursor.getColumnIndex("isrepeat")));
                    reminders.add(reminder);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return reminders;
    }

    /**
     * 通过宝贝id获取最后一次时间
     *
     * @param kid_id
     *            宝贝id
     * @return 返回查询到的Time时间
     */
    public long getLastTimeByKid(long kid_id) {
        // Newest row first, so the first row holds the kid's latest timestamp.
        whereArgs[0] = String.valueOf(kid_id);
        Cursor cursor = db.query(sensorLastDataTable, lastDataColumns, "kid_id=?", whereArgs, null, null, "timestamp DESC");
        try {
            // Index 3 is the timestamp column in lastDataColumns.
            if ((cursor != null) && (cursor.moveToFirst())) {
                return cursor.getLong(3);
            }
            // With no readings for the kid, the current time is returned instead of 0, unlike
            // getLastTimestamp.
            return Calendar.getInstance().getTimeInMillis();
        } catch (Exception e) {
            return Calendar.getInstance().getTimeInMillis();
        } finally {
            cursor.close();
        }
    }

    /**
     * 关闭数据库
     */
    public void close() {
        // The instance cannot be used after this call, since db is never reopened.
        db.close();
        helper.close();
    }

    /**
     * 删除提醒
     *
     * @param id
     * @return int
     */
    public int deleteReminder(long id) {
        // Returns the number of reminder rows removed, 0 when the id is unknown.
        whereArgs[0] = String.valueOf(id);
        /**
         * 删除提醒信息
         */
        return db.delete(remindTable, "_id=?", whereArgs);
    }

    /**
     * 获取单个提醒
     *
     * @param id
     * @return Reminder
     */
    public Reminder getReminder(long id) {
        // When no row matches, an empty Reminder is returned with its id not set.
        whereArgs[0] = String.valueOf(id);
        Reminder reminder = new Reminder();
        Cursor cursor = db.query(remindTable, null, "_id=?", whereArgs, null, null, null);
        // Columns are looked up by name because the query selects all columns of the remind table.
        if (cursor.moveToFirst()) {
            reminder.setId(id);
            reminder.setContent(cursor.getString(cursor.getColumnIndex(
                    "content")));
            reminder.setIsOpen(cursor.getString(cursor.getColumnIndex(
                    "isopen")));
            reminder.setTimeMillis(Long.valueOf(cursor.getLong(cursor.getColumnIndex(
                    "timemillis"))));
            reminder.setIsRepeat(cursor.getString(cursor.getColumnIndex(
                    "isrepeat")));
        }
        cursor.close();
        return reminder;
    }

    /**
     * 删除传感器以及sensor_data里的对应信息
     *
     * @param sensorId
     * @return int
     */
    public int deleteSensor(long sensorId) {
        // Both deletes use the same sensor id in whereArgs.
        whereArgs[0] = String.valueOf(sensorId);
        try {
            // The transaction makes the two deletes commit together, so readings are never kept
            // for a sensor row that was removed.
            db.beginTransaction();
            /**
             * 清空 sensor_data 中关于该传感器的所有数据信息
             */
            db.delete(sensorDataTable, "sensor_id=?", whereArgs);
            /**
             * 删除sensors表中该传感器的记录
             */
            db.delete(sensorsTable, "_id=?", whereArgs);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }

        db.endTransaction();
        // Always returns 0, whatever was deleted.
        return 0;
    }
}
