/*
 * Shows every track of one category both as a vertical list and as markers on a satellite map. The
 * category comes from the intent. onMapReady stores the map, clears it and starts fetchData, whose
 * reply fills the list adapter and then calls insertMarkers, so markers are only added once the
 * map exists. Each marker carries its AssemblyPoint as a tag, and tapping its info window opens
 * TrackDetailsActivity with that point. The arrow layouts and the all-points button only swap
 * which of two panels is visible.
 */
package com.ralsavan.umrahapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralsavan.umrahapp.Adapter.TracksAdapter;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPoint;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPointsModel;
import com.ralsavan.umrahapp.Network.Model.Categories.Category;
import com.ralsavan.umrahapp.R;

import java.util.List;

public class TracksActivity extends BActivity implements OnMapReadyCallback {

    private ImageView mBackImg;
    private ImageView mShareImg;
    private LinearLayout mArrowUpLy;
    private ImageView mArrowUpImg;
    private LinearLayout mArrowDownLy;
    private LinearLayout mArrowDownInsideLy;
    private ImageView mArrowDownImg;
    private AppCompatButton mAllPointsBtn;
    private RecyclerView mPointsRv;

    /**
     * Read from the "category" extra. Its id selects which tracks are fetched, so the caller must
     * supply it.
     */
    Category category;

    /**
     * Assigned in onMapReady, before fetchData runs, so insertMarkers can rely on it.
     */
    private GoogleMap mMap;
    TracksAdapter tracksAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracks);

        category = (Category) getIntent().getSerializableExtra("category");

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        mBackImg = findViewById(R.id.backImg);
        mShareImg = findViewById(R.id.shareImg);
        mArrowUpLy = findViewById(R.id.arrowUpLy);
        mArrowUpImg = findViewById(R.id.arrowUpImg);
        mArrowDownLy = findViewById(R.id.arrowDownLy);
        mArrowDownInsideLy = findViewById(R.id.arrowDownInsideLy);
        mArrowDownImg = findViewById(R.id.arrowDownImg);
        mAllPointsBtn = findViewById(R.id.allPointsBtn);
        mPointsRv = findViewById(R.id.pointsRv);


        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Vertical list of tracks. The adapter is attached in fetchData only when the reply has at
        // least one point.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPointsRv.setLayoutManager(linearLayoutManager);
        mPointsRv.setNestedScrollingEnabled(false);
        mPointsRv.setHasFixedSize(true);


        // The down arrow collapses to the up-arrow state. The up arrow and the all-points button
        // both restore the down-arrow state (see isUpView).
        mArrowDownInsideLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUpView(false);
            }
        });

        mArrowUpLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUpView(true);
            }
        });

        mAllPointsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUpView(true);
            }
        });

    }

    /**
     * Fetches the category's tracks. A null or empty list leaves both the list and the map
     * untouched, which also keeps insertMarkers from reading index 0 of an empty list.
     */
    void fetchData() {
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object response, String type, boolean isSuccess) {
                GlobalData.progressDialogKH(getActivity(), false);

                if (isSuccess) {
                    AssemblyPointsModel model = (AssemblyPointsModel) response;
                    if (model.getData() != null && model.getData().size() > 0) {
                        tracksAdapter = new TracksAdapter(getActivity(), model.getData(), R.drawable.ic_marker_tracks);
                        mPointsRv.setAdapter(tracksAdapter);

                        insertMarkers(model.getData());

                    }

                } else {
                    // On failure the reply object is taken as the message text for the alert.
                    String error = (String) response;
                    GlobalData.alertError(getActivity(), "", error);
                }

            }
        }).getTracksApi(category.getId());
    }

    /**
     * Adds one marker per point, each with the track icon and with the point stored in its tag for
     * the info-window handler. Requires a non-empty list. The camera then centres on the first
     * point at zoom 16, so with several points the others may lie off screen.
     */
    private void insertMarkers(List<AssemblyPoint> assemblyPoints) {

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (int i = 0; i < assemblyPoints.size(); i++) {
            final LatLng locPoint = new LatLng(assemblyPoints.get(i).getLat(), assemblyPoints.get(i).getLng());
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(locPoint);
            markerOptions.title(assemblyPoints.get(i).getName());
            // The icon bitmap is rebuilt for every marker.
            markerOptions.icon(bitmapDescriptorFromVector(getActivity(), R.drawable.ic_marker_tracks));
            markerOptions.alpha(1.0f);
            Marker marker = mMap.addMarker(markerOptions);
            marker.setTag(assemblyPoints.get(i));
            builder.include(locPoint);

        }

        final LatLng firstPosition = new LatLng(assemblyPoints.get(0).getLat(), assemblyPoints.get(0).getLng());
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(firstPosition)
                .zoom(16)
                .build();
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }

    /**
     * false hides the down panel and shows the up one; true does the reverse. After any call
     * exactly one of the two is visible.
     */
    void isUpView(boolean value) {
        if (!value) {
            mArrowDownLy.setVisibility(View.GONE);
            mArrowUpLy.setVisibility(View.VISIBLE);
        } else {
            mArrowDownLy.setVisibility(View.VISIBLE);
            mArrowUpLy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        // Removes any existing markers before the fetch adds new ones.
        mMap.clear();
        fetchData();

        // Reads back the tag set in insertMarkers. A marker without a tag opens nothing.
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(final Marker marker) {
                // tip: here marker.getTag() will return the Object you've saved before
                AssemblyPoint assemblyPoint = (AssemblyPoint) marker.getTag();
                if (assemblyPoint != null) {
                    Intent intent = new Intent(getActivity(), TrackDetailsActivity.class);
                    // Uses the key TrackDetailsActivity reads with getSerializableExtra.
                    intent.putExtra("pointObj", assemblyPoint);
                    startActivity(intent);
                }


            }
        });


    }


    /**
     * Same conversion as in TrackDetailsActivity: draws the vector at its intrinsic size into a
     * bitmap for use as a marker icon.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorResId) {

        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);

    }

}
