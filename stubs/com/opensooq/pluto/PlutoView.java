// Stand-in for the Pluto slider library (com.opensooq.pluto), which no registry here serves:
// a horizontal pager of the adapter's pages that turns to the next page every few seconds while
// the given Lifecycle is resumed.
package com.opensooq.pluto;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.opensooq.pluto.base.PlutoAdapter;

/**
 * Pages through the adapter's pages with a horizontal RecyclerView and a PagerSnapHelper. create
 * attaches the adapter and an observer to the lifecycle. ON_RESUME schedules turnPage after 4000
 * ms, and turnPage posts itself again each time; ON_PAUSE or ON_DESTROY removes it. With three
 * pages and page 2 showing, it scrolls to (2 + 1) % 3 = 0.
 */
public class PlutoView extends FrameLayout {

    private static final long TURN_INTERVAL_MS = 4000;

    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = pager.getAdapter();
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                int current = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (current == RecyclerView.NO_POSITION) {
                    current = layoutManager.findFirstVisibleItemPosition();
                }
                pager.smoothScrollToPosition(current == RecyclerView.NO_POSITION ? 0 : (current + 1) % count);
            }
            handler.postDelayed(this, TURN_INTERVAL_MS);
        }
    };
    private final LifecycleEventObserver lifecycleObserver = this::onLifecycleEvent;
    private Lifecycle lifecycle;

    public PlutoView(Context context) {
        this(context, null);
    }

    public PlutoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(pager);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the adapter's pages and ties page turning to the lifecycle. */
    public void create(PlutoAdapter<?, ?> adapter, Lifecycle lifecycle) {
        stopTurning();
        if (this.lifecycle != null) {
            this.lifecycle.removeObserver(lifecycleObserver);
        }
        pager.setAdapter(adapter);
        this.lifecycle = lifecycle;
        lifecycle.addObserver(lifecycleObserver);
    }

    private void onLifecycleEvent(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            stopTurning();
            handler.postDelayed(turnPage, TURN_INTERVAL_MS);
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            stopTurning();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            stopTurning();
            source.getLifecycle().removeObserver(lifecycleObserver);
            lifecycle = null;
        }
    }

    private void stopTurning() {
        handler.removeCallbacks(turnPage);
    }
}
