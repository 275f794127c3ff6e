/*
 * Robolectric tests of the visit requests, in a factory form and an exhibition form, against the
 * stub backend. Each test signs in through TestBackend.signIn with its own identity, so the
 * requests listed under it come only from that test. A request goes through step one (form checks,
 * then an optional letter), step two (a Hijri date from pickDate, then a period), confirmSuccess,
 * and firstRequest on MainActivity's row 2. next consumes the intent a screen started and builds
 * that activity, expect checks one validation alert, and holder lays out a list before taking a
 * row.
 */
package com.ralsavan.umrahapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.hbb20.CountryCodePicker;
import com.ralsavan.umrahapp.Activity.AddRequestGalleryStepTwoActivityActivity;
import com.ralsavan.umrahapp.Activity.AddRequestKoswahVisitStepOneActivity;
import com.ralsavan.umrahapp.Activity.AddRequestKoswahVisitStepTwoActivity;
import com.ralsavan.umrahapp.Activity.MainActivity;
import com.ralsavan.umrahapp.Activity.SignInActivity;
import com.ralsavan.umrahapp.Activity.SignUpActivity;
import com.ralsavan.umrahapp.Activity.VisitExhibitionAndFactoryActivity;
import com.ralsavan.umrahapp.Activity.addRequestGalleryStepOnActivity;
import com.ralsavan.umrahapp.Classes.MainModel;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Network.Model.User.Nationality;
import com.ralsavan.umrahapp.Network.Model.User.UserToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The visit request jobs against the stub backend (its answers are in Arabic). */
@RunWith(RobolectricTestRunner.class)
public class VisitJobsTest {

    /**
     * One password for all; the identities keep the test users apart.
     */
    private static final String PASSWORD = "visit-1";

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void visitTileSignsInFirstThenShowsBothPagesAndTheirRequests() {
        // Built before signIn, so the visit tile leads to the sign-in screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickVisitTile(main);
        next(main, SignInActivity.class);

        TestBackend.signIn("1510000001", PASSWORD);
        // A fresh MainActivity after signIn, so the tile now leads to the visit screen.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickVisitTile(main);
        Activity visit = next(main, VisitExhibitionAndFactoryActivity.class);
        // The tab shown first is the one whose save opens the factory form, as the next line's
        // check shows.
        assertTrue(page(visit).contains("إرفاق خطاب رسمي بالزيارة"));
        visit.findViewById(R.id.saveBtn).performClick();
        next(visit, AddRequestKoswahVisitStepOneActivity.class);

        // The exhibition tab changes both the page text and the form that save opens.
        visit.findViewById(R.id.visitExhibitionLy).performClick();
        assertTrue(page(visit).contains("الالتزام بموعد الزيارة المحدد"));
        visit.findViewById(R.id.saveBtn).performClick();
        next(visit, addRequestGalleryStepOnActivity.class);
    }

    @Test
    public void exhibitionRequestGoesThroughBothStepsAndIsListed() throws Exception {
        TestBackend.signIn("1510000002", PASSWORD);
        Activity one = openForm(false);
        loaded(one);
        // The name comes from the user fetched from the backend, registered by signIn as "Test
        // Visitor".
        assertEquals("Test Visitor", text(one, R.id.nameEt));
        ((CountryCodePicker) one.findViewById(R.id.ccp)).setCountryForNameCode("SA");
        // Three visitors and one car, since cars may not outnumber visitors.
        type(one, R.id.numberVisitorsEt, "3");
        type(one, R.id.carNumbersEt, "1");
        one.findViewById(R.id.saveBtn).performClick();
        Activity two = next(one, AddRequestGalleryStepTwoActivityActivity.class);

        String date = pickDate(two);
        RecyclerView periods = two.findViewById(R.id.periodVisitRv);
        TestBackend.waitFor(() -> periods.getAdapter() != null);
        // The stub offers three periods; index 1 is the 10:30–11:30 morning one asserted below.
        assertEquals(3, periods.getAdapter().getItemCount());
        holder(periods, 1).performClick();
        two.findViewById(R.id.sendBtn).performClick();
        String sent = confirmSuccess(two);

        String[] row = firstRequest(two, true);
        // The listed id minus its first character is the number quoted in the success message.
        assertEquals("تم استلام طلبك بنجاح، رقم الطلب " + row[0].substring(1), sent);
        assertEquals("Test Visitor", row[1]);
        assertEquals(date + " - 10:30 - 11:30 صباحاً", row[2]);
    }

