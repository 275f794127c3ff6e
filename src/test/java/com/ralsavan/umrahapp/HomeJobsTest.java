/*
 * Drives the home screen, the main fragment, the version check, settings and the push service
 * through Robolectric against TestBackend. Package-level static helpers start the app through its
 * splash, click list rows, and take each started intent off the shadow activity's queue. route
 * reduces an intent to a short string so a whole row of tiles can be compared as one list. Where a
 * delay has to pass, idle moves the main looper's clock by hand, while backend answers are awaited
 * with TestBackend.waitFor.
 */
package com.ralsavan.umrahapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.ralsavan.umrahapp.Activity.MainActivity;
import com.ralsavan.umrahapp.Activity.SettingActivity;
import com.ralsavan.umrahapp.Activity.SplashActivity;
import com.ralsavan.umrahapp.Adapter.MainAdapter;
import com.ralsavan.umrahapp.Classes.MyFirebaseMessagingService;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Dialog.AppVersionDialog;
import com.ralsavan.umrahapp.Fragment.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The qualifiers fix every test here to a 400 by 780 dp screen, so tile layouts, and which rows
 * get bound, are the same on each run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h780dp")
public class HomeJobsTest {

    @Before
    public void setUp() {
        // Each test starts or reaches the backend before any activity asks it for data.
        TestBackend.start();
    }

    @Test
    public void homeSliderTilesSheetAndNewsRowRoute() {
        MainActivity main = startMain();
        RecyclerView slider = slider(main);
        // Slider page 0 opens the news list and page 1 the posts; page 2 opens a dialog instead,
        // which is dismissed so it is not showing when the tiles are tapped.
        clickRow(slider, 0);
        assertEquals("NewsActivity", route(started(main)));
        clickRow(slider, 1);
        assertEquals("PostsActivity", route(started(main)));
        clickRow(slider, 2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The backend lists eleven items; "Quran application" has status false and is dropped.
        RecyclerView tiles = main.findViewById(R.id.servicesRv);
        // The azkar tile opens a link rather than a screen, so its expected route is the image
        // path on the backend's own url.
        String url = TestBackend.start().url();
        // Ten routes in tile order; the two CategoriesActivity tiles differ only by the isTracks
        // extra, which route turns into a tracks or services suffix.
        assertEquals(Arrays.asList("AssemblyPointsListActivity", "EntrancesListActivity",
                "CategoriesActivity tracks", "ChapelsListActivity", "CategoriesActivity services",
                "ContactBossActivity", "SignInActivity", url + "/images/azkar-book.png",
                "SupplicationsActivity", "https://apps.example/tanaqol"), routes(main, tiles));
        // Tile 0's intent carries the name shown on that tile as its title extra.
        clickRow(tiles, 0);
        TextView name = tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nameTxt);
        assertEquals(name.getText().toString(), started(main).getStringExtra("title"));

        // The grid icon opens a sheet with the same services; picking row 3 must close it and open
        // the same screen as home tile 3.
        main.findViewById(R.id.gridServiceImg).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        clickRow(sheet.findViewById(R.id.servicesRv), 3);
        assertFalse(sheet.isShowing());
        assertEquals("ChapelsListActivity", route(started(main)));

        // The second news row, position 1, carries newsId 2.
        clickRow(main.findViewById(R.id.latestNewsRv), 1);
        assertEquals(2, started(main).getIntExtra("newsId", 0));
    }

