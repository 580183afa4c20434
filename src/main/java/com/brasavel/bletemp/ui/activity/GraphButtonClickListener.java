package com.brasavel.bletemp.ui.activity;

import android.view.View;

/**
 * Switches the history screen from the list back to the graph.
 */
public class GraphButtonClickListener implements View.OnClickListener {
    private final KidsHistoryGraphActivity activity;

    public GraphButtonClickListener(KidsHistoryGraphActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.listContainer.setVisibility(View.GONE);
        activity.graphContainer.setVisibility(View.VISIBLE);
        activity.setListButton();
    }
}
