/*
 * Stand-in for the feedback SDK's user info (com.umeng.fb.model.UserInfo): the user's contact map,
 * whose "plain" entry is the contact typed on the contact screen.
 */
package com.umeng.fb.model;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
    private final Map<String, String> contact = new HashMap<String, String>();

    /**
     * The contact map itself; changes show once the info is given to FeedbackAgent.setUserInfo.
     */
    public Map<String, String> getContact() {
        return contact;
    }
}
