package com.brasavel.bletemp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brasavel.bletemp.R;

/**
 * Edits the one kid field named by the KID_DISPLAY_TYPE extra and hands the new value back to
 * KidsInfoActivity as the result.
 */
public class KidEditActivity extends TitleBarActivity {

    /**
     * Field type being edited, one of DisplayConst's KID_ types.
     */
    private int displayType;

    private EditText valueView;

    /**
     * Hands back the field type and the new value under the field's key, and closes.
     */
    private View.OnClickListener okClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent data = new Intent();
            data.putExtra(DisplayConst.KID_DISPLAY_TYPE, displayType);
            data.putExtra(DisplayConst.VALUE_KEYS[displayType], valueView.getText().toString());
            setResult(RESULT_OK, data);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayType = getIntent().getIntExtra(DisplayConst.KID_DISPLAY_TYPE, DisplayConst.KID_NAME);
        setTitleString(getResources().getStringArray(R.array.kid_edit_titles)[displayType]);
        setContentLayout(R.layout.layout_kid_edit);
        initBackButton();
        valueView = (EditText) findViewById(R.id.kid_edit_value);
        valueView.setText(getIntent().getStringExtra(DisplayConst.VALUE_KEYS[displayType]));
        ((Button) findViewById(R.id.kid_edit_ok)).setOnClickListener(okClickListener);
    }
}
