/*
 * The mirror of GraphButtonClickListener: it hides graphContainer and shows listContainer, then
 * calls setGraphButton so the title-bar button can switch back on the next tap.
 */
package com.brasavel.bletemp.ui.activity;

import android.view.View;

/**
 * Switches the history screen from the graph to the list.
 */
public class ListButtonClickListener implements View.OnClickListener {
    private final KidsHistoryGraphActivity activity;

    public ListButtonClickListener(KidsHistoryGraphActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.graphContainer.setVisibility(View.GONE);
        activity.listContainer.setVisibility(View.VISIBLE);
        activity.setGraphButton();
    }
}
