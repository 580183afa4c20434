/*
 * Checks the home screen's dial and the ImageTextView degree readout against successive readings,
 * and the TemperatureLevels boundaries. read saves each reading one minute after the previous one,
 * so it is always the newest. showHome builds MainActivity once and afterwards only pauses and
 * resumes it, so the same views are inspected after every refresh. The time and home fields carry
 * this state between calls within a test; JUnit creates a new instance for each test.
 */
package com.brasavel.bletemp.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasavel.bletemp.BleTempApplication;
import com.brasavel.bletemp.FreshInstall;
import com.brasavel.bletemp.R;
import com.brasavel.bletemp.database.SensorDao;
import com.brasavel.bletemp.ui.activity.MainActivity;
import com.brasavel.bletemp.util.TemperatureLevels;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ThermometerViewsTest {
    /**
     * The starting time in epoch milliseconds; read adds 60000 before each save.
     */
    private long time = 1700000000000L;
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() throws Exception {
        FreshInstall.start();
    }

    /** Saves the current kid's newest reading on a stored sensor and shows the home screen again. */
    private void read(float temp) {
        SensorDao dao = BleTempApplication.getDbHelper();
        dao.saveTemp("00:11:22:33:44:55", "Sensor", time += 60000, temp, 90, BleTempApplication.getCurrentKidId());
        dao.markSensorStored(dao.getSensorIdByAddress("00:11:22:33:44:55"));
        showHome();
    }

    private void showHome() {
        // Pausing and resuming makes the screen reload the newest reading into the same view
        // objects.
        home = home == null ? Robolectric.buildActivity(MainActivity.class).setup() : home.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void dialPointsAtNewestReading() {
        read(38.5f);
        CircleThermometerView dial = (CircleThermometerView) home.get().findViewById(R.id.main_thermometer);
        // 38.5 maps to an angle of 0 with the on background; 37.0 maps to about -67.7, within 1
        // degree.
        assertEquals(0, dial.angle);
        assertSame(dial.onBackground, dial.backgroundDrawable);
        read(37.0f);
        assertEquals(-67.7, dial.angle, 1);
        // Makes a newly added kid with no readings current.
        BleTempApplication.setCurrentKidId(BleTempApplication.getDbHelper().upsertKid(0, "Lily", "0", "Female", "90", "13", "B", null));
        showHome();
        // With no reading for the current kid, the dial goes to -158 and uses the off background.
        assertEquals(-158, dial.angle);
        assertSame(dial.offBackground, dial.backgroundDrawable);
    }

    @Test
    public void degreeShowsDigitsStatusAndReminder() {
        read(38.5f);
        ImageTextView degree = (ImageTextView) home.get().findViewById(R.id.main_degree);
        LinearLayout digits = (LinearLayout) degree.findViewById(R.id.layout_degree);
        // 38.5 is shown as four images: 3, 8, a dot and 5.
        int[] images = {R.drawable.number_3, R.drawable.number_8, R.drawable.number_dot, R.drawable.number_5};
        assertEquals(images.length, digits.getChildCount());
        for (int i = 0; i < images.length; i++) {
            assertEquals(images[i], shadowOf(((ImageView) digits.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        // Collects the distinct status background colours across the calls below.
        Set colours = new HashSet();
        assertStatus(degree, "Middle fever", 39, colours);
        read(37.6f);
        assertStatus(degree, "Low fever", 38, colours);
        read(36.5f);
        assertStatus(degree, "Normal", 37, colours);
        // Setting "--" directly leaves the Normal status at level 37, the same as after the 36.5
        // reading.
        degree.setImageTextView("--");
        assertStatus(degree, "Normal", 37, colours);
        // Three distinct colours, for middle fever, low fever and normal; the "--" check adds no
        // new one.
        assertEquals(3, colours.size());
    }

    private static void assertStatus(ImageTextView degree, String status, int level, Set colours) {
        TextView statusText = (TextView) degree.findViewById(R.id.degree_status);
        assertEquals(status, statusText.getText().toString());
        // The background's drawable level is 39, 38 or 37, and getCurrent returns the
        // ColorDrawable chosen for that level.
        assertEquals(level, statusText.getBackground().getLevel());
        colours.add(((ColorDrawable) statusText.getBackground().getCurrent()).getColor());
        assertEquals("Detected: " + status, ((TextView) degree.findViewById(R.id.reminder_txt)).getText().toString());
    }

    @Test
    public void levelsSplitAtTheirBounds() {
        // Each bound is paired with the value just past it: for example, 37.2 is level 2 and 37.3
        // is level 3, while anything below 32.0 is level 0 and anything above 41.0 is level 6.
        float[] temps = {31.9f, 32.0f, 34.9f, 35.0f, 37.2f, 37.3f, 38.0f, 38.1f, 39.0f, 39.1f, 41.0f, 41.1f};
        int[] levels = {0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6};
        for (int i = 0; i < temps.length; i++) {
            assertEquals("level of " + temps[i], levels[i], TemperatureLevels.levelOf(temps[i]));
        }
    }

    @Test
    public void noContactHidesDigitsOnlyWithAlertOff() {
        // 30.0 shows "Low temp" and the digits stay visible while the high-temperature alert is
        // on, its state after the fresh install.
        read(30.0f);
        View digits = home.get().findViewById(R.id.layout_degree_container);
        TextView status = (TextView) home.get().findViewById(R.id.degree_status);
        assertEquals(View.VISIBLE, digits.getVisibility());
        assertEquals("Low temp", status.getText().toString());
        // With the alert turned off, the next reading of 31.0 hides the digits container.
        BleTempApplication.setHighTempAlertEnable(false);
        read(31.0f);
        assertEquals(View.GONE, digits.getVisibility());
    }
}
