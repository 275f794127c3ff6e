/*
 * Opens the gallery from the home drawer and checks both the picture grid and the full-screen
 * viewer against the backend's four pictures. The drawer list and the pictures list are given
 * fixed bounds by hand so their rows get bound. A tap on picture 2 opens a dialog whose first
 * content child is the paging list, and its first visible page must be 2.
 */
package com.ralsavan.umrahapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralsavan.umrahapp.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Photo gallery, drawer row 3. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void picturesShowInTwoColumnsAndATapOpensTheViewerAtThatPicture() {
        TestBackend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.menuRV);
        // An unspecified measure and a 1000 by 3000 layout bind the visible rows; without them
        // findViewHolderForAdapterPosition returns null and the click throws.
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 3000);
        menu.findViewHolderForAdapterPosition(3).itemView.performClick();

        TestBackend.waitFor(() -> main.findViewById(R.id.picturesRV) != null
                && ((RecyclerView) main.findViewById(R.id.picturesRV)).getAdapter() != null);
        RecyclerView pictures = main.findViewById(R.id.picturesRV);
        assertEquals(4, pictures.getAdapter().getItemCount());
        assertEquals(2, ((StaggeredGridLayoutManager) pictures.getLayoutManager()).getSpanCount());

        pictures.measure(0, 0);
        pictures.layout(0, 0, 1000, 3000);
        pictures.findViewHolderForAdapterPosition(2).itemView.performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        RecyclerView pages = (RecyclerView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        // Each page must be exactly 1000 pixels wide so only one is in view; the first visible
        // position then names the page the viewer opened on.
        int exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        pages.measure(exactly, exactly);
        pages.layout(0, 0, 1000, 1000);
        assertEquals(4, pages.getAdapter().getItemCount());
        assertEquals(2, ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
