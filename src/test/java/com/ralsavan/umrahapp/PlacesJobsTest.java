/*
 * Walks the assembly points, chapels, entrances, tracks and services screens against TestBackend,
 * with each test signing in a new user first. clickTile finds a home tile by its icon's drawable
 * state, and the resulting intent is built with open or next, which both check the screen's class.
 * row forces a large layout so rows are bound before they are tapped. detailsOfRow checks the
 * details screen, its single map marker and its directions link; rateAndReopen rates the place and
 * checks that the rate button stays hidden on a fresh visit.
 */
package com.ralsavan.umrahapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralsavan.umrahapp.Activity.AssemblyPointDetailsActivity;
import com.ralsavan.umrahapp.Activity.AssemblyPointsActivity;
import com.ralsavan.umrahapp.Activity.AssemblyPointsListActivity;
import com.ralsavan.umrahapp.Activity.CategoriesActivity;
import com.ralsavan.umrahapp.Activity.ChapelsActivity;
import com.ralsavan.umrahapp.Activity.ChapelsDetailsActivity;
import com.ralsavan.umrahapp.Activity.ChapelsListActivity;
import com.ralsavan.umrahapp.Activity.EntrancesActivity;
import com.ralsavan.umrahapp.Activity.EntrancesDetailsActivity;
import com.ralsavan.umrahapp.Activity.EntrancesListActivity;
import com.ralsavan.umrahapp.Activity.MainActivity;
import com.ralsavan.umrahapp.Activity.ServicesActivity;
import com.ralsavan.umrahapp.Activity.ServicesDetailsActivity;
import com.ralsavan.umrahapp.Activity.ServicesListActivity;
import com.ralsavan.umrahapp.Activity.TrackDetailsActivity;
import com.ralsavan.umrahapp.Activity.TracksActivity;
import com.ralsavan.umrahapp.Activity.TracksListActivity;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Dialog.ServicesMsgDialog;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPoint;
import com.ralsavan.umrahapp.Network.Model.Categories.Category;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Assembly points, chapels, entrances, tracks and services: from the home tiles through the lists
 * to the details screens and their rating, plus the map screens started with their extras.
 */
@RunWith(RobolectricTestRunner.class)
public class PlacesJobsTest {

    /**
     * Access token of this test's signed-in user, used to read an entrance back from the backend
     * as that user.
     */
    private String token;

    @Before
    public void setUp() {
        TestBackend.start();
        // English is set before any screen is built.
        UserAuth.getInstance().setLang("en");
        // Ratings are kept per user on the backend, which lives for the whole run.
        token = TestBackend.signIn(String.format(Locale.ROOT, "29%08d", System.nanoTime() / 1000 % 100000000L),
                "Secret123").accessToken;
    }

