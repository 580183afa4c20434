/*
 * Stand-in for the feedback SDK's abstract network request (com.umeng.common.net.t), the class the
 * project's com.umeng.fb.a.a extends. With no service behind it, nothing sends the request.
 */
package com.umeng.common.net;

import org.json.JSONObject;

public abstract class t {
    /**
     * Text the request carries; subclasses hand it out. Null until a subclass sets it.
     */
    protected String b_3;

    /**
     * @param url the address the request goes to; subclasses keep it and return it from b()
     */
    public t(String url) {
    }

    /**
     * The JSON body of the request, or null for none.
     */
    public abstract JSONObject a();

    /**
     * The address of the request.
     */
    public abstract String b();

    /**
     * The text the request carries.
     */
    public abstract String c();
}
