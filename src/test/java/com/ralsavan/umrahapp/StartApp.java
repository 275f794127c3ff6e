/*
 * Runs the app from its splash screen through every screen it opens by itself, saving a picture
 * and the visible texts of each. start builds each activity from the intent the previous one
 * started, runs the looper in settle so that timed steps and backend answers go through, and hands
 * each screen to show. On the language screen it clicks a language and save, and the next pass of
 * the loop follows the screen that opens. The run ends when the current screen has started nothing
 * during a settle.
 */
package com.ralsavan.umrahapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsavan.umrahapp.Activity.SelectLanguageActivity;
import com.ralsavan.umrahapp.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The app's start under Robolectric, its host here (not part of the test run): starts the stub
 * backend on a free loopback port, launches the launcher activity and follows the screens that the
 * app opens by itself, choosing the language given by -Dlang (en or ar) on a first run. Each shown
 * screen is written to target/screens/N-Name.png (or under -Dscreens) and its visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class StartApp {

    /**
     * Counts the screens shown; it prefixes the file names so they sort in the order seen, and a
     * dialog shares its screen's number.
     */
    private int shown;

    @Test
    public void start() throws IOException {
        // start() also points the app at the backend through a system property, so it comes before
        // any activity.
        System.out.println("backend listening on " + TestBackend.start().url());
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second of looper time before the splash screen is pictured.
        settle(1000);
        show(activity);
        // The loop ends only when a screen starts nothing within settle(3000); a screen that kept
        // opening others would never let it end.
        while (true) {
            settle(3000);
            // Only the current activity's started intents are read, and reading consumes them, so
            // each screen is followed once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // Unchecked cast, since classOf returns whatever class the intent's component names.
            activity = Robolectric.buildActivity(
                    (Class<? extends Activity>) classOf(next), next).setup().get();
            settle(2000);
            show(activity);
            if (activity instanceof SelectLanguageActivity) {
                String lang = System.getProperty("lang", "en");
                // Any -Dlang other than "ar" picks English; the save click lets the next pass
                // follow the screen it opens.
                activity.findViewById("ar".equals(lang) ? R.id.arabicLy : R.id.englishLy).performClick();
                activity.findViewById(R.id.saveBtn).performClick();
            }
        }
    }

    /**
     * Loads the class named by the intent's component, so the activity can be built with the
     * intent's extras.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Wrapped so the run fails with the missing class as its cause.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for the given time, letting the backend's answers arrive on the way. */
    private static void settle(long millis) {
        // Steps of 100 ms of looper time, each with a 20 ms real sleep for the backend's threads;
        // settle(3000) is 30 steps, about 600 ms of real time.
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void show(Activity activity) throws IOException {
        // The simple class name goes both into the printed header and into the file name.
        String name = activity.getClass().getSimpleName();
        shown++;
        System.out.println("== " + name);
        View root = activity.getWindow().getDecorView();
        write(root, shown + "-" + name);
        printTexts(root);
        // The latest dialog may belong to an earlier screen if it is still showing; either way it
        // is pictured under this screen's number.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog over " + name);
            View dialogRoot = dialog.getWindow().getDecorView();
            write(dialogRoot, shown + "-" + name + "-dialog");
            printTexts(dialogRoot);
        }
    }

    private static void write(View root, String name) throws IOException {
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        // At least one pixel each way, because Bitmap.createBitmap rejects a zero width or height,
        // as an unlaid-out view has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        // Under GraphicsMode NATIVE this draws real pixels, so the PNG shows the screen.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // A view that is not shown, itself or through a parent, is skipped with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                // Line breaks become spaces, so each text prints on one line.
                System.out.println("  " + text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
