package com.brasavel.bletemp.ui.activity;

import android.content.Intent;

import com.brasavel.bletemp.BleTempApplication;
import com.brasavel.bletemp.model.KidInfo;

/**
 * Told by KidsAdapter which kid was tapped in KidsListActivity.
 */
public class KidsChangeListener {

    private KidsListActivity activity;

    public KidsChangeListener(KidsListActivity activity) {
        this.activity = activity;
    }

    /**
     * Makes the kid the current one and opens its profile.
     */
    public void onKidChanged(KidInfo kidInfo) {
        BleTempApplication.setCurrentKidId(kidInfo.getId());
        Intent intent = new Intent(activity.context, KidsInfoActivity.class);
        intent.putExtra("operation_type", "display_kid");
        intent.putExtra("kid_id", kidInfo.getId());
        activity.startActivity(intent);
    }
}
