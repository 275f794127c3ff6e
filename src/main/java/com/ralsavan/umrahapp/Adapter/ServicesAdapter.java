package com.ralsavan.umrahapp.Adapter;

import android.app.Activity;

import com.ralsavan.umrahapp.Activity.ServicesDetailsActivity;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPoint;

import java.util.List;

/**
 * Lists service points as ChapelsAdapter lists chapels; tapping opens ServicesDetailsActivity with
 * the chosen point.
 */
public class ServicesAdapter extends ChapelsAdapter {

    public ServicesAdapter(Activity activity, List<AssemblyPoint> assemblyPointList, int icon) {
        super(activity, assemblyPointList, icon);
        // The target screen is replaced after ChapelsAdapter's constructor has run; listing works
        // as for chapels.
        detailsActivity = ServicesDetailsActivity.class;
    }
}
