package com.brasavel.bletemp.ui.activity;

/**
 * The contact screen's title-bar save button; it saves as the in-layout one does.
 */
public class SaveRightClickListener extends SaveClickListener {

    public SaveRightClickListener(ContactActivity activity) {
        super(activity);
    }
}
