/*
 * Checks that the home screen shows the current kid's newest reading and that each of its four
 * buttons starts its screen. The two readings come from different sensors; the one with the later
 * time, 2000 against 1000, is the one shown, even though it was saved first.
 */
package com.brasavel.bletemp.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brasavel.bletemp.BleTempApplication;
import com.brasavel.bletemp.FreshInstall;
import com.brasavel.bletemp.R;
import com.brasavel.bletemp.database.SensorDao;
import com.brasavel.bletemp.ui.activity.ConversationActivity;
import com.brasavel.bletemp.ui.activity.KidsHistoryGraphActivity;
import com.brasavel.bletemp.ui.activity.KidsListActivity;
import com.brasavel.bletemp.ui.activity.KnowledgeMainActivity;
import com.brasavel.bletemp.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() throws Exception {
        FreshInstall.start();
    }

    @Test
    public void showsNewestReadingAndOpensEachScreen() {
        SensorDao dao = BleTempApplication.getDbHelper();
        long kidId = BleTempApplication.getCurrentKidId();
        dao.saveTemp("AA:01", "first", 2000, 38.5f, 90, kidId);
        dao.saveTemp("AA:02", "second", 1000, 36.0f, 90, kidId);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles for a second so that delayed updates to the dial and the digits run before they
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // An angle of 0 is what 38.5 produces, as ThermometerViewsTest also checks, rather than
        // the 36.0 reading.
        assertEquals(0, ((CircleThermometerView) home.findViewById(R.id.main_thermometer)).angle);
        LinearLayout digits = (LinearLayout) home.findViewById(R.id.layout_degree);
        // The second digit image is 8, from 38.5, which confirms the later reading is shown.
        assertEquals(R.drawable.number_8, shadowOf(((ImageView) digits.getChildAt(1)).getDrawable()).getCreatedFromResId());

        int[] buttons = {R.id.main_kids, R.id.main_history, R.id.main_knowledge, R.id.main_feedback};
        // screens[i] is the activity expected when buttons[i] is clicked.
        Class[] screens = {KidsListActivity.class, KidsHistoryGraphActivity.class, KnowledgeMainActivity.class,
                ConversationActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes the recorded intent, so each pass checks only the
            // intent from its own click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
