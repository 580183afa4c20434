/*
 * Application subclass that bootstraps a shared SensorDao and a small store of user settings.
 * onCreate captures the application context, builds the DAO, then reconciles the persisted current
 * sensor and current kid ids against the database. The static getters and setters all read and
 * write the private "status_data" preferences file through appContext. Because of that, every
 * static method here depends on onCreate having run first; before then appContext or dbHelper is
 * null and calls throw NullPointerException.
 */
package com.brasavel.bletemp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.brasavel.bletemp.database.SensorDao;
import com.brasavel.bletemp.util.ToastUtil;

import java.util.Calendar;
import java.util.Locale;

public class BleTempApplication extends Application {
	/**
	 * Set once in onCreate and never cleared; every preferences method dereferences it.
	 */
	private static Context appContext = null;
	private boolean initialized = false;
	/**
	 * Replaced unconditionally in onCreate and closed in onTerminate; the sync methods use it
	 * directly rather than through getDbHelper.
	 */
	private static SensorDao dbHelper = null;
	public static float sensorValues[] = {0,0,0};
	private final String TAG = "BleTempApplication";

	public BleTempApplication() {
	}
	
	/**
	 * Returns the DAO built in onCreate, or lazily builds one from appContext if none exists yet.
	 */
	public static SensorDao getDbHelper() {
		if (dbHelper != null) {
			return dbHelper;
		}
		dbHelper = new SensorDao(appContext);
		return dbHelper;
	}
	
	public static void setAlertTemp(float temp){
		// commit() writes synchronously before returning.
		SharedPreferences loadPrefs = appContext.getSharedPreferences("status_data", Context.MODE_PRIVATE);
        try {
        	loadPrefs.edit().putFloat("alert_temp", temp).commit();
        } catch (Exception ex) {
        	ToastUtil.show(appContext, "setScanIntervalTime:scan_interval_index is error!");
        }
	}
	
	public static void setScanIntervalIndex(int index){
		SharedPreferences loadPrefs = appContext.getSharedPreferences("status_data", Context.MODE_PRIVATE);
        try {
        	loadPrefs.edit().putInt("scan_interval_index", index).commit();
        } catch (Exception ex) {
        	ToastUtil.show(appContext, "setScanIntervalTime:scan_interval_index is error!");
        }
	}
	
	public static void setCurrentSensorId(long pCurrentSensorId) {
		SharedPreferences loadPrefs = appContext.getSharedPreferences("status_data", Context.MODE_PRIVATE);
        try {
        	loadPrefs.edit().putLong("current_sensor_id", pCurrentSensorId).commit();
        } catch (Exception ex) {
        	loadPrefs.edit().putLong("current_sensor_id", -1).commit();
        	ToastUtil.show(appContext, "setCurrentSensorId:CurrentSensorId is error!");
        }
	}
	
	public static void setScanInBackground(Boolean scanInBackground) {
		SharedPreferences loadPrefs = appContext.getSharedPreferences("status_data", Context.MODE_PRIVATE);
        try {
        	loadPrefs.edit().putBoolean("scan_in_background", scanInBackground).commit();
        } catch (Exception ex) {
        	// On failure, the stored value falls back to true, matching the default that
        	// isScanInBackground reads.
        	loadPrefs.edit().putBoolean("scan_in_background", true).commit();
        	ToastUtil.show(appContext, "setScanInBackground:scan_in_background is error!");
        }
	}
	
	public static void setCurrentKidId(long pCurrentKidId) {
		SharedPreferences loadPrefs = appContext.getSharedPreferences("status_data", Context.MODE_PRIVATE);
        try {
        	loadPrefs.edit().putLong("current_kid_id", pCurrentKidId).commit();
        } catch (Exception ex) {
        	// -1 is the "no kid selected" marker, the same value getCurrentKidId returns when the
        	// key is absent.
        	loadPrefs.edit().putLong("current_kid_id", -1).commit();
        	ToastUtil.show(appContext, "setCurrentKidId:pCurrentKidId is error!");
        }
	}
	