    @Test
    public void assemblyPointsTileShowsItsNoticeOnceAndOpensAPointToRate() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tile is found by its icon, and its intent carries the des text that the notice
        // dialog must show on the first row tap.
        Intent listIntent = clickTile(main, R.drawable.ic_assembly_points);
        Activity list = open(listIntent, AssemblyPointsListActivity.class);
        row(list, R.id.pointsRv, 0);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof ServicesMsgDialog && notice.isShowing());
        assertEquals(listIntent.getStringExtra("des"), text(notice.findViewById(R.id.msgTv)));
        notice.findViewById(R.id.followUpBtn).performClick();
        assertFalse(notice.isShowing());

        // A second list screen built from the same intent shows no notice on the same tap, so the
        // notice appears only once.
        row(open(listIntent, AssemblyPointsListActivity.class), R.id.pointsRv, 0);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest instanceof ServicesMsgDialog && latest.isShowing());

        // The details come from row 0 of the first list screen, and the directions link must start
        // with the expected geo prefix.
        Activity details = detailsOfRow(list, 0, AssemblyPointDetailsActivity.class, "geo:21.4237,39.8251?q=");
        RecyclerView images = details.findViewById(R.id.moreImgRv);
        assertEquals(View.VISIBLE, details.findViewById(R.id.moreImgLy).getVisibility());
        assertEquals(2, images.getAdapter().getItemCount());
        // Tapping the second extra image opens an image dialog. It is dismissed first so that the
        // rating dialog is the latest one in rateAndReopen.
        row(details, R.id.moreImgRv, 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        rateAndReopen(details);
    }

    @Test
    public void chapelsTileListsChapelsAndOpensAChapelToRate() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity list = open(clickTile(main, R.drawable.ic_locations_chapels), ChapelsListActivity.class);
        rateAndReopen(detailsOfRow(list, 0, ChapelsDetailsActivity.class, "geo:21.422,39.8245?q="));
    }

    @Test
    public void entrancesTileListsGatesAndOpensAGateToRate() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity list = open(clickTile(main, R.drawable.ic_gathering_point), EntrancesListActivity.class);
        rateAndReopen(detailsOfRow(list, 0, EntrancesDetailsActivity.class, "geo:21.4244,39.8256?q="));
    }

    @Test
    public void tracksTileShowsTrackCategoriesThenTracksOfOneToRate() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent categoriesIntent = clickTile(main, R.drawable.ic_paths_colors);
        // The default of false makes this pass only if isTracks is present and true.
        assertTrue(categoriesIntent.getBooleanExtra("isTracks", false));
        Activity categories = open(categoriesIntent, CategoriesActivity.class);
        View first = row(categories, R.id.categoriesRv, 0);
        // The category row shows its point count followed by the point string, here 2.
        assertEquals("2 " + categories.getString(R.string.point), text(first.findViewById(R.id.pointsCountTv)));
        // The notice raised by the first row tap is closed; a fresh categories screen then shows
        // none.
        ShadowDialog.getLatestDialog().findViewById(R.id.followUpBtn).performClick();
        row(open(categoriesIntent, CategoriesActivity.class), R.id.categoriesRv, 0);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest instanceof ServicesMsgDialog && latest.isShowing());

        // The same first row, tapped again on the first screen, opens the tracks of that category,
        // two of them.
        first.performClick();
        Activity list = next(categories, TracksListActivity.class);
        assertEquals(2, rowCount(list));
        rateAndReopen(detailsOfRow(list, 0, TrackDetailsActivity.class, "geo:21.4225,39.8262?q="));
    }

    @Test
    public void servicesTileShowsServiceCategoriesThenServicesOfOneToRate() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent categoriesIntent = clickTile(main, R.drawable.ic_service_sites);
        // The default of true makes this pass only if isTracks is present and false.
        assertFalse(categoriesIntent.getBooleanExtra("isTracks", true));
        Activity categories = open(categoriesIntent, CategoriesActivity.class);
        row(categories, R.id.categoriesRv, 0).performClick();
        Activity list = next(categories, ServicesListActivity.class);
        assertEquals(2, rowCount(list));
        rateAndReopen(detailsOfRow(list, 0, ServicesDetailsActivity.class, "geo:21.4215,39.8242?q="));
    }

    @Test
    public void ratingNeedsStarsThenANoteForLowStarsAndSendsBoth() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity list = open(clickTile(main, R.drawable.ic_gathering_point), EntrancesListActivity.class);
        // Row 1 is used here, and only the geo: prefix is checked.
        Activity details = detailsOfRow(list, 1, EntrancesDetailsActivity.class, "geo:");
        details.findViewById(R.id.rateBtn).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        View send = rating.findViewById(R.id.rateBtn);

        // Sending with no stars only shows the select_rate toast. Two stars without a note shows
        // enter_notes and keeps the dialog open, so a low rating needs a note.
        send.performClick();
        assertEquals(details.getString(R.string.select_rate), ShadowToast.getTextOfLatestToast());
        ((ScaleRatingBar) rating.findViewById(R.id.rate)).setRating(2);
        send.performClick();
        assertEquals(details.getString(R.string.enter_notes), ShadowToast.getTextOfLatestToast());
        assertTrue(rating.isShowing());

        ((EditText) rating.findViewById(R.id.commentEr)).setText("Too crowded at noon");
        // With a note the send goes through; the test waits for the dialog to close, and the rate
        // button must then be hidden.
        send.performClick();
        TestBackend.waitFor(() -> !rating.isShowing());
        assertEquals(View.GONE, details.findViewById(R.id.rateBtn).getVisibility());
        // Entrance 2 is fetched with OkHttp as the same user, and its JSON must hold the rating as
        // 2.0 together with the note.
        Request request = new Request.Builder().url(TestBackend.start().url() + "/api/v2/entrances/2")
                .header("Authorization", "Bearer " + token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String body = response.body().string();
            assertTrue(body, body.contains("\"rate\":{\"rate\":2.0,\"comment\":\"Too crowded at noon\"}"));
        }
    }

    @Test
    public void aPointGoneFromTheBackendShowsItsMessage() {
        // The backend is asked for id 999, a point this test expects it not to hold.
        AssemblyPoint gone = new Gson().fromJson("{\"id\":999,\"name\":\"Gone\"}", AssemblyPoint.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackDetailsActivity.class)
                .putExtra("pointObj", gone);
        Activity details = Robolectric.buildActivity(TrackDetailsActivity.class, intent).setup().get();
        // The screen must show an AlertDialog whose message is neither empty nor the generic
        // fallback text, and it must leave the title blank.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        String message = text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message));
        assertFalse(message.isEmpty());
        assertNotEquals("Unknown error occurred! Check LogCat.", message);
        assertEquals("", text(details.findViewById(R.id.titleTv)));
    }

    @Test
    public void mapScreensMarkTheBackendsPointsAndOpenTheTappedOnesDetails() {
        Category category = new Gson().fromJson("{\"id\":1,\"name\":\"First\"}", Category.class);
        // Each row holds the map screen, the details screen its markers open, and how many points
        // it should show.
        Object[][] screens = {
                {AssemblyPointsActivity.class, AssemblyPointDetailsActivity.class, 3},
                {ChapelsActivity.class, ChapelsDetailsActivity.class, 2},
                {EntrancesActivity.class, EntrancesDetailsActivity.class, 3},
                {TracksActivity.class, TrackDetailsActivity.class, 2},
                {ServicesActivity.class, ServicesDetailsActivity.class, 2}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> mapClass = (Class<? extends Activity>) screen[0];
            // Every map screen gets a title and the same category, with id 1.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), mapClass)
                    .putExtra("title", "Map").putExtra("category", category);
            Activity map = Robolectric.buildActivity(mapClass, intent).setup().get();
            // List rows and map markers must both match the expected count; the class name labels
            // any failure.
            assertEquals(mapClass.getSimpleName(), screen[2], rowCount(map));
            ViewGroup markers = markers(map);
            assertEquals(mapClass.getSimpleName(), screen[2], markers.getChildCount());

            // Tapping the last marker opens the details screen with a pointObj extra named after
            // that marker's label.
            View last = markers.getChildAt(markers.getChildCount() - 1);
            last.performClick();
            Intent opened = shadowOf(map).getNextStartedActivity();
            assertEquals(((Class<?>) screen[1]).getName(), opened.getComponent().getClassName());
            assertEquals(text(last), ((AssemblyPoint) opened.getSerializableExtra("pointObj")).getName());
        }
    }

    /** Opens a list row's details and checks name, description, the one marker and directions. */
    private static Activity detailsOfRow(Activity list, int position, Class<? extends Activity> detailsClass,
                                         String geo) {
        View row = row(list, R.id.pointsRv, position);
        String name = text(row.findViewById(R.id.titleTv));
        row.performClick();
        Activity details = next(list, detailsClass);
        // loaded waits for the title, so the name checks see the backend's data.
        loaded(details);
        assertEquals(name, text(details.findViewById(R.id.titleTv)));
        assertFalse(text(details.findViewById(R.id.contentTv)).isEmpty());
        ViewGroup markers = markers(details);
        // A details map holds just one marker, labelled with the row's name.
        assertEquals(1, markers.getChildCount());
        assertEquals(name, text(markers.getChildAt(0)));

        details.findViewById(R.id.goPointBtn).performClick();
        Intent go = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, go.getAction());
        // The directions intent is ACTION_VIEW on a geo URI that starts with the given prefix and
        // ends with zoom 16.
        assertTrue(go.getDataString(), go.getDataString().startsWith(geo) && go.getDataString().endsWith("&z=16"));
        return details;
    }

    /** Rates with five stars (no note needed) and checks that the rating stays on a new visit. */
    private static void rateAndReopen(Activity details) {
        // The rate button must be visible before rating; five stars need no note.
        View rateBtn = details.findViewById(R.id.rateBtn);
        assertEquals(View.VISIBLE, rateBtn.getVisibility());
        rateBtn.performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((ScaleRatingBar) rating.findViewById(R.id.rate)).setRating(5);
        rating.findViewById(R.id.rateBtn).performClick();
        // The button is checked only after the dialog has closed.
        TestBackend.waitFor(() -> !rating.isShowing());
        assertEquals(View.GONE, rateBtn.getVisibility());

        // A new screen built from the same intent and class must load with the button already
        // hidden, so the hidden state does not come from the old screen.
        Activity again = open(details.getIntent(), details.getClass());
        loaded(again);
        assertEquals(View.GONE, again.findViewById(R.id.rateBtn).getVisibility());
    }

    /** Waits for the details and lets any further answer arrive. */
    private static void loaded(Activity details) {
        // After the title appears, five rounds of a 60 ms real sleep and 100 ms of looper time let
        // later answers from other threads arrive and their posted work run. That adds up to about
        // 300 ms of wall time and 500 ms of looper time.
        TestBackend.waitFor(() -> !text(details.findViewById(R.id.titleTv)).isEmpty());
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static Intent clickTile(Activity main, int icon) {
        RecyclerView tiles = main.findViewById(R.id.servicesRv);
        TestBackend.waitFor(() -> tiles.getAdapter() != null);
        // Drawables loaded from one resource normally share a ConstantState, so equal states find
        // the tile with that icon without reading its text.
        Object wanted = ContextCompat.getDrawable(main, icon).getConstantState();
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            View tile = row(main, R.id.servicesRv, i);
            if (((ImageView) tile.findViewById(R.id.img)).getDrawable().getConstantState().equals(wanted)) {
                tile.performClick();
                // The tile's intent is taken off the queue and returned without building its
                // screen.
                return shadowOf(main).getNextStartedActivity();
            }
        }
        // A missing icon fails the test.
        throw new AssertionError("no tile with that icon");
    }

    /** The list's row at position, once the backend's answer has filled the list. */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Waits for the adapter; an exact 4000 by 4000 layout then binds as many rows as fit, so
        // findViewHolderForAdapterPosition can find them.
        TestBackend.waitFor(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rowCount(Activity activity) {
        // Calling row first waits for the list to be filled before its count is read.
        row(activity, R.id.pointsRv, 0);
        return ((RecyclerView) activity.findViewById(R.id.pointsRv)).getAdapter().getItemCount();
    }

    /** The stand-in map draws one label per marker. */
    private static ViewGroup markers(Activity activity) {
        // The map fragment's view holds the marker labels in its first child view group.
        View map = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.map).getView();
        return (ViewGroup) ((ViewGroup) map).getChildAt(0);
    }

    private static Activity next(Activity from, Class<? extends Activity> expected) {
        // Takes the next intent off the queue and builds the expected screen from it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(intent, expected);
    }

    private static Activity open(Intent intent, Class<? extends Activity> expected) {
        // A screen of any other class fails the test before anything is built.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static String text(View view) {
        // Any view other than a TextView fails with a ClassCastException.
        return ((TextView) view).getText().toString();
    }
}
