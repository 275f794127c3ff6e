/*
 * Shows assembly points both as markers on a hybrid Google map and as a vertical list, with a
 * collapsible panel that arrow and button taps toggle. onCreate wires the views and requests the
 * map asynchronously, and fetchData runs only once onMapReady has supplied the map, so the marker
 * code never sees an unset map. A successful response fills the list adapter. Through
 * insertMarkers it also adds one marker per point, tagged with its AssemblyPoint, and then centres
 * the camera on the first point. Tapping a marker's info window opens AssemblyPointDetailsActivity
 * with the tagged point.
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
import com.ralsavan.umrahapp.Adapter.PointsAdapter;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPoint;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPointsModel;
import com.ralsavan.umrahapp.R;

import java.util.List;

public class AssemblyPointsActivity extends BActivity implements OnMapReadyCallback {

    /**
     * Assigned only in onMapReady, before fetchData starts, so insertMarkers and the info-window
     * listener can use it without a null check.
     */
    private GoogleMap mMap;

    private ImageView mBackImg, mShareImg;
    /**
     * isUpView swaps the visibility of mArrowUpLy and mArrowDownLy, while mArrowDownInsideLy
     * serves only as a tap target that collapses the panel.
     */
    private LinearLayout mArrowUpLy, mArrowDownInsideLy, mArrowDownLy;
    private ImageView mArrowUpImg, mArrowDownImg;
    PointsAdapter pointsAdapter;
    private RecyclerView mPointsRv;
private AppCompatButton mAllPointsBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assembly_points);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, and the data request is started there rather
        // than here because markers need the map.
        mapFragment.getMapAsync(this);
        mBackImg = findViewById(R.id.backImg);
        mShareImg = findViewById(R.id.shareImg);
        mArrowUpLy = findViewById(R.id.arrowUpLy);
        mArrowUpImg = findViewById(R.id.arrowUpImg);
        mArrowDownLy = findViewById(R.id.arrowDownLy);
        mArrowDownInsideLy = findViewById(R.id.arrowDownInsideLy);
        mArrowDownImg = findViewById(R.id.arrowDownImg);
        mPointsRv = findViewById(R.id.pointsRv);
        mAllPointsBtn=findViewById(R.id.allPointsBtn);

        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPointsRv.setLayoutManager(linearLayoutManager);
        mPointsRv.setNestedScrollingEnabled(false);
        // Tells RecyclerView that adapter changes do not alter the list's own size, so it can skip
        // re-measuring itself.
        mPointsRv.setHasFixedSize(true);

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
        // The all-points button has the same effect as the up arrow: it shows mArrowDownLy and
        // hides mArrowUpLy.
        mAllPointsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUpView(true);
            }
        });

    }
    /**
     * Shows a progress dialog, requests the assembly points and hides the dialog as the first step
     * of the callback, whatever the outcome. On success with at least one point, both the list and
     * the markers are filled. A null or empty list leaves both untouched and shows no message.
     */
    void fetchData() {

        GlobalData.progressDialogKH(getActivity(), true);
        ApiConfig apiConfig = new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object object, String req, boolean isSuccess) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (isSuccess) {
                    AssemblyPointsModel responseObj = (AssemblyPointsModel) object;
                    // The size check also guards insertMarkers, which reads element 0 without
                    // checking.
                    if (responseObj.getData() != null && responseObj.getData().size() > 0) {
                        // The list uses the same drawable as the map markers, so each row's icon
                        // matches its pin.
                        pointsAdapter = new PointsAdapter(getActivity(), responseObj.getData(), R.drawable.ic_map_site);
                        mPointsRv.setAdapter(pointsAdapter);
                        insertMarkers(responseObj.getData());
                    }

                } else {
                    // On failure the callback object carries the error text, so it is cast to
                    // String for the alert.
                    String message = (String) object;
                    GlobalData.alertError(getActivity(), "", message);
                }
            }
        });
        apiConfig.getAssemblyPointsApi();
    }

    /**
     * Adds one marker per point in list order, titled with the point's name and tagged with the
     * AssemblyPoint itself, so the info-window listener can recover it. Requires a non-empty list
     * and an assigned mMap.
     */
    private void insertMarkers(List<AssemblyPoint> data) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i =0;i< data.size();i++) {
            LatLng latLng = new LatLng(data.get(i).getLat(), data.get(i).getLng());
            MarkerOptions markerOptions = new MarkerOptions().position(latLng);
            markerOptions.title(data.get(i).getName());
            // The icon is rasterised again on each pass of the loop; for 10 points the vector
            // drawable is drawn 10 times.
            markerOptions.icon(bitmapDescriptorFromVector(getActivity(), R.drawable.ic_map_site));
            markerOptions.alpha(1.0f);
            Marker marker=mMap.addMarker(markerOptions);
            marker.setTag(data.get(i));
            builder.include(latLng);
        }
        // The camera centres on the first point at a fixed zoom of 16, regardless of where the
        // other points lie.
        LatLng latLng = new LatLng(data.get(0).getLat(), data.get(0).getLng());
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(16).build();
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }




    /**
     * isUpView(true) shows mArrowDownLy and hides mArrowUpLy, and false does the reverse, so
     * exactly one of the two is visible after any call.
     */
    void isUpView(boolean up) {
        if (! up) {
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
            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            // Removes any markers already on the map before fetchData adds the fresh set.
            mMap.clear();
            fetchData();
            // A marker with no tag yields null and the tap is ignored. A tagged point is handed to
            // the details screen under the extra key "pointObj".
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    AssemblyPoint obj = (AssemblyPoint) marker.getTag();
                    if (obj != null) {
                        Intent intent = new Intent(getActivity(), AssemblyPointDetailsActivity.class);
                        intent.putExtra("pointObj", obj);
                        startActivity(intent);
                    }
                }
            });

    }

    /**
     * Rasterises a vector drawable into an ARGB_8888 bitmap at its intrinsic size, because the
     * marker icon is built from a bitmap. setBounds must come first: a drawable paints within its
     * bounds, which start out empty, so without it the bitmap would stay blank.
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
