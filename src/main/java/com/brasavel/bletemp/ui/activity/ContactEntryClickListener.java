package com.brasavel.bletemp.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the contact screen from the conversation's in-layout contact prompt.
 */
public class ContactEntryClickListener implements View.OnClickListener {
    private final ConversationActivity activity;

    public ContactEntryClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ContactActivity.class));
    }
}
