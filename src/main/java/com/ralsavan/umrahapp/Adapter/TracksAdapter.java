package com.ralsavan.umrahapp.Adapter;

import android.app.Activity;

import com.ralsavan.umrahapp.Activity.TrackDetailsActivity;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPoint;

import java.util.List;

/**
 * Lists track points as ChapelsAdapter lists chapels; tapping opens TrackDetailsActivity with the
 * chosen point.
 */
public class TracksAdapter extends ChapelsAdapter {

    /**
     * Rows are built by ChapelsAdapter unchanged. detailsActivity is replaced after super returns,
     * so a tap opens TrackDetailsActivity instead.
     */
    public TracksAdapter(Activity activity, List<AssemblyPoint> assemblyPointList, int icon) {
        super(activity, assemblyPointList, icon);
        detailsActivity = TrackDetailsActivity.class;
    }
}
