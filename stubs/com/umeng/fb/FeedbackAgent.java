/*
 * Stand-in for the feedback SDK's agent (com.umeng.fb.FeedbackAgent). It keeps on the device, in
 * SharedPreferences: the user info's contact map, the time that user info was last saved, and the
 * one default conversation.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.Map;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    private SharedPreferences store(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The default conversation with the replies kept so far.
     */
    public Conversation getDefaultConversation() {
        return new Conversation(store("umeng_fb_conversation"));
    }

    /**
     * The user info last saved; its contact map is empty before any save.
     */
    public UserInfo getUserInfo() {
        UserInfo info = new UserInfo();
        for (Map.Entry<String, ?> entry : store("umeng_fb_contact").getAll().entrySet()) {
            info.getContact().put(entry.getKey(), (String) entry.getValue());
        }
        return info;
    }

    /**
     * Keeps the user info's contact map and stamps the time of this save.
     */
    public void setUserInfo(UserInfo info) {
        SharedPreferences.Editor editor = store("umeng_fb_contact").edit().clear();
        for (Map.Entry<String, String> entry : info.getContact().entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
        store("umeng_fb").edit().putLong("user_info_update_at", System.currentTimeMillis()).apply();
    }

    /**
     * Milliseconds since the epoch of the last setUserInfo, 0 before any.
     */
    public long getUserInfoLastUpdateAt() {
        return store("umeng_fb").getLong("user_info_update_at", 0);
    }
}