	public static void setHighTempAlertEnable(Boolean enable) {
		SharedPreferences loadPrefs = appContext.getSharedPreferences("status_data", Context.MODE_PRIVATE);
        try {
        	loadPrefs.edit().putBoolean("temp_alert_enable", enable).commit();
        } catch (Exception ex) {
        	loadPrefs.edit().putBoolean("temp_alert_enable", true).commit();
        	ToastUtil.show(appContext, "setHighTempAlertEnable:temp_alert_enable is error!");
        }
	}
	
	public static long getCurrentSensorId() {
		SharedPreferences loadPrefs = appContext.getSharedPreferences("status_data", Context.MODE_PRIVATE);
		// -1 means no sensor is selected; it is both the missing-key default and the value kept if
		// the read throws.
		long bCurrentSensorId = -1;
        try {
        	bCurrentSensorId = loadPrefs.getLong("current_sensor_id", -1);
        } catch (Exception ex) {
        	ToastUtil.show(appContext, "getCurrentSensorId:CurrentSensorId is -1!");
        }
        return bCurrentSensorId;
	}
	
	public static long getCurrentKidId() {
		SharedPreferences loadPrefs = appContext.getSharedPreferences("status_data", Context.MODE_PRIVATE);
		long bCurrentKidId = -1;
        try {
        	bCurrentKidId = loadPrefs.getLong("current_kid_id", -1);
        } catch (Exception ex) {
        	ToastUtil.show(appContext, "getCurrentKidId:currentKidId is -1!");
        }
        return bCurrentKidId;
	}

