/*
 * Stand-in for the feedback SDK's conversation (com.umeng.fb.model.Conversation). Its replies are
 * kept in SharedPreferences so they outlast the screen. There is no feedback service: sync marks
 * the user replies not yet sent as sent and reports them, and reports no developer replies.
 */
package com.umeng.fb.model;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    /**
     * Told what a sync did.
     */
    public interface SyncListener {
        /** The developer replies the sync received. */
        void onReceiveDevReply(List<Reply> replies);

        /** The user replies the sync sent. */
        void onSendUserReply(List<Reply> replies);
    }

    private final SharedPreferences store;
    private final List<Reply> replies = new ArrayList<Reply>();

    /**
     * Loads the replies kept in the store: "count", then "content_i", "user_i", "time_i", "sent_i".
     */
    public Conversation(SharedPreferences store) {
        this.store = store;
        int count = store.getInt("count", 0);
        for (int i = 0; i < count; i++) {
            replies.add(new Reply(store.getString("content_" + i, ""), store.getBoolean("user_" + i, true),
                    store.getLong("time_" + i, 0), store.getBoolean("sent_" + i, false)));
        }
    }

    /**
     * The replies, oldest first.
     */
    public List<Reply> getReplyList() {
        return replies;
    }

    /**
     * Adds a user reply, not yet sent, and keeps it.
     */
    public void addUserReply(String content) {
        replies.add(new Reply(content, true, System.currentTimeMillis(), false));
        save();
    }

    /**
     * Marks the unsent user replies sent and reports them; reports no developer replies.
     */
    public void sync(SyncListener listener) {
        List<Reply> sent = new ArrayList<Reply>();
        for (Reply reply : replies) {
            if (reply.fromUser && !reply.sent) {
                reply.sent = true;
                sent.add(reply);
            }
        }
        save();
        listener.onReceiveDevReply(new ArrayList<Reply>());
        listener.onSendUserReply(sent);
    }

    private void save() {
        SharedPreferences.Editor editor = store.edit().clear().putInt("count", replies.size());
        for (int i = 0; i < replies.size(); i++) {
            Reply reply = replies.get(i);
            editor.putString("content_" + i, reply.content).putBoolean("user_" + i, reply.fromUser)
                    .putLong("time_" + i, reply.createdAt).putBoolean("sent_" + i, reply.sent);
        }
        editor.apply();
    }
}
