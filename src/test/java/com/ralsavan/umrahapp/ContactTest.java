/*
 * Tests the call-us form (drawer row 8) and the head's contact form (ContactBossActivity), each
 * against TestBackend. Each test opens its screen, types with fill and presses send.
 * sendAndReadAlert reads the alert a failed check shows at once. send waits for the alert with the
 * backend's answer after a valid form. setUp points the phone at Saudi Arabia, so mobile numbers
 * are typed without a country code. The head's form is also checked for a signed-in user, whose
 * details it fills in and locks.
 */
package com.ralsavan.umrahapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Activity.ContactBossActivity;
import com.ralsavan.umrahapp.Activity.MainActivity;
import com.ralsavan.umrahapp.Dialog.ServicesMsgDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;


/** Call us (drawer row 8) and contact the head (home tile, ContactBossActivity). */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    @Before
    public void setUp() {
        // Every test sends to the backend, so it is started before each one.
        TestBackend.start();
        // A phone in Saudi Arabia: the number pickers start on +966.
        Application app = RuntimeEnvironment.getApplication();
        // With the pickers on +966, a local number such as 501234567 is typed as it stands and
        // passes the mobile check.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("sa");
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("sa");
    }

    @Test
    public void callUsSendsTheMessageAndClearsTheFormOnceConfirmed() {
        // Opening the drawer row also clicks it and idles the looper, so the form is showing when
        // fill runs.
        MainActivity main = openDrawerRow(8);
        fill(main, R.id.nameEt, "Ahmad", R.id.mobileEt, "501234567", R.id.emailEt, "ahmad@example.com",
                R.id.descriptionEt, "Thank you for the app");
        // send returns only once the backend's alert is showing; its positive button confirms the
        // message.
        AlertDialog sent = send(main);
        sent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the confirmation posts, so the form is cleared before the fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        // All four fields must be empty after a confirmed send, not just the message.
        for (int id : new int[]{R.id.nameEt, R.id.mobileEt, R.id.emailEt, R.id.descriptionEt}) {
            assertEquals("", ((EditText) main.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void callUsChecksItsFieldsInOrder() {
        MainActivity main = openDrawerRow(8);
        // Each press shows only the first check that fails, so filling one field at a time walks
        // through the checks in order. For example, "ahmad.example.com" has no @ and gives
        // invalid_email_address, while the next email passes on to the message check.
        assertEquals(main.getString(R.string.enter_name), sendAndReadAlert(main));
        fill(main, R.id.nameEt, "Ahmad");
        assertEquals(main.getString(R.string.mobile_number_valid), sendAndReadAlert(main));
        fill(main, R.id.mobileEt, "501234567");
        assertEquals(main.getString(R.string.enter_email), sendAndReadAlert(main));
        fill(main, R.id.emailEt, "ahmad.example.com");
        assertEquals(main.getString(R.string.invalid_email_address), sendAndReadAlert(main));
        fill(main, R.id.emailEt, "ahmad@example.com");
        assertEquals(main.getString(R.string.enter_text_message), sendAndReadAlert(main));
    }

    @Test
    public void theHeadsFormIsFilledAndLockedForASignedInUserAndSent() {
        // Gives a new ten-character identity on each run: "6" and then nanoTime modulo 10^9,
        // padded to nine digits. For example, a remainder of 123 gives "6000000123". Ten digits is
        // the length the head's form accepts in the last test.
        String identity = String.format(Locale.ROOT, "6%09d", System.nanoTime() % 1_000_000_000L);
        TestBackend.signIn(identity, "secret1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tiles = main.findViewById(R.id.servicesRv);
        // The tiles arrive from the backend, so the test waits until the adapter has rows before
        // laying them out.
        TestBackend.waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0);
        // Without a measure and layout the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 5000, 500);
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            ImageView icon = tiles.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.img);
            // Finds the head's tile by the drawable its icon was made from, not by its position in
            // the list.
            if (shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_contact_boss) {
                tiles.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // The intent the tile started is passed on to build the head's screen, so its extras come
        // with it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Building the head's screen shows a ServicesMsgDialog; the loop presses followUpBtn on
        // each one shown.
        Activity boss = Robolectric.buildActivity(ContactBossActivity.class, intent).setup().get();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ServicesMsgDialog) {
                dialog.findViewById(R.id.followUpBtn).performClick();
            }
        }
        // The signed-in user's details fill the form after a backend answer, so the test waits
        // until the name is there.
        TestBackend.waitFor(() -> ((EditText) boss.findViewById(R.id.nameEt)).length() > 0);

        // The mobile number comes back grouped as "50 123 4567", without the +966 that the picker
        // holds.
        String[] expected = {"Test Visitor", identity, "visitor@example.com", "50 123 4567"};
        int[] ids = {R.id.nameEt, R.id.identityNumEt, R.id.emailEt, R.id.mobileEt};
        for (int i = 0; i < ids.length; i++) {
            EditText field = boss.findViewById(ids[i]);
            assertEquals(expected[i], field.getText().toString());
            // Fields filled from the profile are locked by being made unfocusable.
            assertFalse(field.isFocusable());
        }
        fill(boss, R.id.titleEt, "A suggestion", R.id.descriptionEt, "More shade in the courtyards");
        send(boss).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A confirmed send finishes the activity instead of clearing the form.
        assertTrue(boss.isFinishing());
    }

    @Test
    public void theHeadsFormChecksItsFieldsInOrderAndTheEmailOnlyWhenGiven() {
        // Built without an intent and with no user signed in, so every field is empty and
        // editable.
        Activity boss = Robolectric.buildActivity(ContactBossActivity.class).setup().get();
        assertEquals(boss.getString(R.string.enter_full_name), sendAndReadAlert(boss));
        fill(boss, R.id.nameEt, "Ahmad Visitor");
        assertEquals(boss.getString(R.string.enter_identity_number), sendAndReadAlert(boss));
        fill(boss, R.id.identityNumEt, "12345");
        // "12345" is too short and gives the_id_number; the ten digits of "1234567890" pass.
        assertEquals(boss.getString(R.string.the_id_number), sendAndReadAlert(boss));
        fill(boss, R.id.identityNumEt, "1234567890");
        assertEquals(boss.getString(R.string.mobile_number_valid), sendAndReadAlert(boss));
        fill(boss, R.id.mobileEt, "501234567", R.id.emailEt, "ahmad.example.com");
        assertEquals(boss.getString(R.string.invalid_email_address), sendAndReadAlert(boss));
        // Emptying the email skips its check altogether, so the next alert is about the title.
        fill(boss, R.id.emailEt, "");
        assertEquals(boss.getString(R.string.enter_message_title), sendAndReadAlert(boss));
        fill(boss, R.id.titleEt, "A suggestion");
        assertEquals(boss.getString(R.string.enter_text_message), sendAndReadAlert(boss));
        fill(boss, R.id.descriptionEt, "More shade in the courtyards");
        send(boss).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(boss.isFinishing());
    }

    /**
     * The drawer list is laid out in a 1000 by 3000 box so the row has a view holder to click; the
     * looper is then idled to run what the click posts.
     */
    private static MainActivity openDrawerRow(int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.menuRV);
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 3000);
        menu.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Types into fields given as id, text, id, text... */
    private static void fill(Activity activity, Object... idsAndTexts) {
        // Steps two at a time, so the arguments must alternate Integer id and String text; an odd
        // count throws on the missing text.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /** Sends and waits for the backend's answer in an alert. */
    private static AlertDialog send(Activity activity) {
        activity.findViewById(R.id.sendBtn).performClick();
        // The answer comes back after the click, so the test waits until the latest dialog is a
        // showing AlertDialog.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String sendAndReadAlert(Activity activity) {
        // Failed checks show their alert during the click itself, so the latest dialog can be read
        // without waiting.
        activity.findViewById(R.id.sendBtn).performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // Dismissed so that it is not left open over later steps; its message view can still be
        // read afterwards.
        alert.dismiss();
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }
}