    @Test
    public void mainFragmentTogglesItsLayoutAndRoutesTilesByKey() {
        MainActivity main = startMain();
        // commitNow attaches MainFragment at once, so its list can be looked up on the next line.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new MainFragment()).commitNow();
        RecyclerView tiles = main.findViewById(R.id.rv);
        TestBackend.waitFor(() -> tiles.getAdapter() != null);

        // The vertical icon swaps the grid for another layout manager. Here the tiles open
        // AssemblyPointsActivity and its like, not the list screens opened from home, in their own
        // order and eight in all.
        main.findViewById(R.id.verticalImg).performClick();
        assertFalse(tiles.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(Arrays.asList("AssemblyPointsActivity", "EntrancesActivity", "CategoriesActivity tracks",
                "ContactBossActivity", "ChapelsActivity", "CategoriesActivity services", "SignInActivity",
                TestBackend.start().url() + "/images/azkar-book.png"), routes(main, tiles));
        main.findViewById(R.id.gridImg).performClick();
        assertTrue(tiles.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(8, tiles.getAdapter().getItemCount());
        // Another screen's tiles, still empty, leave these as they are.
        new MainAdapter(main, new ArrayList<>(), true, null);
        // The count is read again after that construction, so building an adapter with an empty
        // list must not change the list attached here.
        assertEquals(8, tiles.getAdapter().getItemCount());
    }

    @Test
    public void appVersionDialogOnlyWhenTheBackendsVersionIsHigher() {
        // The backend's android version is 2.2; a version with two dots is no plain number.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Rx hands an error of its callbacks to the thread's handler, which on a phone ends the app.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // Rethrowing as AssertionError makes an error handed to this thread's handler fail the
        // test; the finally block puts the old handler back for later tests.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError(e);
        });
        try {
            // 2.2 equals the backend's version, and 2.2.1 does not parse as a plain number;
            // neither may bring up the update dialog.
            for (String installed : new String[]{"2.2", "2.2.1"}) {
                info.versionName = installed;
                startMain();
                // With no event to wait for, the test lets half a second of wall time pass so the
                // version answer has come back before the dialog check.
                long answered = System.currentTimeMillis() + 500;
                TestBackend.waitFor(() -> System.currentTimeMillis() > answered);
                assertFalse(ShadowDialog.getLatestDialog() instanceof AppVersionDialog);
            }
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }

        // 2.1 is lower than 2.2, so this start must show the update dialog; its button closes it
        // and opens the store page for this package.
        info.versionName = "2.1";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppVersionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.updateBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.ralsavan.umrahapp", started(main).getDataString());
    }

