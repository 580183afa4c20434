/*
 * Checks the database layer and the stored settings, each test starting from a fresh install. It
 * covers the default kid and current-sensor choice, the settings' defaults, and how saveTemp
 * treats stored and unstored sensors. It also covers sensor listings, kid and reminder records,
 * and the day-grouped temperature history. Because setUp calls FreshInstall.start(), the DAO and
 * the current kid id come from a new onCreate and no rows carry over between tests.
 */
package com.brasavel.bletemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.brasavel.bletemp.database.SensorDao;
import com.brasavel.bletemp.model.KidInfo;
import com.brasavel.bletemp.model.Reminder;
import com.brasavel.bletemp.model.TempDayGroup;
import com.brasavel.bletemp.model.TempRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private SensorDao dao;
    private long kidId;

    @Before
    public void setUp() throws Exception {
        FreshInstall.start();
        dao = BleTempApplication.getDbHelper();
        kidId = BleTempApplication.getCurrentKidId();
    }

    /**
     * Reads the temp column of the cursor's first row, which the tests take as the newest reading.
     * It fails when the cursor is empty and closes the cursor either way.
     */
    private float newestTemp(Cursor cursor) {
        try {
            assertTrue(cursor.moveToFirst());
            return cursor.getFloat(cursor.getColumnIndex("temp"));
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the cursor's row count and closes the cursor afterwards, so no test leaves one open.
     */
    private int count(Cursor cursor) {
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    @Test
    public void appStartSelectsDefaultKidAndExistingSensor() {
        // A fresh install holds one kid, the default, whose id is the current kid id. Its birthday
        // is stored as epoch milliseconds in a string and falls three years back.
        List kids = dao.getAllKids();
        assertEquals(1, kids.size());
        KidInfo kid = (KidInfo) kids.get(0);
        assertEquals(kid.getId(), kidId);
        assertEquals("Baby", kid.getName());
        assertEquals("Male", kid.getGender());
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(Long.parseLong(kid.getBirthday()));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 3, birthday.get(Calendar.YEAR));

        // Two sensors are saved with the same time. The test expects syncCurrentSensor to move an
        // unknown current id (99) to the sensor with address AA:01, and to -1 once both sensors
        // are deleted.
        long first = dao.saveTemp("AA:01", "one", 1000, 36.5f, 90, kidId);
        dao.saveTemp("AA:02", "two", 1000, 36.5f, 90, kidId);
        BleTempApplication.setCurrentSensorId(99);
        BleTempApplication.syncCurrentSensor();
        assertEquals(dao.getSensorIdByAddress("AA:01"), BleTempApplication.getCurrentSensorId());
        dao.deleteSensor(dao.getSensorIdByAddress("AA:01"));
        dao.deleteSensor(dao.getSensorIdByAddress("AA:02"));
        BleTempApplication.syncCurrentSensor();
        assertEquals(-1, BleTempApplication.getCurrentSensorId());
    }

    @Test
    public void settingsKeepWhatIsSet() {
        // Defaults of a fresh install: the alert is at 38.1, the scan interval time is 5, and both
        // background scanning and the high-temperature alert are on.
        assertEquals(38.1f, BleTempApplication.getAlertTemp(), 0f);
        BleTempApplication.setAlertTemp(37.5f);
        assertEquals(37.5f, BleTempApplication.getAlertTemp(), 0f);
        assertEquals(5, BleTempApplication.getScanIntervalTime());
        // The interval time follows the index: setting index 2 gives a time of 30.
        BleTempApplication.setScanIntervalIndex(2);
        assertEquals(2, BleTempApplication.getScanIntervalIndex());
        assertEquals(30, BleTempApplication.getScanIntervalTime());
        assertTrue(BleTempApplication.isScanInBackground());
        BleTempApplication.setScanInBackground(false);
        assertFalse(BleTempApplication.isScanInBackground());
        assertTrue(BleTempApplication.isHighTempAlertEnable());
        BleTempApplication.setHighTempAlertEnable(false);
        assertFalse(BleTempApplication.isHighTempAlertEnable());
        BleTempApplication.setCurrentSensorId(4);
        BleTempApplication.setCurrentKidId(7);
        assertEquals(4, BleTempApplication.getCurrentSensorId());
        assertEquals(7, BleTempApplication.getCurrentKidId());
    }

    @Test
    public void saveTempRegistersOverwritesAppendsAndRefuses() {
        // The first reading of an address registers the sensor with an id above 0 but does not
        // mark it stored.
        dao.saveTemp("BB:01", "probe", 1000, 36.5f, 90, kidId);
        long sensorId = dao.getSensorIdByAddress("BB:01");
        assertTrue(sensorId > 0);
        assertFalse(dao.isSensorStored("BB:01"));

        // While the sensor is unstored, saveTemp returns 1 and replaces its one reading instead of
        // adding a row. The data therefore keeps a single row holding the latest temperature,
        // 37.0.
        assertEquals(1, dao.saveTemp("BB:01", "probe", 2000, 37.0f, 80, kidId));
        assertEquals(1, count(dao.querySensorData(sensorId)));
        assertEquals(37.0f, newestTemp(dao.querySensorData(sensorId)), 0f);

        // Once the sensor is marked stored, readings are appended and the count goes from 1 to 2.
        dao.markSensorStored(sensorId);
        assertTrue(dao.isSensorStored("BB:01"));
        assertTrue(dao.saveTemp("BB:01", "probe", 3000, 38.5f, 70, kidId) > 0);
        assertEquals(2, count(dao.querySensorData(sensorId)));
        // A kid id that does not exist is refused: saveTemp returns 0, the DAO shows a toast, and
        // no row is added.
        assertEquals(0, dao.saveTemp("BB:01", "probe", 4000, 39.0f, 70, kidId + 100));
        assertEquals("不存在此kidId,添加体温数据失败!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count(dao.querySensorData(sensorId)));

        // updateLatestTemp changes the newest row in place, so the first row then reads 38.8 and
        // the last timestamp is 3500. An unknown address gives a last timestamp of 0.
        assertEquals(1, dao.updateLatestTemp(sensorId, 3500, 38.8f, 60));
        assertEquals(38.8f, newestTemp(dao.querySensorData(sensorId)), 0f);
        assertEquals(3500, dao.getLastTimestamp("BB:01"));
        assertEquals(0, dao.getLastTimestamp("no such"));
    }

    @Test
    public void sensorListingsRenamesAndDeletes() {
        // Three sensors are saved an hour apart, and only the two newest are marked stored, which
        // leaves CC:03 unstored.
        long now = System.currentTimeMillis();
        dao.saveTemp("CC:01", "zeta", now, 37.1f, 90, kidId);
        dao.saveTemp("CC:02", "alpha", now - 3600000, 36.9f, 90, kidId);
        dao.saveTemp("CC:03", "loose", now - 7200000, 36.0f, 90, kidId);
        long recentId = dao.getSensorIdByAddress("CC:01");
        long oldId = dao.getSensorIdByAddress("CC:02");
        dao.markSensorStored(recentId);
        dao.markSensorStored(oldId);

        // Stored sensors come back newest first. The recent column is 1 on the sensor saved now
        // and 0 on the one an hour old.
        Cursor stored = dao.querySensorsStored();
        try {
            assertEquals(2, stored.getCount());
            stored.moveToFirst();
            assertEquals(recentId, stored.getLong(0));
            assertEquals(1, stored.getInt(stored.getColumnIndex("recent")));
            stored.moveToNext();
            assertEquals(0, stored.getInt(stored.getColumnIndex("recent")));
        } finally {
            stored.close();
        }
        // The first row for the kid holds the newest reading, 37.1, and getLastTimeByKid returns
        // its time.
        assertEquals(37.1f, newestTemp(dao.querySensorsByKid(kidId)), 0f);
        assertEquals(now, dao.getLastTimeByKid(kidId));

        // saveRssi keeps the last value given, -50. clearRssi then reports one row, the only
        // sensor given an rssi here.
        dao.saveRssi(recentId, -70);
        dao.saveRssi(recentId, -50);
        Cursor byId = dao.querySensorById(recentId);
        try {
            assertTrue(byId.moveToFirst());
            assertEquals(-50, byId.getInt(byId.getColumnIndex("rssi")));
        } finally {
            byId.close();
        }
        assertEquals(1, dao.clearRssi());

        dao.renameSensor(oldId, "renamed");
        Cursor renamed = dao.querySensorById(oldId);
        try {
            renamed.moveToFirst();
            assertEquals("renamed", renamed.getString(renamed.getColumnIndex("name")));
        } finally {
            renamed.close();
        }

        // deleteUnstoredSensors removes CC:03 alone. deleteSensor also leaves no readings under
        // the deleted id.
        assertEquals(1, count(dao.querySensorsUnstored()));
        assertEquals(1, dao.deleteUnstoredSensors());
        assertEquals(-1, dao.getSensorIdByAddress("CC:03"));
        assertEquals(0, count(dao.querySensorsUnstored()));
        dao.deleteSensor(oldId);
        assertEquals(-1, dao.getSensorIdByAddress("CC:02"));
        assertEquals(0, count(dao.querySensorData(oldId)));
    }

    @Test
    public void kidsAndRemindersAreStored() {
        // An id of 0 inserts a new kid and returns its id. Passing an existing id updates that kid
        // and returns 1, here with the photo bytes left null.
        long id = dao.upsertKid(0, "Mia", "0", "Female", "100", "18", "O", new byte[] {1, 2});
        assertTrue(dao.kidExists(id));
        assertEquals(1, dao.upsertKid(id, "Mia", "0", "Female", "101", "18", "O", null));
        KidInfo kid = dao.getKid(id);
        assertEquals("101", kid.getHeight());
        kid.setName("Mira");
        dao.saveKid(kid);
        assertEquals("Mira", dao.getKid(id).getName());
        // An id that no kid has is not used as given; a new kid is inserted under its own id. The
        // list then holds three: the default kid, Mia and Leo.
        long other = dao.upsertKid(id + 50, "Leo", "0", "Male", "90", "14", "A", null);
        assertTrue(other != id + 50 && dao.kidExists(other));
        assertEquals(3, dao.getAllKids().size());
        // Deleting a kid also leaves querySensorsByKid with no rows for that kid.
        dao.saveTemp("DD:01", "kid probe", 1000, 37f, 90, id);
        assertEquals(1, dao.deleteKid(id));
        assertFalse(dao.kidExists(id));
        assertEquals(0, count(dao.querySensorsByKid(id)));

        // Reminder round trip: insertReminder returns the id, updateReminder changes the content,
        // and the list returns the stored time as a Long. Deleting the only reminder empties the
        // list.
        Reminder reminder = new Reminder();
        reminder.setContent("medicine");
        reminder.setIsOpen("1");
        reminder.setIsRepeat("0");
        reminder.setTimeMillis(5000L);
        long reminderId = dao.insertReminder(reminder);
        reminder.setId(reminderId);
        reminder.setContent("water");
        assertEquals(1, dao.updateReminder(reminder));
        assertEquals("water", dao.getReminder(reminderId).getContent());
        assertEquals(Long.valueOf(5000L), ((Reminder) dao.getAllReminders().get(0)).getTimeMillis());
        assertEquals(1, dao.deleteReminder(reminderId));
        assertEquals(0, dao.getAllReminders().size());
    }

    @Test
    public void tempHistoryGroupsByDayNewestFirst() {
        SensorDao dao = this.dao;
        // The first reading at time 1 registers the sensor. Marking it stored makes the next three
        // readings append instead of overwriting one another.
        dao.saveTemp("EE:01", "history", 1, 36f, 90, kidId);
        dao.markSensorStored(dao.getSensorIdByAddress("EE:01"));
        // Readings at 09:00 on one day, then 08:00 and 20:00 on the next, so the history spans two
        // calendar days.
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 4, 9, 0, 0);
        long earlier = day.getTimeInMillis();
        day.set(2026, Calendar.MARCH, 5, 8, 0, 0);
        long morning = day.getTimeInMillis();
        long evening = morning + 12 * 3600000L;
        dao.saveTemp("EE:01", "history", earlier, 36.6f, 90, kidId);
        dao.saveTemp("EE:01", "history", morning, 37.5f, 90, kidId);
        dao.saveTemp("EE:01", "history", evening, 38.2f, 90, kidId);

        // Groups and the records within each group run newest first, so the evening reading of
        // 38.2 leads the first group.
        List groups = dao.getTempHistory(kidId, earlier - 1, evening + 1);
        assertEquals(2, groups.size());
        List newestDay = ((TempDayGroup) groups.get(0)).getRecords();
        assertEquals(2, newestDay.size());
        assertEquals(evening, ((TempRecord) newestDay.get(0)).getTime());
        assertEquals(38.2f, ((TempRecord) newestDay.get(0)).getTemperature(), 0f);
        assertEquals(earlier, ((TempRecord) ((TempDayGroup) groups.get(1)).getRecords().get(0)).getTime());
        // With the bounds equal to the first and last reading times only one day is left, so a
        // reading exactly at the lower bound is left out.
        assertEquals(1, dao.getTempHistory(kidId, earlier, evening).size());
    }
}
