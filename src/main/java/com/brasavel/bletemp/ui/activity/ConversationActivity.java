/*
 * Runs the feedback conversation screen. onCreate builds a title bar with a back button and a
 * contact text entry, takes the default conversation from FeedbackAgent, binds a ReplyAdapter to
 * the reply list and starts a sync at once. It then wires the in-page contact entry, back and send
 * views, each listener receiving this activity. defaultConversation has to be set before
 * syncFeedback runs, because syncFeedback calls it directly.
 */
package com.brasavel.bletemp.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.brasavel.bletemp.R;

public class ConversationActivity extends TitleBarActivity {
	private static final String TAG = ConversationActivity.class.getName();
	private FeedbackAgent feedbackAgent;
	private ListView replyList;
	ReplyAdapter replyAdapter;
	EditText replyInput;
	Conversation defaultConversation;
	private View.OnClickListener contactEntryListener = new ContactEntryRightListener(this);
	private void initTitleBar() {
		initBackButton();
		setContactEntry();
	}
	private void setContactEntry() {
		// Inflated with a null parent, so any layout params on the XML root are not applied.
		TextView contactEntry = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_title_bar_set_feedback_contact, null);
		contactEntry.setText(R.string.umeng_fb_contact_title);
		contactEntry.setOnClickListener(contactEntryListener);
		titleBar.setRightView(contactEntry);
	}

	void syncFeedback() {
		SyncCallback replyCallback = new SyncCallback(this);
		// Handling of the sync result is left to SyncCallback, which receives this activity.
		defaultConversation.sync(replyCallback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.umeng_fb_title);
		setContentLayout(R.layout.umeng_fb_activity_conversation);
		initTitleBar();

		try {
			feedbackAgent = new FeedbackAgent(this);

			defaultConversation = feedbackAgent.getDefaultConversation();
			replyList = (ListView) findViewById(R.id.umeng_fb_reply_list);

			replyAdapter = new ReplyAdapter(this, this);

			replyList.setAdapter(replyAdapter);

			syncFeedback();

			View view = findViewById(R.id.umeng_fb_conversation_contact_entry);
			view.setOnClickListener(new ContactEntryClickListener(this));
			long feedbackUpdateAt = feedbackAgent.getUserInfoLastUpdateAt();
			// Once any contact update has been stored, the in-page contact prompt is hidden; the
			// title-bar contact entry stays.
			if (feedbackUpdateAt > 0) {
				view.setVisibility(View.GONE);
			}

			findViewById(R.id.umeng_fb_back).setOnClickListener(new ConversationBackListener(this));

			replyInput = (EditText) findViewById(R.id.umeng_fb_reply_content);

			findViewById(R.id.umeng_fb_send).setOnClickListener(new SendClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception during setup closes the screen rather than leaving it partly wired.
			this.finish();
		}

	}
}
