/*
 * Robolectric tests that drive the report screen inside MainActivity against the stub backend that
 * TestBackend starts. setUp fakes a Saudi device with location allowed and GPS on, builds
 * MainActivity, opens the report row and waits for the backend's main locations; every test then
 * starts from the main and mainLocations it leaves behind. The tests pick locations through
 * chooseMainLocation, fill all five text fields through fill, and press send through send (which
 * waits for the backend's answer dialog) or sendAndReadAlert (which reads a validation alert at
 * once). One test reads the stub's kept reports by reflection to check which LocationId went out.
 */
package com.ralsavan.umrahapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.ralsavan.umrahapp.Activity.MainActivity;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Network.Model.MainLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import backend.StubBackend;

/** File a report, drawer row 5: locations, an image, the device's location and the checks. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * The activity built in setUp; the report screen's views are looked up through it, since that
     * screen is shown inside it.
     */
    private MainActivity main;
    /**
     * Top-level locations, captured only once loaded; position 0 counts as no choice, because
     * sending with it untouched gives the choose_location alert.
     */
    private Spinner mainLocations;

    @Before
    public void setUp() {
        // Must run before the activity is built, so the screen's first requests already go to the
        // stub; repeated calls reuse the one backend.
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // The literal English texts asserted below, such as the "Location ON" toast, rely on this
        // language.
        UserAuth.getInstance().setLang("en");
        // A phone in Saudi Arabia, with its id, its GPS on and location allowed.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // SIM and network country are both set, so either lookup sees "sa".
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("sa");
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("sa");
        // Granted before the activity exists, so the screen can read the location with no
        // permission request in the way.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // An enabled GPS provider is what the first test's "Location ON" toast reflects.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.menuRV);
        // A RecyclerView binds view holders only after measure and layout; the 3000-pixel height
        // keeps row 5 laid out, so the lookup below does not return null.
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 3000);
        menu.findViewHolderForAdapterPosition(5).itemView.performClick();
        // Waits for the view to exist at all and for the backend's list; more than one entry means
        // at least one real location beyond position 0.
        TestBackend.waitFor(() -> main.findViewById(R.id.mainLocationsSP) != null
                && ((Spinner) main.findViewById(R.id.mainLocationsSP)).getCount() > 1);
        // Looked up only after the wait, because the spinner is created when the report screen
        // appears.
        mainLocations = main.findViewById(R.id.mainLocationsSP);
    }

    @Test
    public void aReportWithAnImageAndTheLocationIsSent() throws IOException {
        // ShadowToast keeps only the latest toast, so this check has to come before anything else
        // shows one.
        assertEquals("Location ON", ShadowToast.getTextOfLatestToast());
        assertEquals("Outer courtyards", ((MainLocation) mainLocations.getItemAtPosition(2)).name);
        // Position 2 has sub-locations, so the helper can wait for the second spinner to show and
        // fill.
        Spinner subLocations = chooseMainLocation(2);
        assertEquals("Southern courtyard", ((MainLocation) subLocations.getItemAtPosition(1)).name);
        subLocations.setSelection(1);
        // Ten identity digits and nine mobile digits pass the checks that the ordered-form test
        // walks through.
        fill("Ahmad Visitor", "1234567890", "501234567", "Broken tap", "The tap by gate 5 leaks");

        Application app = RuntimeEnvironment.getApplication();
        // Granted before the click, so the permission screen started by it finds everything
        // allowed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        main.findViewById(R.id.attachFileLy).performClick();
        // The permission activity is built from the intent the application recorded, so it runs
        // its check and lets the screen go on to ask for a file.
        Robolectric.buildActivity(TedPermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Waits for the file picker request that follows the granted permissions.
        TestBackend.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        // A real 8×8 PNG on disk, so the screen gets a file it can read through the returned Uri.
        File image = File.createTempFile("report", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker request with RESULT_OK and the file's Uri, as a chosen file would;
        // the screen then shows the file's name.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        assertEquals(image.getName(), ((TextView) main.findViewById(R.id.fileNameTv)).getText().toString());

        // A simulated GPS fix passed to the location listeners, so the report can carry the
        // device's position.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(21.4225);
        here.setLongitude(39.8262);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);

        // send waits until the backend's answer has turned into a showing AlertDialog.
        AlertDialog sent = send();
        assertEquals(main.getString(R.string.the_report_was_sent_successfully), message(sent));
        sent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work that the OK button posted before the started intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Intents without a component are skipped; the first explicit one has to be MainActivity,
        // which takes the place of the finished screen.
        do {
            started = shadowOf(main).getNextStartedActivity();
        } while (started.getComponent() == null);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theFormIsCheckedInOrderAndGoesWithoutAnImage() {
        // Each press stops at the first failing check, so every step fixes one field and expects
        // the next alert.
        assertEquals(main.getString(R.string.choose_location), sendAndReadAlert());
        // Position 1 has sub-locations; the sub-location spinner keeps the choice it starts with.
        chooseMainLocation(1);
        assertEquals(main.getString(R.string.enter_full_name), sendAndReadAlert());
        fill("Ahmad Visitor", "", "", "", "");
        assertEquals(main.getString(R.string.enter_identity_number), sendAndReadAlert());
        fill("Ahmad Visitor", "12345", "", "", "");
        // Five identity digits fail the length check that ten digits pass.
        assertEquals(main.getString(R.string.the_id_number), sendAndReadAlert());
        fill("Ahmad Visitor", "1234567890", "", "", "");
        assertEquals(main.getString(R.string.mobile_number_valid), sendAndReadAlert());
        fill("Ahmad Visitor", "1234567890", "501234567", "", "");
        assertEquals(main.getString(R.string.enter_subject), sendAndReadAlert());
        fill("Ahmad Visitor", "1234567890", "501234567", "Crowding", "");
        assertEquals(main.getString(R.string.enter_text_message), sendAndReadAlert());
        fill("Ahmad Visitor", "1234567890", "501234567", "Crowding", "The Masa is crowded at noon");

        // No image is attached, yet the report is still sent.
        assertEquals(main.getString(R.string.the_report_was_sent_successfully), message(send()));
    }

    @Test
    public void aMainLocationWithoutSubLocationsIsTheReportsLocation() throws ReflectiveOperationException {
        fill("Ahmad Visitor", "1234567890", "501234567", "No paper", "The restrooms by gate 1 have no paper");
        // Restrooms (3), which has no sub-locations, first and then after one that has them.
        for (int[] choices : new int[][]{{3}, {1, 3}}) {
            for (int position : choices) {
                mainLocations.setSelection(position);
                Spinner subLocations = main.findViewById(R.id.subLocationsSP);
                // position is the effectively final loop variable, so the lambda can compare
                // against it: GONE for 3, VISIBLE for 1.
                TestBackend.waitFor(() -> subLocations.getVisibility() == (position == 3 ? View.GONE : View.VISIBLE));
            }
            AlertDialog sent = send();
            assertEquals(main.getString(R.string.the_report_was_sent_successfully), message(sent));
            // Dismissed so the next round's send does not find this still-showing dialog and
            // return at once.
            sent.dismiss();
            // The stub keeps what it received in a private list; start() returns the same instance
            // the app posted to.
            Field reports = StubBackend.class.getDeclaredField("reports");
            reports.setAccessible(true);
            List<?> kept = (List<?>) reports.get(TestBackend.start());
            // The last kept report is the one just sent; in both rounds its LocationId has to be
            // the main location's "3".
            assertEquals("3", ((JsonObject) kept.get(kept.size() - 1)).get("LocationId").getAsString());
        }
    }

    @Test
    public void leavingBeforeTheLocationsComeKeepsTheAppRunning() {
        RecyclerView menu = main.findViewById(R.id.menuRV);
        // Row 5 is clicked again, so a fresh locations request is in flight.
        menu.findViewHolderForAdapterPosition(5).itemView.performClick();
        // Home takes the report's place before its locations are answered.
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Half a second of real time passes while the looper keeps running, so the locations
        // answer arrives after Home has taken the report's place; the test passes only if nothing
        // crashes and Home stays.
        long answered = System.currentTimeMillis() + 500;
        TestBackend.waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals(main.getString(R.string.home), ((TextView) main.findViewById(R.id.aTitle)).getText().toString());
    }

    /**
     * Selects the main location and returns the sub-location spinner once it is shown with
     * entries; for a location without sub-locations it times out after ten seconds.
     */
    private Spinner chooseMainLocation(int position) {
        mainLocations.setSelection(position);
        Spinner subLocations = main.findViewById(R.id.subLocationsSP);
        TestBackend.waitFor(() -> subLocations.getVisibility() == View.VISIBLE && subLocations.getCount() > 0);
        return subLocations;
    }

    /**
     * Sets all five fields on every call, so an empty argument clears a field that an earlier call
     * filled.
     */
    private void fill(String name, String identity, String mobile, String subject, String description) {
        ((EditText) main.findViewById(R.id.fullNameEt)).setText(name);
        ((EditText) main.findViewById(R.id.identityNumEt)).setText(identity);
        ((EditText) main.findViewById(R.id.mobileEt)).setText(mobile);
        ((EditText) main.findViewById(R.id.subjectEt)).setText(subject);
        ((EditText) main.findViewById(R.id.descriptionEt)).setText(description);
    }

    /**
     * The click starts a backend request, so the helper waits until an AlertDialog is the latest
     * dialog and showing before it returns it.
     */
    private AlertDialog send() {
        main.findViewById(R.id.sendBtn).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * No wait here, because the validation alerts appear during the click itself; the dialog is
     * dismissed first, and its message can still be read afterwards.
     */
    private String sendAndReadAlert() {
        main.findViewById(R.id.sendBtn).performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.dismiss();
        return message(alert);
    }

    /**
     * android.R.id.message is the platform id of an AlertDialog's message text.
     */
    private static String message(AlertDialog alert) {
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }
}
