/*
 * Follows a first start of the app against the stub backend: the splash screen fetches settings
 * into UserAuth, the language screen saves English, and MainActivity shows its menu, title and the
 * backend's news. next lets 2.5 seconds of looper time pass, then builds the activity that the
 * previous one started, after checking its class.
 */
package com.ralsavan.umrahapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Activity.MainActivity;
import com.ralsavan.umrahapp.Activity.SelectLanguageActivity;
import com.ralsavan.umrahapp.Activity.SplashActivity;
import com.ralsavan.umrahapp.Classes.UserAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Starts the shared stub once and points the app at it before any activity is built.
        TestBackend.start();
    }

    @Test
    public void firstRunKeepsSettingsChoosesLanguageAndShowsHome() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The settings arrive from the backend, so the test waits for UserAuth to hold them; the
        // URL asserted is the stub's value.
        TestBackend.waitFor(() -> UserAuth.getInstance().getSettings() != null);
        assertEquals("https://apps.example/tanaqol",
                UserAuth.getInstance().getSettings().getTanaqolAndroidUrl());

        Activity language = next(splash, SelectLanguageActivity.class);
        language.findViewById(R.id.englishLy).performClick();
        language.findViewById(R.id.saveBtn).performClick();
        assertEquals("en", UserAuth.getInstance().getLang());

        Activity main = next(language, MainActivity.class);
        RecyclerView menu = main.findViewById(R.id.menuRV);
        // Nine menu rows are expected.
        assertEquals(9, menu.getAdapter().getItemCount());
        assertEquals("Home", ((TextView) main.findViewById(R.id.aTitle)).getText().toString());

        RecyclerView news = main.findViewById(R.id.latestNewsRv);
        // The news arrives later than the screen, so the wait covers both the adapter being set
        // and its three stub items.
        TestBackend.waitFor(() -> news.getAdapter() != null && news.getAdapter().getItemCount() == 3);
        // Measured and laid out so the RecyclerView binds the holder for position 0.
        news.measure(0, 0);
        news.layout(0, 0, 1000, 1000);
        TextView title = news.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.titleTv);
        // With English chosen, the stub's Arabic news title still shows as sent.
        assertEquals("افتتاح توسعة جديدة للمطاف", title.getText().toString());
    }

    /** Lets the splash's delay pass and starts the screen that the activity opened. */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        // Advances the looper's clock by 2.5 seconds without real waiting, which runs the splash
        // screen's delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
