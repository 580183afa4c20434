/*
 * Binds TempRecord items to rows of layout_temp_history_item. Each row shows the reading's clock
 * time as HH:mm:ss and its temperature, formatted through the history_item_temp string resource.
 * When the list passes in a recycled row, that row is reused.
 */
package com.brasavel.bletemp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brasavel.bletemp.R;
import com.brasavel.bletemp.model.TempRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the history list: the time and the temperature of each reading.
 */
public class TempHistoryAdapter extends ArrayAdapter<TempRecord> {

    public TempHistoryAdapter(Context context, List<TempRecord> records) {
        super(context, R.layout.layout_temp_history_item, records);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds both TextViews, so a row is inflated only when none is
        // passed in. Passing false leaves attaching it to the list itself.
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.layout_temp_history_item, parent, false);
        }
        // Only hour, minute and second are shown, without the date. The temperature goes in as the
        // string resource's format argument.
        TempRecord record = getItem(position);
        ((TextView) row.findViewById(R.id.history_item_time)).setText(
                new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(record.getTime())));
        ((TextView) row.findViewById(R.id.history_item_temp)).setText(
                getContext().getString(R.string.history_item_temp, record.getTemperature()));
        return row;
    }
}
