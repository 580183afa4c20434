/*
 * As a Conversation.SyncListener it handles both cases, received developer replies and sent user
 * replies, the same way: it ignores the given list and has replyAdapter re-read
 * defaultConversation's list.
 */
package com.brasavel.bletemp.ui.activity;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * Refreshes the conversation's reply list after a sync.
 */
public class SyncCallback implements Conversation.SyncListener {
    private final ConversationActivity activity;

    public SyncCallback(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveDevReply(List<Reply> replies) {
        activity.replyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSendUserReply(List<Reply> replies) {
        activity.replyAdapter.notifyDataSetChanged();
    }
}
