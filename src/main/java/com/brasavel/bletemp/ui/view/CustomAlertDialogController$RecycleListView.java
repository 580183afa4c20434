package com.brasavel.bletemp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView subclass with a recycleOnMeasure flag, true by default; nothing in this class reads it.
 */
public  class CustomAlertDialogController$RecycleListView extends ListView {
    boolean recycleOnMeasure = true;

    public CustomAlertDialogController$RecycleListView(Context context) {
        super(context);
    }

    public CustomAlertDialogController$RecycleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAlertDialogController$RecycleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
