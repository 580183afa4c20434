package com.brasavel.bletemp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasavel.bletemp.R;

/**
 * The bar every screen draws at its top: a left slot, a centred title and a right slot.
 */
public class TitleBar extends RelativeLayout {

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(CharSequence title) {
        ((TextView) this.findViewById(R.id.title_bar_text)).setText(title);
    }

    /**
     * Puts the view in the left slot in place of the one before.
     */
    public void setLeftView(View view) {
        setSlotView((FrameLayout) this.findViewById(R.id.title_bar_left), view);
    }

    /**
     * Puts the view in the right slot in place of the one before.
     */
    public void setRightView(View view) {
        setSlotView((FrameLayout) this.findViewById(R.id.title_bar_right), view);
    }

    private void setSlotView(FrameLayout slot, View view) {
        slot.removeAllViews();
        slot.addView(view);
    }
}
