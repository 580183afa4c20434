package com.brasavel.bletemp.ui.activity;

/**
 * Opens the contact screen from the conversation's title-bar contact entry, as the in-layout
 * prompt does.
 */
public class ContactEntryRightListener extends ContactEntryClickListener {

    public ContactEntryRightListener(ConversationActivity activity) {
        super(activity);
    }
}
