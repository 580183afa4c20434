/*
 * Exercises the kid temperature history screen, with native graphics so that its chart really
 * renders into a bitmap and can be checked pixel by pixel. Each test stores readings for the
 * current kid through save, then reaches the history screen the way a user would, through
 * openHistory and the home screen's history button. The graph checks go through drawGraph,
 * whiteSpan and topWhite, which find the white series line. Other tests cover the date and
 * highest-temperature labels, the title-bar toggle between graph and list, and the error path when
 * the kid has no readings.
 */
package com.brasavel.bletemp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brasavel.bletemp.BleTempApplication;
import com.brasavel.bletemp.FreshInstall;
import com.brasavel.bletemp.R;
import com.brasavel.bletemp.database.SensorDao;
import com.brasavel.bletemp.ui.activity.KidsHistoryGraphActivity;
import com.brasavel.bletemp.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * Native graphics mode makes Canvas drawing produce real pixels, and the white-line checks depend
 * on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryGraphTest {
    /**
     * Every save uses this one address, so all readings belong to a single sensor record.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";

    @Before
    public void setUp() throws Exception {
        // Runs before every test; the assertions below, such as exactly two list rows and the
        // no-readings error, assume the current kid starts with no readings.
        FreshInstall.start();
    }

    /**
     * Uses the default time zone, and clear() zeroes seconds and milliseconds, so at(5, 10, 30) is
     * exactly 10:30:00, matching the list's "10:30:00" text.
     */
    private static long at(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    /** Saves a reading for the current kid; the sensor is stored so that readings add up. */
    private static void save(long time, float temp) {
        SensorDao dao = BleTempApplication.getDbHelper();
        dao.saveTemp(ADDRESS, "Sensor", time, temp, 90, BleTempApplication.getCurrentKidId());
        // Looks the sensor up by address right after saving, so saveTemp must have created the
        // sensor row by the time it returns.
        dao.markSensorStored(dao.getSensorIdByAddress(ADDRESS));
    }

    private static KidsHistoryGraphActivity openHistory() {
        // setup() runs create, start and resume, so the history button exists and has its click
        // listener.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_history).performClick();
        // The click only records the intent in the shadow; the history activity is then built from
        // that intent, so any extras MainActivity put on it arrive.
        Intent intent = shadowOf(main).getNextStartedActivity();
        KidsHistoryGraphActivity history = Robolectric.buildActivity(KidsHistoryGraphActivity.class, intent).setup().get();
        // Lets work posted during setup finish before the tests read labels or measure the graph.
        shadowOf(Looper.getMainLooper()).idle();
        return history;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View rightButton(KidsHistoryGraphActivity history) {
        // The toggle button is the first child of the title bar's right-hand container.
        return ((ViewGroup) history.findViewById(R.id.title_bar_right)).getChildAt(0);
    }

    @Test
    public void historyShowsNewestDayHighestTempAndGraph() {
        // The 39.9 reading is on the day before and is higher than anything on the fifth, so
        // "Highest: 38.4" shows the maximum is taken over the newest day only.
        save(at(4, 20, 0), 39.9f);
        save(at(5, 10, 0), 37.2f);
        save(at(5, 10, 30), 38.4f);
        save(at(5, 11, 0), 37.8f);
        KidsHistoryGraphActivity history = openHistory();
        View root = history.getWindow().getDecorView();
        assertEquals("2024-03-05", text(root, R.id.history_date));
        assertEquals("Highest: 38.4 °C", text(root, R.id.history_hightemp));

        Bitmap bitmap = drawGraph(history);
        // The white series line runs from the oldest reading to the newest across the chart.
        int[] span = whiteSpan(bitmap);
        // The line must cover more than a third of the width; for example, a 480-pixel-wide graph
        // needs more than 160 columns between its leftmost and rightmost white pixels.
        assertTrue("line spans " + span[0] + ".." + span[1], span[1] - span[0] > bitmap.getWidth() / 3);
    }

    @Test
    public void dayOverTwoHoursDrawsLineIntoLatestTwoHours() {
        // These readings run from 7:10 to 15:30, which is longer than the two hours the plot
        // shows.
        save(at(5, 7, 10), 37.1f);
        save(at(5, 9, 40), 38.9f);
        save(at(5, 12, 15), 38.2f);
        save(at(5, 15, 30), 37.4f);
        Bitmap bitmap = drawGraph(openHistory());
        // 13:30 to 15:30 show: the line comes in at the plot's left edge from the 12:15 reading and
        // falls to the 15:30 dot on the right edge.
        int[] span = whiteSpan(bitmap);
        assertTrue("line spans " + span[0] + ".." + span[1], span[1] - span[0] > bitmap.getWidth() / 3);
        // Smaller y is higher on screen, so a left end above the right end means the line descends
        // from 38.2 toward 37.4.
        assertTrue(topWhite(bitmap, span[0]) < topWhite(bitmap, span[1]));
    }

    /** Draws the history screen's graph into a bitmap. */
    private static Bitmap drawGraph(KidsHistoryGraphActivity history) {
        // The chart is the first child of the main view container.
        View graph = ((ViewGroup) history.findViewById(R.id.linearlayout_main_view)).getChildAt(0);
        // Guards against a zero-sized graph, which would make createBitmap throw and leave nothing
        // to inspect.
        assertTrue(graph.getWidth() > 100 && graph.getHeight() > 100);
        Bitmap bitmap = Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888);
        graph.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The top white pixel of column x, or -1 where it has none. */
    private static int topWhite(Bitmap bitmap, int x) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            // Only exact opaque white counts, so anti-aliased edge pixels in blended colours are
            // ignored.
            if (bitmap.getPixel(x, y) == Color.WHITE) {
                return y;
            }
        }
        return -1;
    }

    /** The leftmost and rightmost columns that hold white. */
    private static int[] whiteSpan(Bitmap bitmap) {
        // left starts past the last column and right at -1, so a bitmap with no white yields
        // {width, -1} and the span assertions fail.
        int left = bitmap.getWidth();
        int right = -1;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (topWhite(bitmap, x) >= 0) {
                left = Math.min(left, x);
                right = x;
            }
        }
        return new int[] {left, right};
    }

    @Test
    public void titleButtonSwitchesToListAndBackToGraph() {
        save(at(5, 10, 0), 37.2f);
        save(at(5, 10, 30), 38.4f);
        KidsHistoryGraphActivity history = openHistory();
        View graphBox = history.findViewById(R.id.content_graphview);
        View listBox = history.findViewById(R.id.content_listview);

        // The first click swaps the graph for the list; the second click below swaps them back.
        rightButton(history).performClick();
        assertEquals(View.GONE, graphBox.getVisibility());
        assertEquals(View.VISIBLE, listBox.getVisibility());
        ListView list = (ListView) history.findViewById(R.id.history_list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        // Row 0 is the 10:30 reading, the later of the two, so the list is ordered newest first.
        View newest = adapter.getView(0, null, list);
        assertEquals("10:30:00", text(newest, R.id.history_item_time));
        assertEquals("38.4 °C", text(newest, R.id.history_item_temp));

        rightButton(history).performClick();
        assertEquals(View.VISIBLE, graphBox.getVisibility());
        assertEquals(View.GONE, listBox.getVisibility());
    }

    @Test
    public void noReadingsShowErrorAndClose() {
        KidsHistoryGraphActivity history = openHistory();
        // With no readings, the screen shows this string as a toast and finishes itself.
        assertEquals(history.getString(R.string.open_history_graph_error), ShadowToast.getTextOfLatestToast());
        assertTrue(history.isFinishing());
    }
}
