/*
 * Calls finish() on the KidsHistoryGraphActivity it holds, whether the graph or the list is
 * showing at that moment.
 */
package com.brasavel.bletemp.ui.activity;

import android.view.View;

/**
 * The history screen's back button: closes the screen.
 */
public class GraphBackClickListener implements View.OnClickListener {
    private final KidsHistoryGraphActivity activity;

    public GraphBackClickListener(KidsHistoryGraphActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