    @Test
    public void factoryRequestSendsItsLetterAndIsListed() throws Exception {
        // The token is kept for the direct GET to the backend below.
        UserToken token = TestBackend.signIn("1510000003", PASSWORD);
        Activity one = openForm(true);
        loaded(one);
        ((CountryCodePicker) one.findViewById(R.id.ccp)).setCountryForNameCode("SA");
        type(one, R.id.numberVisitorsEt, "4");
        type(one, R.id.carNumbersEt, "2");
        File letter = attachLetter(one);
        assertEquals(letter.getName(), text(one, R.id.fileNameTv));
        one.findViewById(R.id.saveBtn).performClick();
        Activity two = next(one, AddRequestKoswahVisitStepTwoActivity.class);

        String date = pickDate(two);
        RecyclerView periods = two.findViewById(R.id.periodVisitRv);
        TestBackend.waitFor(() -> periods.getAdapter() != null);
        // Index 2 is the 05:30–06:30 evening period asserted below.
        holder(periods, 2).performClick();
        two.findViewById(R.id.sendBtn).performClick();
        String sent = confirmSuccess(two);

        String[] row = firstRequest(two, false);
        assertEquals("تم استلام طلبك بنجاح، رقم الطلب " + row[0].substring(1), sent);
        assertEquals(date + " - 05:30 - 06:30 مساءً", row[2]);
        // the letter went up with the request and is served back as sent
        String list = new String(get("/KoswahVisit/GetMyRequests", token.accessToken), "UTF-8");
        // Keeps only the authorizedLetter value; if the field is missing the whole text stays and
        // the next request fails.
        String url = list.replaceAll("(?s).*\"authorizedLetter\":\"([^\"]+)\".*", "$1");
        // The backend's base URL is cut off so get can add it back; equal byte counts show the
        // stored letter is the one uploaded.
        assertEquals(letter.length(), get(url.substring(TestBackend.start().url().length()), null).length);
    }

