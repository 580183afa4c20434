/*
 * Uses the same exitWithAnimation exit as SaveClickListener, but does not first write the typed
 * contact into the feedback user info.
 */
package com.brasavel.bletemp.ui.activity;

import android.view.View;

/**
 * Leaves the contact screen without saving.
 */
public class BackClickListener implements View.OnClickListener {
    private final ContactActivity activity;

    public BackClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitWithAnimation();
    }
}
