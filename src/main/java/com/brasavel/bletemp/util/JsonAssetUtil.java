package com.brasavel.bletemp.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads JSON arrays bundled in the app's assets.
 */
public class JsonAssetUtil {

    /**
     * The JSON array held in the named asset (UTF-8), or an empty array when the asset is missing
     * or not a JSON array, so that a screen built on it still opens.
     */
    public static JSONArray getJsonArray(Context context, String assetName) {
        try {
            InputStream in = context.getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            return new JSONArray(out.toString("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }
}
