package com.brasavel.bletemp;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Starts a test from a fresh install. BleTempApplication keeps the first application's context in
 * a static field, which under Robolectric outlives the test that made it, so its database and
 * settings would carry over; this points the field at the current test's application and runs
 * onCreate again, closing the database it had open.
 */
public final class FreshInstall {

    private FreshInstall() {
    }

    public static void start() throws Exception {
        BleTempApplication.getDbHelper().close();
        Field appContext = BleTempApplication.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, null);
        RuntimeEnvironment.getApplication().onCreate();
    }
}