    @Test
    public void myRequestsSignedOutOpensSignInAndSignUp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 2 is my requests; signed out, its data part is hidden.
        row(main, 2);
        assertEquals(View.GONE, main.findViewById(R.id.dataLy).getVisibility());
        // Both buttons sit on the same screen; each started intent is consumed by next.
        main.findViewById(R.id.signInBtn).performClick();
        next(main, SignInActivity.class);
        main.findViewById(R.id.signUpBtn).performClick();
        next(main, SignUpActivity.class);
    }

    @Test
    public void myRequestsSaysWhenThereAreNoneAndSendsAStaleTokenToSignIn() {
        TestBackend.signIn("1510000004", PASSWORD);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        row(screen.get(), 2);
        String none = screen.get().getString(R.string.no_date);
        // The no_date toast is how an empty list shows.
        TestBackend.waitFor(() -> none.equals(ShadowToast.getTextOfLatestToast()));
        // A turn of the phone builds the screen again with the fragments it had, requests too.
        MainActivity main = screen.recreate().get();
        row(main, 2);

        UserToken stale = UserAuth.getInstance().getUserToken();
        // The backend turns down this token, which leads to an alert.
        stale.accessToken = "expired";
        UserAuth.getInstance().setUserToken(stale);
        // The exhibition tab fetches its list with the stale token.
        main.findViewById(R.id.visitExhibitionLy).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next(main, SignInActivity.class);
    }

    @Test
    public void stepOnePreselectsTheNationalityOfTheUserItFetched() throws IOException {
        TestBackend.signIn("1510000005", PASSWORD);
        // Holds each nationalities answer until the user's has been shown, the order that lets
        // the preselection see the user.
        Semaphore nationalities = new Semaphore(0);
        // A proxy on a free loopback port; daemon threads, so a handler held on the semaphore does
        // not keep the JVM running.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        }));
        proxy.createContext("/", ex -> {
            // Each nationalities request waits for one permit before it is forwarded.
            if (ex.getRequestURI().getPath().endsWith("GetNationalities")) {
                nationalities.acquireUninterruptibly();
            }
            // Forwards the path and query to the backend; substring(7) drops "Bearer " to pass on
            // the bare token.
            byte[] body = get(ex.getRequestURI().toString(),
                    ex.getRequestHeaders().getFirst("Authorization").substring(7));
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        proxy.start();
        try {
            for (boolean factory : new boolean[]{false, true}) {
                // With no cached user the form has to fetch it.
                UserAuth.getInstance().setUser(null);
                // Only the requests the activity starts while it is built go through the proxy;
                // after that the property points back at the backend.
                System.setProperty("umrahapp.api.url", "http://127.0.0.1:" + proxy.getAddress().getPort());
                Activity one = stepOne(factory);
                System.setProperty("umrahapp.api.url", TestBackend.start().url());
                // Once the name shows, the user's answer has arrived; only then may the held
                // nationalities answer pass.
                TestBackend.waitFor(() -> text(one, R.id.nameEt).length() > 0);
                nationalities.release();
                Spinner nationality = one.findViewById(R.id.nationalitySP);
                TestBackend.waitFor(() -> nationality.getCount() > 1);
                // Position 0 is no nationality, so a preselection has to be above it and match the
                // fetched user's nationality.
                assertTrue(nationality.getSelectedItemPosition() > 0);
                assertEquals(UserAuth.getInstance().getUser().nationality,
                        ((Nationality) nationality.getSelectedItem()).name);
            }
        } finally {
            // Restored even when the test fails, so later tests reach the backend directly;
            // stop(0) does not wait for exchanges to finish.
            System.setProperty("umrahapp.api.url", TestBackend.start().url());
            proxy.stop(0);
        }
    }

    @Test
    public void stepOneChecksTheFormInOrder() throws Exception {
        TestBackend.signIn("1510000006", PASSWORD);
        for (boolean factory : new boolean[]{false, true}) {
            Activity one = stepOne(factory);
            loaded(one);
            // The prefilled name is cleared first, so the name check comes up.
            type(one, R.id.nameEt, "");
            expect(one, R.id.saveBtn, R.string.enter_person_name);
            type(one, R.id.nameEt, "Omar");
            // "12" fails the mobile check, as does any number before the country is set.
            type(one, R.id.mobileEt, "12");
            expect(one, R.id.saveBtn, R.string.mobile_number_valid);
            ((CountryCodePicker) one.findViewById(R.id.ccp)).setCountryForNameCode("SA");
            type(one, R.id.mobileEt, "501234567");
            ((Spinner) one.findViewById(R.id.nationalitySP)).setSelection(0);
            expect(one, R.id.saveBtn, R.string.choose_nationality);
            ((Spinner) one.findViewById(R.id.nationalitySP)).setSelection(2);
            if (factory) {
                // Only the factory form checks e-mail; "omar@" is rejected, then an empty e-mail
                // is let through.
                type(one, R.id.emailEt, "omar@");
                expect(one, R.id.saveBtn, R.string.invalid_email_address);
                type(one, R.id.emailEt, "");
            }
            expect(one, R.id.saveBtn, R.string.enter_number_of_visitors);
            type(one, R.id.numberVisitorsEt, "2");
            expect(one, R.id.saveBtn, R.string.enter_car_numbers);
            // Three cars against two visitors fails; two and two passes.
            type(one, R.id.carNumbersEt, "3");
            expect(one, R.id.saveBtn,
                    R.string.the_number_of_cars_cannot_be_greater_than_the_number_of_visitors);
            type(one, R.id.carNumbersEt, "2");
            if (factory) {
                // The factory form will not go on without a letter.
                expect(one, R.id.saveBtn, R.string.attach_a_visit_letter);
                attachLetter(one);
            }
            one.findViewById(R.id.saveBtn).performClick();
            Intent two = shadowOf(one).getNextStartedActivity();
            // The two forms name this extra with different capitals, so the key depends on the
            // form.
            assertEquals("2", two.getStringExtra(factory ? "numberOfCars" : "NumberOfCars"));
        }
    }

    @Test
    public void stepTwoAsksForDateAndTimeAndSaysWhenNoPeriodHasRoom() throws Exception {
        TestBackend.signIn("1510000007", PASSWORD);
        Activity one = stepOne(false);
        loaded(one);
        ((CountryCodePicker) one.findViewById(R.id.ccp)).setCountryForNameCode("SA");
        // 500 visitors, so the stub has no period with room.
        type(one, R.id.numberVisitorsEt, "500");
        type(one, R.id.carNumbersEt, "1");
        one.findViewById(R.id.saveBtn).performClick();
        Activity two = next(one, AddRequestGalleryStepTwoActivityActivity.class);

        // Sending without a date asks for one first.
        expect(two, R.id.sendBtn, R.string.visit_date);
        String date = pickDate(two);
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The no-room alert names the chosen date between spaces.
        assertTrue(message().contains(" " + date + " "));
        ShadowDialog.getLatestDialog().dismiss();
        // With no period free, the list never gets an adapter.
        assertNull(((RecyclerView) two.findViewById(R.id.periodVisitRv)).getAdapter());
        expect(two, R.id.sendBtn, R.string.choose_the_time_of_the_visit);
    }

    // ------------------------------------------------------------------ steps the user takes

    private static void clickVisitTile(Activity main) {
        RecyclerView tiles = main.findViewById(R.id.servicesRv);
        TestBackend.waitFor(() -> tiles.getAdapter() != null);
        int position = 0;
        // The adapter's private categoriesList is read by reflection to find the row whose key is
        // "visit"; with no such row the index runs past the list and the test fails.
        while (!"visit".equals(((MainModel) readField(tiles.getAdapter(), "categoriesList", List.class)
                .get(position)).key)) {
            position++;
        }
        // Scrolled before layout, so holder can bind the tile's row.
        tiles.scrollToPosition(position);
        holder(tiles, position).performClick();
    }

    /** The request form of the visit screen's factory or exhibition tab. */
    private static Activity openForm(boolean factory) {
        Activity visit = Robolectric.buildActivity(VisitExhibitionAndFactoryActivity.class).setup().get();
        // The factory tab is the one shown first; only the exhibition form needs a tab click.
        if (!factory) {
            visit.findViewById(R.id.visitExhibitionLy).performClick();
        }
        // Runs the tab change before save is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        visit.findViewById(R.id.saveBtn).performClick();
        return next(visit, factory ? AddRequestKoswahVisitStepOneActivity.class
                : addRequestGalleryStepOnActivity.class);
    }

    /**
     * Builds the form directly, with no intent extras and no visit screen in front.
     */
    private static Activity stepOne(boolean factory) {
        Class<? extends Activity> screen = factory ? AddRequestKoswahVisitStepOneActivity.class
                : addRequestGalleryStepOnActivity.class;
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Waits for the fetched user and the nationalities, and picks the nationality, which is
     * preselected only when the user's answer came first.
     */
    private static void loaded(Activity one) {
        Spinner nationality = one.findViewById(R.id.nationalitySP);
        // The name shows once the user has been fetched; more than one nationality entry means the
        // list has loaded.
        TestBackend.waitFor(() -> text(one, R.id.nameEt).length() > 0 && nationality.getCount() > 1);
        nationality.setSelection(1);
    }

    /** Grants the permissions, lets TedPermission's screen answer and picks an image file. */
    private static File attachLetter(Activity one) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        one.findViewById(R.id.attachFileLy).performClick();
        // The permission screen is started from the application, so its intent is read from the
        // application's shadow, not the activity's.
        Intent permission = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(com.gun0912.tedpermission.TedPermissionActivity.class, permission).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(one).getNextStartedActivity();
        // The picker is a chooser whose wrapped intent is a GET_CONTENT request.
        assertEquals(Intent.ACTION_GET_CONTENT,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File letter = File.createTempFile("letter", ".png");
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(letter)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the chooser as a picked file would, with RESULT_OK and the letter's Uri.
        shadowOf(one).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(letter)));
        shadowOf(Looper.getMainLooper()).idle();
        return letter;
    }

    /** Picks the Hijri date three days ahead in the picker and returns it as shown. */
    private static String pickDate(Activity two) throws Exception {
        two.findViewById(R.id.visitDateEt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is a DialogFragment under the tag "HijriDatePickerDialog"; its AlertDialog
        // holds the wheels.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) ((FragmentActivity) two).getSupportFragmentManager()
                .findFragmentByTag("HijriDatePickerDialog")).getDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // Depth-first order puts the day, month and year wheels at indices 0, 1 and 2.
        collect(dialog.getWindow().getDecorView(), pickers);
        // Today in the Umm al-Qura calendar, moved three days on.
        UmmalquraCalendar date = new UmmalquraCalendar();
        date.add(Calendar.DAY_OF_MONTH, 3);
        // as a turn of each wheel: year, month, then day
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        turn.invoke(pickers.get(2), date.get(Calendar.YEAR), true);
        // MONTH is zero-based and is passed as it is; the shown date adds 1, so day 5 with MONTH 8
        // reads "05/09/" followed by the year.
        turn.invoke(pickers.get(1), date.get(Calendar.MONTH), true);
        turn.invoke(pickers.get(0), date.get(Calendar.DAY_OF_MONTH), true);
        // The positive button writes the picked date into the field and, as the no-room test
        // shows, asks for periods.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = text(two, R.id.visitDateEt);
        assertEquals(String.format(Locale.ROOT, "%02d/%02d/%d", date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.YEAR)), shown);
        return shown;
    }

    /** Waits for the success message, presses OK and checks that the main screen comes back. */
    private static String confirmSuccess(Activity two) {
        // The backend's answer comes later, so the helper waits for a showing AlertDialog before
        // reading it.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        String message = message();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK finishes the form; firstRequest then follows the MainActivity it started.
        assertTrue(two.isFinishing());
        return message;
    }

    /** Opens my requests from the main screen that the request form went back to. */
    private static String[] firstRequest(Activity two, boolean exhibition) {
        // The form's OK started MainActivity, which next consumes and builds.
        Activity main = next(two, MainActivity.class);
        row(main, 2);
        // The list shown first is the factory one; exhibition requests need their tab.
        if (exhibition) {
            main.findViewById(R.id.visitExhibitionLy).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView orders = main.findViewById(R.id.orderRv);
        TestBackend.waitFor(() -> orders.getAdapter() != null);
        // Exactly one row, because each test signs in with its own identity.
        assertEquals(1, orders.getAdapter().getItemCount());
        View item = holder(orders, 0);
        return new String[]{text(item, R.id.idTv), text(item, R.id.personNameTv), text(item, R.id.dateTimeTv)};
    }

    /**
     * Clicks a menu row of MainActivity and runs the screen change it posts.
     */
    private static void row(Activity main, int position) {
        holder(main.findViewById(R.id.menuRV), position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ helpers

    private static Activity next(Activity from, Class<? extends Activity> expected) {
        // Idles first, so starts posted to the looper have happened; with nothing started the null
        // intent fails the test.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Validation alerts show during the click; dismissing this one keeps the next expect from
     * finding it still showing.
     */
    private static void expect(Activity activity, int button, int message) {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertEquals(activity.getString(message), message());
        dialog.dismiss();
    }

    /**
     * Reads android.R.id.message of the latest dialog, whichever screen showed it.
     */
    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String page(Activity visit) {
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = visit.findViewById(R.id.webView);
        // Loaded as text, not as a URL's data, so its Arabic letters stay as they are.
        TestBackend.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The HTML passed in the last loadDataWithBaseURL call.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Goes through the decor view so one lookup serves both screens and list rows.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Measured and laid out first, so the holder at the position is bound; 3000 pixels of height
     * cover the rows used here.
     */
    private static View holder(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Does not look inside a NumberPicker, so only the wheels themselves are collected.
     */
    private static void collect(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * getDeclaredField looks only at the runtime class, not its superclasses; any reflection
     * failure becomes a failed assertion.
     */
    private static <T> T readField(Object owner, String name, Class<T> type) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return type.cast(field.get(owner));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A GET straight to the backend, with the token when one is given. */
    private static byte[] get(String path, String token) throws IOException {
        // path is appended to the backend's base URL; the body comes back as bytes whatever the
        // response status.
        Request.Builder request = new Request.Builder().url(TestBackend.start().url() + path);
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().bytes();
        }
    }
}
