/*
 * Tests the news, posts, supplications and about screens, opened from the home slider, tiles and
 * drawer through HomeJobsTest's helpers. Lists load a first page of ten, and scrolling to the end
 * asks for a second page of two, so twelve rows is the full list. Refreshes are played through
 * pullToRefresh. Taps on rows check the detail screens, their image dialogs and links, and the
 * backend's message for a missing item. The supplications notice is checked to show on the first
 * visit only, and the about page and the way back home are checked last.
 */
package com.ralsavan.umrahapp;

import static com.ralsavan.umrahapp.HomeJobsTest.build;
import static com.ralsavan.umrahapp.HomeJobsTest.clickRow;
import static com.ralsavan.umrahapp.HomeJobsTest.idle;
import static com.ralsavan.umrahapp.HomeJobsTest.open;
import static com.ralsavan.umrahapp.HomeJobsTest.slider;
import static com.ralsavan.umrahapp.HomeJobsTest.startMain;
import static com.ralsavan.umrahapp.HomeJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralsavan.umrahapp.Activity.MainActivity;
import com.ralsavan.umrahapp.Activity.NewsDetailsActivity;
import com.ralsavan.umrahapp.Dialog.ServicesMsgDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** On this screen a first page of ten rows leaves the next page to the user's scrolling. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h480dp")
public class ContentJobsTest {

    @Before
    public void setUp() {
        // Each test loads its lists and details from the backend.
        TestBackend.start();
    }

    @Test
    public void newsRefreshesThenLoadsTheNextPageOnceAndOpensDetails() {
        MainActivity main = startMain();
        // Slider row 0 opens the news list, and open builds the activity that main started.
        clickRow(slider(main), 0);
        Activity news = open(main);
        RecyclerView list = news.findViewById(R.id.newsRv);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        RecyclerView.Adapter<?> first = list.getAdapter();
        // The first answer holds one page of ten rows.
        assertEquals(10, first.getItemCount());
        // The old rows ask for their next page 50 ms after the scroll, while the refresh is
        // answered: that page lands in the old rows, and the new rows load it once.
        list.scrollBy(0, 10000);
        // A refresh swaps in a new adapter, so the test waits for the adapter object itself to
        // change.
        pullToRefresh(news.findViewById(R.id.swipeRefreshLayout));
        TestBackend.waitFor(() -> list.getAdapter() != first);
        // Advances the looper past the 50 ms delay after which the old rows ask for their next
        // page.
        idle(100);
        // The old adapter reaches 10 + 2 = 12, while the new one still holds only its own first
        // page.
        TestBackend.waitFor(() -> first.getItemCount() == 12);
        assertEquals(10, list.getAdapter().getItemCount());

        // Scrolling the new list to its tenth row is what asks for page two.
        list.scrollToPosition(9);
        idle(100);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() >= 12);
        // Waits half a second of real time. If the page were loaded a second time, the count would
        // reach 14 rather than 12.
        long settled = System.currentTimeMillis() + 500;
        TestBackend.waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(12, list.getAdapter().getItemCount());

        // The twelfth row is the second item of page two and carries newsId 12.
        clickRow(list, 11);
        Intent intent = started(news);
        assertEquals(12, intent.getIntExtra("newsId", 0));
        Activity details = build(intent);
        TextView content = details.findViewById(R.id.contentTv);
        TestBackend.waitFor(() -> content.length() > 0);
        // Tapping the details image opens a dialog.
        details.findViewById(R.id.img).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newsDetailsOfAMissingItemShowsTheBackendsMessage() {
        // No news item has id 99, so the backend answers with an error rather than details.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class).putExtra("newsId", 99);
        Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The alert shows the backend's own Arabic text word for word.
        assertEquals("العنصر المطلوب غير موجود", message.getText().toString());
    }

    @Test
    public void postsRefreshAndDetailsShowContentImageAndLink() {
        MainActivity main = startMain();
        // Slider row 1 opens the posts list.
        clickRow(slider(main), 1);
        Activity posts = open(main);
        RecyclerView list = posts.findViewById(R.id.newsRv);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        RecyclerView.Adapter<?> first = list.getAdapter();
        pullToRefresh(posts.findViewById(R.id.swipeRefreshLayout));
        TestBackend.waitFor(() -> list.getAdapter() != first);
        // After the refresh the posts list holds three rows.
        assertEquals(3, list.getAdapter().getItemCount());

        // The first post has both a link and an image.
        clickRow(list, 0);
        Activity post = open(posts);
        TextView link = post.findViewById(R.id.urlTv);
        TestBackend.waitFor(() -> link.length() > 0);
        link.performClick();
        // Tapping the link starts an activity with the URL as its data.
        assertEquals("https://guide.example/umrah-steps", started(post).getDataString());
        post.findViewById(R.id.contentImg).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The second post has neither, and both views are hidden with GONE rather than left empty.
        clickRow(list, 1);
        Activity plain = open(posts);
        TextView title = plain.findViewById(R.id.titleTv);
        TestBackend.waitFor(() -> title.length() > 0);
        assertEquals(View.GONE, plain.findViewById(R.id.contentImg).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.urlTv).getVisibility());
    }

    @Test
    public void supplicationsNoticeShowsOnceAndTheListPages() {
        MainActivity main = startMain();
        // Home tile 8 opens the supplications list; its intent is kept so that the same screen can
        // be opened twice.
        clickRow(main.findViewById(R.id.servicesRv), 8);
        Intent intent = started(main);
        Activity first = build(intent);
        RecyclerView list = first.findViewById(R.id.pointsRv);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof ServicesMsgDialog && notice.isShowing());
        // The notice text is the intent's "des" extra.
        assertEquals(intent.getStringExtra("des"), ((TextView) notice.findViewById(R.id.msgTv)).getText().toString());
        notice.findViewById(R.id.followUpBtn).performClick();
        // followUpBtn closes the notice.
        assertFalse(notice.isShowing());

        list.scrollToPosition(9);
        idle(100);
        // Scrolling to row 9 loads page two, bringing the list to twelve.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 12);

        // A second visit with the same intent shows no notice, so the first showing is remembered
        // beyond the activity.
        Activity again = build(intent);
        RecyclerView list2 = again.findViewById(R.id.pointsRv);
        TestBackend.waitFor(() -> list2.getAdapter() != null);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ServicesMsgDialog);
    }

    @Test
    public void aboutShowsThePageByItsKey() {
        MainActivity main = startMain();
        // Drawer row 6 opens the about page inside MainActivity.
        clickRow(main.findViewById(R.id.menuRV), 6);
        idle(100);
        WebView page = main.findViewById(R.id.webView);
        // Loaded as text, not as a URL's data, so its Arabic letters, % and # stay as they are.
        TestBackend.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // The loaded HTML starts with an h3 heading for the page's title.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.startsWith("<html><h3>"));
        assertEquals(main.getString(R.string.about_app), ((TextView) main.findViewById(R.id.aTitle)).getText().toString());

        // Back returns to home: the title reads home again, and mainLy's background is
        // transparent.
        main.onBackPressed();
        assertEquals(main.getString(R.string.home), ((TextView) main.findViewById(R.id.aTitle)).getText().toString());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) main.findViewById(R.id.mainLy).getBackground()).getColor());
    }

    /**
     * The host draws no frames, so the spinner's closing animation, at whose end the layout calls
     * its listener, never ends: the end of the pull is played by calling that listener.
     */
    private static void pullToRefresh(SwipeRefreshLayout layout) {
        // Reads the layout's private mListener field. If the library renamed it, the lookup would
        // throw and the test would fail with an AssertionError.
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