    @Test
    public void settingsLanguageRestartsAtSplashAndSwitchIsKeptForTheNextStart() {
        MainActivity main = startMain();
        // Drawer row 7 opens the settings screen, where notifications start switched on.
        clickRow(main.findViewById(R.id.menuRV), 7);
        Activity settings = open(main);
        assertTrue(settings instanceof SettingActivity);
        SwitchCompat notifications = settings.findViewById(R.id.notificationSw);
        assertTrue(notifications.isChecked());
        // Turning the switch off is stored on UserAuth at once.
        notifications.performClick();
        assertFalse(UserAuth.getInstance().isNotificationOn());

        settings.findViewById(R.id.changeLanguageLy).performClick();
        // No language was stored, so the app runs in Arabic: the user picks English.
        ShadowDialog.getLatestDialog().findViewById(R.id.englishRa).performClick();
        assertTrue(settings.isFinishing());
        // The language change finishes settings and restarts at the splash with
        // FLAG_ACTIVITY_CLEAR_TOP set.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The splash is rebuilt from that intent, and 2500 ms of looper time pass so it moves on
        // to home, which must now use English.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        idle(2500);
        Activity home = open(splash);
        assertEquals("en", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Home", ((TextView) home.findViewById(R.id.aTitle)).getText().toString());
        // Back in settings on this new start, the switch must still be off.
        clickRow(home.findViewById(R.id.menuRV), 7);
        SwitchCompat reopened = open(home).findViewById(R.id.notificationSw);
        assertFalse(reopened.isChecked());
    }

    @Test
    public void pushMessagePostsNotificationsThatEachOpenTheApp() throws PendingIntent.CanceledException {
        // Three messages: data with a title and body, data with a title only, and a notification
        // message.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle data = new Bundle();
        data.putString("title", "Gate 79 is closed");
        data.putString("body", "Use King Abdulaziz Gate");
        service.onMessageReceived(new RemoteMessage(data));
        Bundle noBody = new Bundle();
        noBody.putString("title", "Lost and found");
        service.onMessageReceived(new RemoteMessage(noBody));
        Bundle notification = new Bundle();
        // A notification message, in the keys FCM hands it over with.
        notification.putString("gcm.n.e", "1");
        notification.putString("gcm.n.title", "Friday sermon");
        service.onMessageReceived(new RemoteMessage(notification));

        // The order of the posted notifications is not relied on. Each is reduced to title or
        // title/text, gathered in a set and compared as a set.
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(3, posted.size());
        HashSet<String> texts = new HashSet<>();
        for (Notification n : posted) {
            CharSequence text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            texts.add(n.extras.getString(Notification.EXTRA_TITLE) + (text == null ? "" : "/" + text));
            // Sending each content intent must start SplashActivity; getNextStartedActivity takes
            // that intent off the queue so the next pass checks its own.
            n.contentIntent.send();
            assertEquals(SplashActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(new HashSet<>(Arrays.asList("Gate 79 is closed/Use King Abdulaziz Gate",
                "Lost and found", "Friday sermon")), texts);
    }

    /** The app's start with a language already chosen: the splash, then home with its tiles. */
    static MainActivity startMain() {
        // The language is marked as chosen before the splash is built. The helper then waits for
        // settings from the backend and advances the looper 2500 ms so the splash's delayed start
        // runs. Last, it waits for the tiles' adapter so callers can tap tiles at once.
        UserAuth.getInstance().setLangFirst(true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestBackend.waitFor(() -> UserAuth.getInstance().getSettings() != null);
        idle(2500);
        MainActivity main = (MainActivity) open(splash);
        RecyclerView tiles = main.findViewById(R.id.servicesRv);
        TestBackend.waitFor(() -> tiles.getAdapter() != null);
        return main;
    }

    static RecyclerView slider(Activity main) {
        // The slider view's first child is the RecyclerView that holds its pages.
        return (RecyclerView) ((ViewGroup) main.findViewById(R.id.slider_view)).getChildAt(0);
    }

    static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void clickRow(RecyclerView list, int position) {
        // Scrolling binds the row, and 100 ms of looper time lets the layout run. A position that
        // is still not bound makes findViewHolderForAdapterPosition return null and the click
        // throw.
        list.scrollToPosition(position);
        idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The next screen or link the activity opens, once the backend has answered. */
    static Intent started(Activity from) {
        // peek leaves the intent queued while waiting; get then removes it, so each call returns
        // the next intent in order.
        TestBackend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    static Activity open(Activity from) {
        return build(started(from));
    }

    static Activity build(Intent intent) {
        try {
            // The class named in the intent's component is loaded and built with that same intent,
            // so its extras reach the new screen; an unknown class fails as an AssertionError.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> routes(Activity from, RecyclerView tiles) {
        List<String> routes = new ArrayList<>();
        // Taps every tile in order and records where each one goes.
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            clickRow(tiles, i);
            routes.add(route(started(from)));
        }
        // Each pass took at least one intent and none is left, so the tiles together started
        // exactly as many intents as there are tiles.
        assertNull(shadowOf(from).getNextStartedActivity());
        return routes;
    }

    private static String route(Intent intent) {
        // A link intent has no component, so its route is its data string.
        if (intent.getComponent() == null) {
            return intent.getDataString();
        }
        // getShortClassName gives .Activity.NewsActivity for a class in the Activity package,
        // which becomes NewsActivity. An isTracks extra adds tracks or services, as in
        // CategoriesActivity tracks.
        String name = intent.getComponent().getShortClassName().replace(".Activity.", "");
        return intent.hasExtra("isTracks") ? name + (intent.getBooleanExtra("isTracks", false) ? " tracks" : " services") : name;
    }
}
