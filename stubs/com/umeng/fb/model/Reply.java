/*
 * Stand-in for the feedback SDK's reply (com.umeng.fb.model.Reply): one message of a conversation,
 * from the user or from the developer, with the time it was written.
 */
package com.umeng.fb.model;

public class Reply {
    final String content;
    final boolean fromUser;
    final long createdAt;
    /** Whether a user reply has gone out by a sync. */
    boolean sent;

    Reply(String content, boolean fromUser, long createdAt, boolean sent) {
        this.content = content;
        this.fromUser = fromUser;
        this.createdAt = createdAt;
        this.sent = sent;
    }

    public String getContent() {
        return content;
    }

    /**
     * True for the user's replies, false for the developer's.
     */
    public boolean isFromUser() {
        return fromUser;
    }

    /**
     * Milliseconds since the epoch when the reply was written.
     */
    public long getCreatedAt() {
        return createdAt;
    }
}
