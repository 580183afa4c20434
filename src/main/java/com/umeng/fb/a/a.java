/*
 * Keeps the constructor URL in d for b() to return, supplies no JSON from a(), and passes
 * inherited b_3 through c().
 */
package com.umeng.fb.a;

import com.umeng.common.net.t;

import org.json.JSONObject;

public class a extends t {
    public String d;

    public a(String url) {
        super(url);
        this.d = url;
    }

    @Override
    public JSONObject a() {
        return null;
    }

    @Override
    public String b() {
        return d;
    }

    @Override
    public String c() {
        return b_3;
    }
}
