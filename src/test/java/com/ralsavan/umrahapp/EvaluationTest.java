/*
 * Tests the services evaluation list (drawer row 4) with a new user signed in for each test. The
 * rows are general rates; an unrated row opens a sheet for a rating, and a rated row opens a
 * dialog that shows the rating. main and list are shared by the tests, and list is looked up again
 * on each call of rates(), because the home screen uses the same id. Most waits go through await,
 * which advances the main looper's clock. The paging test instead runs looper tasks one at a time,
 * so that it can watch page two being inserted.
 */
package com.ralsavan.umrahapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Activity.MainActivity;
import com.ralsavan.umrahapp.Adapter.GeneralRatesAdapter;
import com.willy.ratingbar.ScaleRatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** Services evaluation, drawer row 4: general rates page by page and the add-rate sheet. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

    /**
     * Built in setUp, with the evaluation row already clicked.
     */
    private MainActivity main;
    /**
     * Set only by rates(), and null until it is first called.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        TestBackend.start();
        // Each test rates as its own user, since the backend keeps ratings for the whole run.
        TestBackend.signIn(String.format(Locale.ROOT, "5%09d", System.nanoTime() % 1_000_000_000L), "secret1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.menuRV);
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 3000);
        // The click is not followed by idling, so each test starts by awaiting the list.
        menu.findViewHolderForAdapterPosition(4).itemView.performClick();
    }

    @Test
    public void anUnratedItemTakesARatingAndThenShowsIt() {
        // Waits until the list is the rates list and has laid-out rows.
        await(() -> rates() && list.getChildCount() > 0);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        String title = ((TextView) row.findViewById(R.id.titleTv)).getText().toString();
        // An unrated row hides ratedLy.
        assertEquals(View.GONE, row.findViewById(R.id.ratedLy).getVisibility());
        row.performClick();
        // The sheet shows the title of the row that opened it.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) sheet.findViewById(R.id.titleTv)).getText().toString());
        ((ScaleRatingBar) sheet.findViewById(R.id.rate)).setRating(2);
        ((EditText) sheet.findViewById(R.id.notesEt)).setText("More bins please");
        sheet.findViewById(R.id.sendBtn).performClick();
        // A valid send closes the sheet at once, and the rated state comes back from the backend
        // later.
        assertFalse(sheet.isShowing());

        // Waits until row 1 shows ratedLy; clicking it then opens the display dialog instead of
        // the sheet.
        await(() -> list.findViewHolderForAdapterPosition(1) != null && list.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.ratedLy).getVisibility() == View.VISIBLE);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) shown.findViewById(R.id.titleDisplayTv)).getText().toString());
        assertEquals(2f, ((ScaleRatingBar) shown.findViewById(R.id.rated)).getRating(), 0f);
        assertEquals("More bins please", ((TextView) shown.findViewById(R.id.notesTv)).getText().toString());
    }

    @Test
    public void theSheetAsksForARatingThenForNotesUpToThreeStars() {
        await(() -> rates() && list.getChildCount() > 0);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ScaleRatingBar rate = sheet.findViewById(R.id.rate);
        View notes = sheet.findViewById(R.id.notesEt);

        // Sending with no stars gives choose_rate. At 3 stars the notes field shows and becomes
        // required.
        assertEquals(main.getString(R.string.choose_rate), sendAndReadAlert(sheet));
        rate.setRating(3);
        assertEquals(View.VISIBLE, notes.getVisibility());
        assertEquals(main.getString(R.string.enter_notes), sendAndReadAlert(sheet));

        // At 4 stars the notes field hides and the rating is sent without notes.
        rate.setRating(4);
        assertEquals(View.GONE, notes.getVisibility());
        sheet.findViewById(R.id.sendBtn).performClick();
        await(() -> list.findViewHolderForAdapterPosition(2) != null && list.findViewHolderForAdapterPosition(2)
                .itemView.findViewById(R.id.ratedLy).getVisibility() == View.VISIBLE);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(4f, ((ScaleRatingBar) shown.findViewById(R.id.rated)).getRating(), 0f);
        // The display dialog hides the notes view for a rating sent without notes.
        assertEquals(View.GONE, shown.findViewById(R.id.notesTv).getVisibility());
    }

    @Test
    public void aRowRatedWithItsOwnStarsKeepsTheRatingAfterScrollingAway() {
        await(() -> rates() && list.getChildCount() > 0);
        // Rows that leave the screen are bound again to others at once.
        list.setItemViewCacheSize(0);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        String title = ((TextView) row.findViewById(R.id.titleTv)).getText().toString();
        ((ScaleRatingBar) row.findViewById(R.id.rate)).setRating(5);
        row.findViewById(R.id.sendBtn).performClick();
        list.scrollBy(0, 10000);
        // The row's view is now bound to some position other than 0, or to none.
        assertNotEquals(0, list.getChildAdapterPosition(row));
        // The answer comes while the row shows another item, or none.
        TestBackend.waitFor(() -> ShadowToast.getLatestToast() != null);
        // After scrolling back, item 0 must show 5 stars. The answer has to update the item that
        // was rated, not whatever the recycled view showed when it came.
        list.scrollBy(0, -10000);
        await(() -> list.findViewHolderForAdapterPosition(0) != null && list.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.ratedLy).getVisibility() == View.VISIBLE);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) shown.findViewById(R.id.titleDisplayTv)).getText().toString());
        assertEquals(5f, ((ScaleRatingBar) shown.findViewById(R.id.rated)).getRating(), 0f);
    }

    @Test
    public void theNextPageIsInsertedAfterTheFirst() throws InterruptedException {
        List<int[]> inserted = new ArrayList<>();
        // One message at a time, so the watch starts as soon as page 1 is shown.
        for (long end = System.currentTimeMillis() + 10000; !rates() && System.currentTimeMillis() < end;
                Thread.sleep(5)) {
            while (!shadowOf(Looper.getMainLooper()).isIdle() && !rates()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // The observer is registered only after page one is in place, so it records only the
        // inserts that follow.
        assertEquals(10, list.getAdapter().getItemCount());
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(new int[]{positionStart, itemCount});
            }
        });
        await(() -> list.getChildCount() > 0);
        list.scrollToPosition(9);
        // Scrolling to row 9 asks for page two, which brings the count to twelve.
        await(() -> list.getAdapter().getItemCount() == 12);
        // Page 2 (two items) takes the place of the loading row after the ten of page 1.
        int[] last = inserted.get(inserted.size() - 1);
        // The last insert recorded must start at position 10 and add 2 items.
        assertEquals("10+2", last[0] + "+" + last[1]);
    }

    /** Whether the evaluation list (the home screen has a list of the same id) shows its rates. */
    private boolean rates() {
        // Looked up again on each call, so list follows whichever screen currently has that id.
        list = main.findViewById(R.id.servicesRv);
        return list != null && list.getAdapter() instanceof GeneralRatesAdapter;
    }

    private static String sendAndReadAlert(Dialog sheet) {
        sheet.findViewById(R.id.sendBtn).performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // The text is read first, and then the alert is dismissed so that it does not cover the
        // sheet.
        String message = ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
        alert.dismiss();
        return message;
    }

    /** Runs the main looper, with its clock, until done holds. */
    private static void await(BooleanSupplier done) {
        // Each check advances the looper's clock by 100 ms, so delayed posts such as the next-page
        // request can fire.
        TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }
}
