// Stand-in for the BottomSheet library (com.kennyc.bottomsheet), which no registry here serves:
// a Dialog holding the caller's view, full width along the bottom of the screen.
package com.kennyc.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A Dialog with no title that shows the builder's view, stretched full width at the bottom of the
 * screen and dismissed by touches outside it.
 */
public class BottomSheet extends Dialog {

    private BottomSheet(Context context, int style, View view) {
        super(context, style);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class Builder {

        private final Context context;
        private View view;
        private int style;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public BottomSheet create() {
            return new BottomSheet(context, style, view);
        }
    }
}
