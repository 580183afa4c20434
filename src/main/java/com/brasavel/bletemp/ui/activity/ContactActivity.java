/*
 * Shows and edits the feedback contact text stored through FeedbackAgent. onCreate builds a title
 * bar with a back button and a save image, then looks up the layout's own back, save, input and
 * last-updated views. It fills the input from the "plain" entry of the user's contact map, shows
 * the last-updated time only when it is positive, and opens the keyboard when no contact is
 * stored. The listener classes each receive this activity, and exitWithAnimation closes it with a
 * slide.
 */
package com.brasavel.bletemp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;
import com.brasavel.bletemp.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ContactActivity extends TitleBarActivity {

	FeedbackAgent feedbackAgent;
	EditText contactInput;
	private ImageView backButton;
	private ImageView saveButton;
	private TextView updateAtView;
	/**
	 * Built once when the activity is created and bound to it; setRightSaveButton attaches this
	 * same instance to the title-bar save image.
	 */
	private View.OnClickListener saveRightListener = new SaveRightClickListener(this);

	private void initTitleBar() {
		initBackButton();
		setRightSaveButton();
	}

	private void setRightSaveButton() {
		ImageView buttonRightSave = new ImageView(ContactActivity.this);
		buttonRightSave.setImageResource(R.drawable.button_title_right_save_remind);
		buttonRightSave.setOnClickListener(saveRightListener);
		// Replaces whatever right-hand view the title bar held with this save image.
		titleBar.setRightView(buttonRightSave);
	}

	@SuppressLint("NewApi")
	void exitWithAnimation() {
		// finish comes first and overridePendingTransition follows, so the slide applies to this
		// activity's closing.
		finish();
		// On platform levels up to DONUT, the slide transition call is skipped.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			overridePendingTransition(R.anim.umeng_fb_slide_in_from_left, R.anim.umeng_fb_slide_out_from_right);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.umeng_fb_contact_title);
		setContentLayout(R.layout.umeng_fb_activity_contact);
		initTitleBar();

		feedbackAgent = new FeedbackAgent(this);

		backButton = (ImageView) findViewById(R.id.umeng_fb_back);
		saveButton = (ImageView) findViewById(R.id.umeng_fb_save);
		contactInput = (EditText) findViewById(R.id.umeng_fb_contact_info);
		updateAtView = (TextView) findViewById(R.id.umeng_fb_contact_update_at);

		// A null user info or contact map lands in the catch below, so the last-updated line and
		// the keyboard are skipped and the click listeners are still attached.
		try {
			// Reads only the "plain" key of the contact map, so contactInfo is null when that key
			// is absent.
			String contactInfo = feedbackAgent.getUserInfo().getContact().get("plain");

			contactInput.setText(contactInfo);
			long updateAt = feedbackAgent.getUserInfoLastUpdateAt();
			if (updateAt > 0) {
				Date updateTime = new Date(updateAt);
				String updateString = getResources().getString(R.string.umeng_fb_contact_update_at);
				// For example, the resource prefix followed by the stored millis in the device
				// locale's default date-time format.
				updateAtView.setText(updateString + SimpleDateFormat.getDateTimeInstance().format(updateTime));
				updateAtView.setVisibility(View.VISIBLE);
			} else {
				updateAtView.setVisibility(View.GONE);
			}

			// Only a missing or empty stored contact focuses the field and forces the soft keyboard open.
			if (contactInfo == null || contactInfo.isEmpty()) {
				contactInput.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, not just
					// when focus moves.
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				}
			}
		} catch (NullPointerException nullPointerException) {
			nullPointerException.printStackTrace();
		}

		backButton.setOnClickListener(new BackClickListener(this));
		saveButton.setOnClickListener(new SaveClickListener(this));
	}
}
