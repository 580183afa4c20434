package com.brasavel.bletemp.ui.activity;

import android.view.View;

/**
 * Sends the typed reply, unless it is blank, clears the input and syncs the conversation.
 */
public class SendClickListener implements View.OnClickListener {
    private final ConversationActivity activity;

    public SendClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.replyInput.getText().toString().trim();
        if (content.isEmpty()) {
            return;
        }
        activity.replyInput.setText("");
        activity.defaultConversation.addUserReply(content);
        activity.syncFeedback();
    }
}
