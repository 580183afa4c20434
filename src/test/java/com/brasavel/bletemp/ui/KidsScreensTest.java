/*
 * Drives the kid list, kid profile and field editor screens, and checks what they store through
 * SensorDao. After FreshInstall.start() there is one kid, "Baby", who is the current kid, as the
 * assertions show; addAnn adds a second kid. Screens are chained by hand: a click records a
 * started intent in the activity's shadow, and the next activity is built from that intent. For
 * edits, the editor's result code and intent are fed back with receiveResult, which completes the
 * round trip. Dialogs are reached through ShadowDialog, and the main looper is idled after clicks
 * that post work.
 */
package com.brasavel.bletemp.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brasavel.bletemp.BleTempApplication;
import com.brasavel.bletemp.FreshInstall;
import com.brasavel.bletemp.R;
import com.brasavel.bletemp.database.SensorDao;
import com.brasavel.bletemp.model.KidInfo;
import com.brasavel.bletemp.ui.activity.KidEditActivity;
import com.brasavel.bletemp.ui.activity.KidsInfoActivity;
import com.brasavel.bletemp.ui.activity.KidsListActivity;
import com.brasavel.bletemp.ui.view.CustomAlertDialog;
import com.brasavel.bletemp.util.DateFormatUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KidsScreensTest {

    @Before
    public void setUp() throws Exception {
        FreshInstall.start();
    }

    private static SensorDao dao() {
        return BleTempApplication.getDbHelper();
    }

    private static long addAnn() {
        // Passing 0 as the id adds a new kid, as the two-row list after this call shows; the
        // returned value is used as Ann's id.
        return dao().upsertKid(0, "Ann", "0", "Female", "100", "20", "B", null);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static View row(Activity list, int position) {
        ListView listView = (ListView) list.findViewById(R.id.kid_list);
        // Builds the row through the adapter with no recycled view, so each call reflects the
        // adapter's data at that moment, including after a resume.
        return listView.getAdapter().getView(position, null, listView);
    }

    private static KidsInfoActivity open(Intent intent) {
        return Robolectric.buildActivity(KidsInfoActivity.class, intent).setup().get();
    }

    private static KidsInfoActivity profile(long kidId) {
        // "display_kid" with a kid id opens that kid's existing profile;
        // unknownOperationShowsErrorAndCloses shows that another operation name is rejected.
        return open(new Intent().putExtra("operation_type", "display_kid").putExtra("kid_id", kidId));
    }

    /** Taps a field, types the value in KidEditActivity, presses OK and hands its result back. */
    private static void edit(KidsInfoActivity info, int rowId, String value) {
        info.findViewById(rowId).performClick();
        // Tapping a field starts the editor for a result, and the request's intent is reused to
        // build the editor, so whatever the profile passes reaches it.
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        KidEditActivity editor = Robolectric.buildActivity(KidEditActivity.class, request.intent).setup().get();
        ((EditText) editor.findViewById(R.id.kid_edit_value)).setText(value);
        // OK sets the editor's result and finishes it; the assertion below confirms it finished.
        editor.findViewById(R.id.kid_edit_ok).performClick();
        assertTrue(editor.isFinishing());
        // Without this delivery the profile never sees the typed value.
        shadowOf(info).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void listMarksCurrentKidAndAddStoresOneNamedKid() {
        long ann = addAnn();
        BleTempApplication.setCurrentKidId(ann);
        // The controller is kept so the list can later be paused and resumed to refresh it.
        ActivityController<KidsListActivity> controller = Robolectric.buildActivity(KidsListActivity.class).setup();
        KidsListActivity list = controller.get();
        // Two rows: Baby and Ann.
        assertEquals(2, ((ListView) list.findViewById(R.id.kid_list)).getCount());
        assertEquals("Baby", text(row(list, 0).findViewById(R.id.kid_item_name)));
        // The current-kid marker is hidden on Baby's row and shown on Ann's, who was made current
        // above.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.kid_item_current).getVisibility());
        assertEquals("Ann", text(row(list, 1).findViewById(R.id.kid_item_name)));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.kid_item_current).getVisibility());

        ((ViewGroup) list.findViewById(R.id.title_bar_right)).getChildAt(0).performClick();
        KidsInfoActivity info = open(shadowOf(list).getNextStartedActivity());
        // A new kid starts with an empty name and today's date as the birthday.
        assertEquals("", text(info.findViewById(R.id.item_name)));
        assertEquals(DateFormatUtil.formatDate(System.currentTimeMillis()), text(info.findViewById(R.id.item_birthday)));
        // Save stays disabled until a name has been entered.
        assertFalse(info.findViewById(R.id.item_save).isEnabled());
        edit(info, R.id.layout_name, "Tom");
        assertEquals("Tom", text(info.findViewById(R.id.item_name)));
        assertTrue(info.findViewById(R.id.item_save).isEnabled());
        info.findViewById(R.id.item_save).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());

        // Pausing and resuming makes the list reload; the new kid appears last, at position 2.
        controller.pause().resume();
        assertEquals(3, ((ListView) list.findViewById(R.id.kid_list)).getCount());
        assertEquals("Tom", text(row(list, 2).findViewById(R.id.kid_item_name)));
    }

    @Test
    public void tappingKidMakesItCurrentAndOpensItsProfile() {
        long ann = addAnn();
        ActivityController<KidsListActivity> controller = Robolectric.buildActivity(KidsListActivity.class).setup();
        KidsListActivity list = controller.get();
        // Row 1 is Ann; one tap both makes her current and opens her profile.
        row(list, 1).performClick();
        assertEquals(ann, BleTempApplication.getCurrentKidId());
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(KidsInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Ann", text(open(intent).findViewById(R.id.item_name)));

        // After the refresh, the marker has moved from Baby's row to Ann's.
        controller.pause().resume();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.kid_item_current).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.kid_item_current).getVisibility());
    }

    @Test
    public void editedFieldsAreStored() {
        // Baby is the only kid after a fresh install.
        long baby = BleTempApplication.getCurrentKidId();
        KidsInfoActivity info = profile(baby);
        edit(info, R.id.layout_name, "Lily");
        edit(info, R.id.layout_gender, "Female");
        edit(info, R.id.layout_height, "98");
        edit(info, R.id.layout_weight, "15");
        edit(info, R.id.layout_blood_type, "O");
        info.findViewById(R.id.item_save).performClick();

        KidInfo kid = dao().getKid(baby);
        assertEquals("Lily", kid.getName());
        assertEquals("Female", kid.getGender());
        assertEquals("98", kid.getHeight());
        assertEquals("15", kid.getWeight());
        assertEquals("O", kid.getBloodType());
        // Editing an existing kid updates that row in place, so there is still one kid.
        assertEquals(1, dao().getAllKids().size());
    }

    @Test
    public void pickedBirthdayAndCroppedPhotoAreStored() {
        long baby = BleTempApplication.getCurrentKidId();
        KidsInfoActivity info = profile(baby);
        info.findViewById(R.id.layout_birthday).performClick();
        // The birthday row opens a DatePickerDialog; updateDate followed by the positive button
        // simulates picking a date.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2020, Calendar.MARCH, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets any work posted by the date pick finish before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2020-03-05", text(info.findViewById(R.id.item_birthday)));

        info.findViewById(R.id.layout_headicon).performClick();
        // Item 0 of the photo chooser takes the gallery route, which starts an activity for a
        // result.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        // A content URI is returned as the gallery pick, and the profile answers by requesting a
        // crop of it.
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap cropped = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The crop result carries the bitmap in the "data" extra; the profile keeps it, and save
        // stores it.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        info.findViewById(R.id.item_save).performClick();

        KidInfo kid = dao().getKid(baby);
        // The birthday is stored as a string of epoch milliseconds.
        assertEquals("2020-03-05", DateFormatUtil.formatDate(Long.parseLong(kid.getBirthday())));
        byte[] png = kid.getHeadIcon();
        // The first four bytes match the PNG signature, so the icon is stored PNG-encoded;
        // decoding it gives back the 4-pixel width of the cropped bitmap.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, java.util.Arrays.copyOf(png, 4));
        assertEquals(4, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
    }

    @Test
    public void deleteAsksCancelKeepsOkRemovesAndSelectsAnotherKid() {
        long baby = BleTempApplication.getCurrentKidId();
        long ann = addAnn();
        // Ann is current, so deleting her must select another current kid.
        BleTempApplication.setCurrentKidId(ann);
        KidsInfoActivity info = profile(ann);
        info.findViewById(R.id.item_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomAlertDialog);
        assertEquals("Delete this kid and all its readings?", text(dialog.findViewById(R.id.message)));
        // button2 acts as cancel here: the dialog closes, the profile stays open and Ann still
        // exists.
        dialog.findViewById(R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(info.isFinishing());
        assertTrue(dao().kidExists(ann));

        info.findViewById(R.id.item_delete).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // button1 confirms: Ann is removed, the profile finishes and Baby becomes current.
        dialog.findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(info.isFinishing());
        assertFalse(dao().kidExists(ann));
        assertEquals(baby, BleTempApplication.getCurrentKidId());
        KidsListActivity list = Robolectric.buildActivity(KidsListActivity.class).setup().get();
        assertEquals(1, ((ListView) list.findViewById(R.id.kid_list)).getCount());
    }

    @Test
    public void unknownOperationShowsErrorAndCloses() {
        // "edit_kid" is not an accepted operation, and no kid id is given.
        KidsInfoActivity info = open(new Intent().putExtra("operation_type", "edit_kid"));
        assertEquals("Cannot open the kid profile", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
    }
}
