/*
 * Calls finish() directly on any tap, rather than going through an exit helper like
 * ContactActivity's exitWithAnimation.
 */
package com.brasavel.bletemp.ui.activity;

import android.view.View;

/**
 * Closes the conversation screen.
 */
public class ConversationBackListener implements View.OnClickListener {
    private final ConversationActivity activity;

    public ConversationBackListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
