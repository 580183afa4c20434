/*
 * Drives the feedback screens: opening the conversation from the home screen, sending replies and
 * saving a contact. The tests expect replies and the contact to show again in a newly built
 * ConversationActivity. Each screen a click opens is built from the intent the previous screen
 * started, after checking that the intent names the expected class.
 */
package com.brasavel.bletemp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brasavel.bletemp.R;
import com.brasavel.bletemp.ui.activity.ContactActivity;
import com.brasavel.bletemp.ui.activity.ConversationActivity;
import com.brasavel.bletemp.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackScreensTest {

    /**
     * A click that starts a different screen fails on the class-name check rather than later on a
     * missing view.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Types the text, presses send, then drains the main looper so posted work has run before the
     * test reads the screen.
     */
    private static void send(Activity conversation, String text) {
        ((EditText) conversation.findViewById(R.id.umeng_fb_reply_content)).setText(text);
        conversation.findViewById(R.id.umeng_fb_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The reply texts the list shows, top to bottom. */
    private static String shownReplies(Activity conversation) {
        // Idling first lets the list lay out its rows. Only the row views the list holds as
        // children are read.
        ListView list = (ListView) conversation.findViewById(R.id.umeng_fb_reply_list);
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.append(((TextView) list.getChildAt(i).findViewById(R.id.umeng_fb_reply_item_content)).getText()).append('|');
        }
        return shown.toString();
    }

    @Test
    public void repliesSentFromTheHomeScreenStayInOrderAndEmptyOnesAreNotSent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_feedback).performClick();
        ConversationActivity conversation = open(ConversationActivity.class, shadowOf(main).getNextStartedActivity());

        // The input box is empty after each send. A reply of only spaces adds nothing, so the list
        // keeps two entries in the order they were sent.
        send(conversation, "Fever at night");
        send(conversation, "Thanks");
        assertEquals("", ((EditText) conversation.findViewById(R.id.umeng_fb_reply_content)).getText().toString());
        send(conversation, "   ");
        assertEquals("Fever at night|Thanks|", shownReplies(conversation));

        // Back finishes the screen, yet a new conversation built without an intent still shows
        // both replies.
        conversation.findViewById(R.id.umeng_fb_back).performClick();
        assertTrue(conversation.isFinishing());
        ConversationActivity again = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        assertEquals("Fever at night|Thanks|", shownReplies(again));
    }

    @Test
    public void savedContactShowsWhenReopenedAndHidesThePrompt() {
        // Before any contact is saved, the conversation shows the contact prompt and the contact
        // screen hides its last-updated line.
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        View prompt = conversation.findViewById(R.id.umeng_fb_conversation_contact_entry);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        prompt.performClick();
        ContactActivity contact = open(ContactActivity.class, shadowOf(conversation).getNextStartedActivity());
        assertEquals(View.GONE, contact.findViewById(R.id.umeng_fb_contact_update_at).getVisibility());

        ((EditText) contact.findViewById(R.id.umeng_fb_contact_info)).setText("mum@example.org");
        // Saving finishes the contact screen.
        contact.findViewById(R.id.umeng_fb_save).performClick();
        assertTrue(contact.isFinishing());

        // The title-bar entry opens the contact screen too, now showing the saved contact.
        ((FrameLayout) conversation.findViewById(R.id.title_bar_right)).getChildAt(0).performClick();
        ContactActivity reopened = open(ContactActivity.class, shadowOf(conversation).getNextStartedActivity());
        assertEquals("mum@example.org", ((EditText) reopened.findViewById(R.id.umeng_fb_contact_info)).getText().toString());
        TextView updateAt = (TextView) reopened.findViewById(R.id.umeng_fb_contact_update_at);
        assertEquals(View.VISIBLE, updateAt.getVisibility());
        // After a save the line reads "Last updated: " followed by text containing at least one
        // digit.
        assertTrue(updateAt.getText().toString().matches("Last updated: \\S.*\\d.*"));

        // Once a contact is saved, a newly built conversation hides the prompt.
        ConversationActivity later = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        assertEquals(View.GONE, later.findViewById(R.id.umeng_fb_conversation_contact_entry).getVisibility());
    }
}
