package com.brasavel.bletemp.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes lists and grids that sit inside a ScrollView, where they would otherwise show one row.
 */
public class ListViewUtil {

    /**
     * Sets the view's height to that of all its adapter's rows (the tallest item of each grid row),
     * with the spacing between rows and the view's padding.
     */
    public static void setListViewHeight(AbsListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int width = listView.getResources().getDisplayMetrics().widthPixels;
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int columns = 1;
        int spacing;
        if (listView instanceof GridView) {
            // A grid knows its column count only once it has been measured.
            listView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), unspecified);
            columns = ((GridView) listView).getNumColumns();
            spacing = ((GridView) listView).getVerticalSpacing();
        } else {
            spacing = ((ListView) listView).getDividerHeight();
        }
        int itemWidth = View.MeasureSpec.makeMeasureSpec(width / columns, View.MeasureSpec.AT_MOST);
        int rows = (adapter.getCount() + columns - 1) / columns;
        int height = listView.getPaddingTop() + listView.getPaddingBottom() + spacing * Math.max(rows - 1, 0);
        for (int row = 0; row < rows; row++) {
            int rowHeight = 0;
            for (int i = row * columns; i < Math.min(adapter.getCount(), (row + 1) * columns); i++) {
                View item = adapter.getView(i, null, listView);
                item.measure(itemWidth, unspecified);
                rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
            }
            height += rowHeight;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;
        listView.setLayoutParams(params);
    }
}
