/*
 * Builds the home screen inside TitleBarActivity's content area and refreshes the dial each time
 * the screen comes to the front. onResume reads the current kid's sensor rows through the app's
 * database helper and shows the temp of the first row. The history button loads the kid's readings
 * grouped by day, keeps only the first group and passes it, with its maximum, to
 * KidsHistoryGraphActivity. The other buttons open their screens with plain intents.
 */
package com.brasavel.bletemp.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.brasavel.bletemp.BleTempApplication;
import com.brasavel.bletemp.R;
import com.brasavel.bletemp.model.TempDayGroup;
import com.brasavel.bletemp.model.TempRecord;
import com.brasavel.bletemp.ui.view.CircleThermometerView;
import com.brasavel.bletemp.ui.view.ImageTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Home screen: the current kid's newest reading on the dial and as digits, and buttons to the
 * kids, history, knowledge and feedback screens.
 */
public class MainActivity extends TitleBarActivity implements View.OnClickListener {

    private CircleThermometerView thermometerView;

    private ImageTextView degreeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.app_name);
        setContentLayout(R.layout.layout_main);
        thermometerView = (CircleThermometerView) findViewById(R.id.main_thermometer);
        degreeView = (ImageTextView) findViewById(R.id.main_degree);
        findViewById(R.id.main_kids).setOnClickListener(this);
        findViewById(R.id.main_history).setOnClickListener(this);
        findViewById(R.id.main_knowledge).setOnClickListener(this);
        findViewById(R.id.main_feedback).setOnClickListener(this);
    }

    /**
     * Shows the newest reading of the current kid, or puts the dial at rest when there is none.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only in onCreate, so a reading or kid change made on another
        // screen shows when the user comes back. Only the cursor's first row is used.
        Cursor cursor = BleTempApplication.getDbHelper().querySensorsByKid(BleTempApplication.getCurrentKidId());
        try {
            if (cursor.moveToFirst()) {
                float temp = cursor.getFloat(cursor.getColumnIndex("temp"));
                thermometerView.setRecorder(temp);
                degreeView.setImageTextView(String.format(Locale.US, "%.1f", temp));
            } else {
                thermometerView.resetTemperature();
            }
        } finally {
            // Closed in finally, so the cursor is released even if a column lookup or a view
            // update throws.
            cursor.close();
        }
    }

    /**
     * Opens the history graph with the current kid's newest day of readings, newest first, and
     * the highest of them.
     */
    private void openHistory() {
        // The range 0 to Long.MAX_VALUE asks for all of the kid's readings; only group 0 is passed
        // on.
        List days = BleTempApplication.getDbHelper().getTempHistory(BleTempApplication.getCurrentKidId(), 0, Long.MAX_VALUE);
        ArrayList<TempRecord> records = new ArrayList<TempRecord>();
        // Starts at 0, so an empty day passes 0. For readings of 36.5, 37.8 and 37.2 the loop
        // leaves 37.8.
        float highestTemp = 0;
        if (days.size() > 0) {
            records.addAll(((TempDayGroup) days.get(0)).getRecords());
        }
        for (TempRecord record : records) {
            highestTemp = Math.max(highestTemp, record.getTemperature());
        }
        Intent intent = new Intent(this, KidsHistoryGraphActivity.class);
        // An ArrayList of Serializable TempRecord objects, so the list can go as a Serializable
        // extra.
        intent.putExtra("tempdata_list", records);
        intent.putExtra("highest_temp", highestTemp);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_kids:
                startActivity(new Intent(this, KidsListActivity.class));
                break;
            case R.id.main_history:
                openHistory();
                break;
            case R.id.main_knowledge:
                startActivity(new Intent(this, KnowledgeMainActivity.class));
                break;
            case R.id.main_feedback:
                startActivity(new Intent(this, ConversationActivity.class));
                break;
            default:
                break;
        }
    }
}