	/**
	 * Makes the stored sensor id point at a real row by scanning column 0 of the sensor cursor. If
	 * it is not found, the first row is chosen, so a stored 7 with rows 3 and 5 becomes 3. An
	 * empty table stores -1, and a null cursor leaves the setting untouched.
	 */
	public static void syncCurrentSensor() {
		Cursor cursor = dbHelper.querySensors();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				boolean exist = false;
				long currentSensorId = getCurrentSensorId();
				// The first id is captured before the loop moves the cursor, so it can be used as
				// the fallback afterwards.
				long firstId = cursor.getLong(0);
				do {
					if (currentSensorId == cursor.getLong(0)){
						exist = true;
						break;
					}
				} while(cursor.moveToNext());
				if (exist == false){
					setCurrentSensorId(firstId);
				}
			} else {
				setCurrentSensorId(-1);
			}
			cursor.close();
		}
	}
	
	/**
	 * Works like syncCurrentSensor, but an empty table or null cursor inserts a default kid and
	 * selects its new id instead of storing -1. After this runs, a current kid always exists.
	 */
	public static void syncCurrentKid() {
		Cursor cursor = dbHelper.queryKids();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				boolean exist = false;
				long currentKidId = getCurrentKidId();
				long firstId = cursor.getLong(0);
				do {
					if (currentKidId == cursor.getLong(0)){
						exist = true;
						break;
					}
				} while(cursor.moveToNext());
				if (exist == false){
					setCurrentKidId(firstId);
				}
			} else {
				// The default name and gender are chosen by the device language: Chinese text for
				// "zh", English otherwise.
				String localeLanguage = Locale.getDefault().getLanguage();
				long defaultBirthTime = getDefaultBirthTime();
				long kidId = 0;
				if (localeLanguage.equals("zh")) {
					// The birth time is passed as a millisecond string from getDefaultBirthTime.
					kidId = dbHelper.upsertKid(0, "小宝贝", defaultBirthTime+"", "男", "110", "23", "A", null);
				} else {
					kidId = dbHelper.upsertKid(0, "Baby", defaultBirthTime+"", "Male", "110", "23", "A", null);
				}
				setCurrentKidId(kidId);
			}
			cursor.close();
		} else {
			// A null cursor is treated exactly like an empty kids table.
			String localeLanguage = Locale.getDefault().getLanguage();
			long defaultBirthTime = getDefaultBirthTime();
			long kidId = 0;
			if (localeLanguage.equals("zh")) {
				kidId = dbHelper.upsertKid(0, "小宝贝", defaultBirthTime+"", "男", "110", "23", "A", null);
			} else {
				kidId = dbHelper.upsertKid(0, "Baby", defaultBirthTime+"", "Male", "110", "23", "A", null);
			}
			setCurrentKidId(kidId);
		}
	}
	
	public static Boolean isScanInBackground() {
		Boolean bScanInBackground = true;
		SharedPreferences loadPrefs = appContext.getSharedPreferences("status_data", Context.MODE_PRIVATE);
        try {
        	bScanInBackground = loadPrefs.getBoolean("scan_in_background", true);
        } catch (Exception ex) {
        	ToastUtil.show(appContext, "setScanInBackground:scan_in_background is false!");
        }
        return bScanInBackground;
	}
	
	public static int getScanIntervalIndex() {
		// 0 selects the first entry of settings_periods_values when nothing has been stored.
		int index = 0;
		SharedPreferences loadPrefs = appContext.getSharedPreferences("status_data", Context.MODE_PRIVATE);
        try {
        	index = loadPrefs.getInt("scan_interval_index", 0);
        } catch (Exception ex) {
        	ToastUtil.show(appContext, "setScanIntervalTime:scan_interval_index is false!");
        }
		return index;
	}

	/**
	 * Converts the stored index into a period by parsing the matching entry of
	 * settings_periods_values. For example, index 2 yields
	 * Integer.valueOf(settings_periods_values[2]). An index past the end throws
	 * ArrayIndexOutOfBoundsException, and a non-numeric entry throws NumberFormatException.
	 */
	public static int getScanIntervalTime(){
		int period;
		int index = getScanIntervalIndex();
		String[] settings_periods = appContext.getResources().getStringArray(R.array.settings_periods);
		String[] settings_periods_values = appContext.getResources().getStringArray(R.array.settings_periods_values);
		// The two arrays are parallel label and value lists; if their lengths differ, the first
		// value is used so the index is never applied to a mismatched pair.
		if (settings_periods.length != settings_periods_values.length) {
			period = Integer.valueOf(settings_periods_values[0]);
			ToastUtil.show(appContext, "resource:array{settings_periods,settings_periods_values} error");
		} else {
			period = Integer.valueOf(settings_periods_values[index]);
		}
		return period;
	}
	
	public static float getAlertTemp(){
		// 38.1 is the threshold returned when no alert temperature has been saved.
		float temp = 38.1f;
		SharedPreferences loadPrefs = appContext.getSharedPreferences("status_data", Context.MODE_PRIVATE);
        try {
        	temp = loadPrefs.getFloat("alert_temp", 38.1f);
        } catch (Exception ex) {
        	ToastUtil.show(appContext, "setScanIntervalTime:scan_interval_index is false!");
        }
		return temp;
	}
	
	public static Boolean isHighTempAlertEnable() {
		Boolean bHighTempAlertEnable = true;
		SharedPreferences loadPrefs = appContext.getSharedPreferences("status_data", Context.MODE_PRIVATE);
        try {
        	bHighTempAlertEnable = loadPrefs.getBoolean("temp_alert_enable", true);
        } catch (Exception ex) {
        	ToastUtil.show(appContext, "setScanInBackground:scan_in_background is false!");
        }
        return bHighTempAlertEnable;
	}

	/**
	 * Returns the current moment moved back three calendar years, so the same month, day and
	 * time-of-day fall in year Y-3.
	 */
	private static long getDefaultBirthTime() {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		cal.set(Calendar.YEAR, year-3);
		return cal.getTimeInMillis();
	}
    
    /**
     * Order matters: the context must exist before the DAO, and the DAO before both syncs, because
     * they call dbHelper without a null check.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (appContext == null) {
        	appContext = getApplicationContext(); 
        }
    	// This replaces any DAO that getDbHelper may have created lazily.
    	dbHelper = new SensorDao(appContext);
    	syncCurrentSensor();
    	syncCurrentKid();
	}

	/**
	 * Android calls onTerminate only in emulated process environments, so the DAO is not
	 * guaranteed to be closed on a real device.
	 */
	@Override
	public void onTerminate() {
        super.onTerminate();
		dbHelper.close();
	}
}
