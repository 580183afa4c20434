package com.brasavel.bletemp.ui.activity;

import android.view.View;

import com.umeng.fb.model.UserInfo;

/**
 * The contact screen's save button: keeps the typed contact as the user info's "plain" contact,
 * which stamps its update time, and leaves the screen.
 */
public class SaveClickListener implements View.OnClickListener {
    private final ContactActivity activity;

    public SaveClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserInfo info = activity.feedbackAgent.getUserInfo();
        info.getContact().put("plain", activity.contactInput.getText().toString());
        activity.feedbackAgent.setUserInfo(info);
        activity.exitWithAnimation();
    }
}
