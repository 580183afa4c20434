package com.brasavel.bletemp.ui.activity;

import android.content.Context;

import com.brasavel.bletemp.BleTempApplication;

/**
 * Kid list changes shared by the kids screens.
 */
public class KidListHelper {

    /**
     * Deletes the kid with its readings and selects a current kid again, a new default one if
     * none is left.
     */
    public static void removeKid(Context context, long kidId) {
        BleTempApplication.getDbHelper().deleteKid(kidId);
        BleTempApplication.syncCurrentKid();
    }
}
