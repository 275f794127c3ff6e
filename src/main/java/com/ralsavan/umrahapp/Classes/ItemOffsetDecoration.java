/*
 * Adds the same pixel inset on all four sides of every RecyclerView item, so two neighbouring
 * items end up separated by twice the offset.
 */
package com.ralsavan.umrahapp.Classes;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int mItemOffset;

    public ItemOffsetDecoration(int itemOffset) {
        mItemOffset = itemOffset;
    }

    public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
        // Converts the dimension resource to whole pixels, so both constructors end up storing a
        // pixel count.
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets( Rect outRect, View view, RecyclerView parent,  RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Overwrites whatever the superclass set; for example, an offset of 8 gives the rect (8,
        // 8, 8, 8).
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }
}
