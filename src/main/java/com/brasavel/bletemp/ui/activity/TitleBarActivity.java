package com.brasavel.bletemp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brasavel.bletemp.R;
import com.brasavel.bletemp.ui.view.TitleBar;

/**
 * Base of every screen: a title bar over a content area that setContentLayout fills.
 */
public class TitleBarActivity extends Activity {

    protected TitleBar titleBar;

    private FrameLayout contentArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_bar_activity);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        contentArea = (FrameLayout) findViewById(R.id.title_bar_content);
    }

    public void setTitleText(int resId) {
        titleBar.setTitle(getString(resId));
    }

    public void setTitleString(String title) {
        titleBar.setTitle(title);
    }

    /**
     * Inflates the layout into the content area below the title bar.
     */
    public void setContentLayout(int layoutId) {
        getLayoutInflater().inflate(layoutId, contentArea, true);
    }

    public void initBackButton() {
        setLeftBackButton();
    }

    /**
     * Puts a back image on the left of the title bar that finishes the screen.
     */
    public void setLeftBackButton() {
        ImageView backButton = new ImageView(this);
        backButton.setImageResource(R.drawable.button_title_left_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setLeftView(backButton);
    }
}
