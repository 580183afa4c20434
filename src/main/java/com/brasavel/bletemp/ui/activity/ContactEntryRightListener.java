package com.brasavel.bletemp.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the contact screen from the conversation's title-bar contact entry.
 */
public class ContactEntryRightListener implements View.OnClickListener {
    private final ConversationActivity activity;

    public ContactEntryRightListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ContactActivity.class));
    }
}
