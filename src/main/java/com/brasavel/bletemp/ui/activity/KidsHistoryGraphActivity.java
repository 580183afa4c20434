/*
 * Shows a day's temperature records from the starting intent as a line graph, with a list view of
 * the same records. onCreate reads the record list from "tempdata_list" and the highest
 * temperature from "highest_temp", then builds the graph and the list. setupGraphView fills the
 * date and highest-temperature labels and adds a LineGraphView whose series fillGraphData builds;
 * an empty record list shows a toast and finishes instead. setListButton and setGraphButton swap
 * the title bar's right view, each through its own listener given this activity.
 */
package com.brasavel.bletemp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphView.GraphViewData;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.GraphViewSeries.GraphViewSeriesStyle;
import com.jjoe64.graphview.GraphViewStyle;
import com.jjoe64.graphview.LineGraphView;
import com.brasavel.bletemp.R;
import com.brasavel.bletemp.model.TempRecord;
import com.brasavel.bletemp.util.DateFormatUtil;
import com.brasavel.bletemp.util.ToastUtil;
import com.brasavel.bletemp.ui.adapter.TempHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Temperature history for one day, shown as a line graph or as a list through the title-bar
 * toggle.
 */
public class KidsHistoryGraphActivity extends TitleBarActivity {

	private Context context;
	/**
	 * Raw list of TempRecord, ordered from the latest to the earliest record.
	 */
	private List historyData;
	GraphView graphView;
	FrameLayout graphContainer;
	FrameLayout listContainer;
	private float highestTemp;
	/**
	 * White series line with thickness 6.
	 */
	private final GraphViewSeriesStyle graphSeriesStyle = new GraphViewSeries.GraphViewSeriesStyle(Color.WHITE, 6);

	private void setupGraphView() {

		graphContainer = (FrameLayout) this.findViewById(R.id.content_graphview);

		if (historyData.size() > 0) {
			TextView dateView = (TextView) this.findViewById(R.id.history_date);
			TextView tempView = (TextView) this.findViewById(R.id.history_hightemp);
			// Index 0 is the latest record, so the date shown is the latest record's date.
			String dateString = DateFormatUtil.formatDate(((TempRecord) historyData.get(0)).getTime());
			String tempString = context.getString(R.string.open_history_graph_highest_temp, highestTemp);
			dateView.setText(dateString);
			tempView.setText(tempString);
		} else {
			ToastUtil.showToast(context, R.string.open_history_graph_error);
			// The return skips building the graph, but onCreate still goes on to setupHistoryList.
			finish();
			return;
		}
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.linearlayout_main_view);
		LineGraphView graphView = new LineGraphView(context, "");
		// Must be stored before fillGraphData runs, because fillGraphData works on this field, not
		// on the local.
		this.graphView = graphView;

		graphView.setDrawBackground(true);

		GraphViewStyle style = new GraphViewStyle(Color.RED, Color.BLACK, Color.GRAY);

		style.setNumHorizontalLabels(5);
		style.setNumVerticalLabels(8);
		style.setTextSize(40);
		graphView.setGraphViewStyle(style);

		graphView.setCustomLabelFormatter(new GraphLabelFormatter(this));

		graphView.setScalable(true);
		// Manual Y axis, so the fixed bounds set in fillGraphData decide the vertical range.
		graphView.setManualYAxis(true);
		graphView.setMaximumSizeForDots(7.2E06);

		graphView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		fillGraphData();

		// Scrolls only after the series and viewport are set by fillGraphData.
		graphView.scrollToEnd();

		layout.addView(graphView);
	}

	private void setupHistoryList() {
		// find the history list's container
		listContainer = (FrameLayout) this.findViewById(R.id.content_listview);

		ListView historyList = (ListView) listContainer.findViewById(R.id.history_list);

		if (historyData != null && historyData.size() > 0) {
			// A null or empty list leaves the ListView without an adapter.
			historyList.setAdapter(new TempHistoryAdapter(context, historyData));
		}
	}

	private void initTitleBar() {
		initBackButton();
		setListButton();
	}

	final void setListButton() {
		// Replaces whatever right view the title bar held; setGraphButton is the same with the
		// graph icon and listener.
		ImageView buttonRightList = new ImageView(KidsHistoryGraphActivity.this);

		buttonRightList.setImageResource(R.drawable.button_title_right_list_history);
		buttonRightList.setOnClickListener(new ListButtonClickListener(this));

		titleBar.setRightView(buttonRightList);
	}

	final void setGraphButton() {
		ImageView buttonRightGraph = new ImageView(KidsHistoryGraphActivity.this);

		buttonRightGraph.setImageResource(R.drawable.button_title_right_graph_history);
		buttonRightGraph.setOnClickListener(new GraphButtonClickListener(this));

		titleBar.setRightView(buttonRightGraph);
	}

	private void fillGraphData() {
		int size = historyData.size();
		GraphViewData[] records = new GraphViewData[size];
		double min = Integer.MAX_VALUE;
		double max = Integer.MIN_VALUE;

		for (int i = 0; i < size; i++) {
			double x = ((TempRecord) historyData.get(i)).getTime();
			double y = ((TempRecord) historyData.get(i)).getTemperature();
			if (y < min) {
				min = y;
			}
			if (y > max) {
				max = y;
			}
			// historyData is ordered from the latest to the earliest record,
			// so the position in the array is reversed
			records[size - i - 1] = new GraphViewData(x, y);
		}

		GraphViewSeries series = new GraphViewSeries(getString(R.string.kids_history_graph_title),
				graphSeriesStyle, records);

		graphView.removeAllSeries();
		graphView.addSeries(series);

		// Fixes the vertical range at 35.0 to 42.0, whatever the records hold.
		graphView.setManualYAxisBounds(42.0, 35.0);

		long startTime = ((TempRecord) historyData.get(0)).getTime();
		long endTime = ((TempRecord) historyData.get(size - 1)).getTime();
		// Latest time minus earliest time, since index 0 is the latest record.
		long timeSpan = startTime - endTime;
		// show at most the latest two hours
		if (timeSpan > 7.2E06) {
			// Example: records from 07:00 to 10:00 give a 3-hour span, so the viewport starts at
			// 08:00 and is 2 hours wide; a 1-hour span starts at the earliest record and covers
			// all of it.
			graphView.setViewPort(startTime - 7.2E06, 7.2E06);
		} else {
			graphView.setViewPort(endTime, timeSpan);
		}
	}

	@Override
	public void initBackButton() {
		ImageView buttonLeftBack = new ImageView(KidsHistoryGraphActivity.this);
		buttonLeftBack.setImageResource(R.drawable.button_title_left_back);
		// Replaces the base class back button with one wired to GraphBackClickListener.
		buttonLeftBack.setOnClickListener(new GraphBackClickListener(this));
		titleBar.setLeftView(buttonLeftBack);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		setTitleText(R.string.kids_history_graph_title);
		setContentLayout(R.layout.layout_kids_temp_history_view);
		initTitleBar();

		Intent intent = getIntent();

		// Unchecked cast: the extra must be a serialized list of TempRecord.
		historyData = (ArrayList<TempRecord>) intent.getSerializableExtra("tempdata_list");

		// Defaults to 0 when the intent carries no highest temperature.
		highestTemp = intent.getFloatExtra("highest_temp", 0);

		setupGraphView();

		setupHistoryList();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
