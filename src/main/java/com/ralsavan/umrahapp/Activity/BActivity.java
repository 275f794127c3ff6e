package com.ralsavan.umrahapp.Activity;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ralsavan.umrahapp.Classes.LocaleUtils;
import com.ralsavan.umrahapp.R;

/**
 * Base of every screen. Shows the screen in the stored language and, when the layout includes
 * the toolbar, makes it the action bar with the title shown in aTitle.
 */
public class BActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView aTitle;
    public boolean isMainActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored language is applied before super.onCreate so the activity and the views it
        // inflates already use it.
        LocaleUtils.setLocale(this, LocaleUtils.getLanguage(this));
        super.onCreate(savedInstanceState);
    }

    /**
     * Every subclass gets the toolbar wired as soon as it sets its layout. Layouts without
     * R.id.toolbar skip this, and aTitle then stays null.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            aTitle = toolbar.findViewById(R.id.aTitle);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // The action bar's own title is hidden so the text shows only once, in aTitle.
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
    }

    /**
     * Runs after the subclass's onCreate, once isMainActivity is known. The toolbar layout's
     * navigation icon stays for the main screen's drawer; every other screen shows the theme's
     * back arrow instead, in the title colour, handled in onOptionsItemSelected.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (toolbar == null || actionBar == null || isMainActivity) {
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        TypedArray a = toolbar.getContext().obtainStyledAttributes(new int[]{R.attr.homeAsUpIndicator});
        Drawable upIndicator = a.getDrawable(0);
        // The attribute array is recycled as soon as the drawable has been read; it must not be
        // used after this.
        a.recycle();
        if (upIndicator != null) {
            if (aTitle != null) {
                // The arrow is mutated before tinting so the tint stays on this copy and does not
                // reach other users of the same drawable.
                upIndicator = DrawableCompat.wrap(upIndicator.mutate());
                DrawableCompat.setTint(upIndicator, aTitle.getCurrentTextColor());
            }
            actionBar.setHomeAsUpIndicator(upIndicator);
        }
    }

    /**
     * A title set before setContentView reaches only the activity, because aTitle is still null
     * then.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (aTitle != null) {
            aTitle.setText(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow turned on in onPostCreate; it acts like the back
        // button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public Activity getActivity() {
        return this;
    }
}
