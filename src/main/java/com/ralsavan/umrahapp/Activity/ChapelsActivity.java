/*
 * Shows chapels on a hybrid Google map and in a vertical list, following the same flow as
 * AssemblyPointsActivity but with its own endpoint, marker icon, adapter and details screen.
 * onCreate reads the "title" and "des" extras, wires the views and asks for the map. onMapReady
 * then stores the map, clears it, starts fetchData and registers the info-window listener. A
 * successful response fills a ChapelsAdapter, adds one tagged marker per chapel and may show a
 * ServicesMsgDialog. The response items are AssemblyPoint objects, so chapels share that model.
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
import com.ralsavan.umrahapp.Adapter.ChapelsAdapter;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Dialog.ServicesMsgDialog;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPoint;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPointsModel;
import com.ralsavan.umrahapp.R;

import java.util.List;

public class ChapelsActivity extends BActivity implements OnMapReadyCallback {

    /**
     * Assigned in onMapReady before fetchData is called, so insertMarkers always finds it set.
     */
    private GoogleMap mMap;

    private ImageView mBackImg, mShareImg;
    /**
     * isUpView swaps mArrowUpLy and mArrowDownLy, while mArrowDownInsideLy is only the tap target
     * that collapses the panel.
     */
    private LinearLayout mArrowUpLy, mArrowDownInsideLy, mArrowDownLy;
    private ImageView mArrowUpImg, mArrowDownImg;
    ChapelsAdapter chapelsAdapter;
    private RecyclerView mPointsRv;
private AppCompatButton mAllPointsBtn;
    /**
     * des supplies the dialog text in fetchData; a null or empty value suppresses the dialog.
     */
    String  title, des;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapels);
        this.title = getIntent().getStringExtra("title");
        this. des = getIntent().getStringExtra("des");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The data request waits for onMapReady because the markers need the map.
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
         // Fixed size lets RecyclerView skip re-measuring itself when adapter contents change.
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
        // Same effect as the up arrow: shows mArrowDownLy and hides mArrowUpLy.
        mAllPointsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUpView(true);
            }
        });

    }
    /**
     * Shows progress and requests chapels. The callback hides progress first, then on success
     * fills the list and markers only when at least one chapel arrives. On failure it shows the
     * error text.
     */
    void fetchData() {

        GlobalData.progressDialogKH(getActivity(), true);
        ApiConfig apiConfig = new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object object, String req, boolean isSuccess) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (isSuccess) {
                    AssemblyPointsModel responseObj = (AssemblyPointsModel) object;
                    // The size check also protects insertMarkers, which reads data.get(0) without
                    // checking.
                    if (responseObj.getData() != null && responseObj.getData().size() > 0) {
                        chapelsAdapter = new ChapelsAdapter(getActivity(), responseObj.getData(), R.drawable.ic_marker_chapels);
                        mPointsRv.setAdapter(chapelsAdapter);
                        insertMarkers(responseObj.getData());
                    }
                    // Checked on every success, even with no chapels. The dialog needs UserAuth's
                    // chapels flag to be false and des to be non-empty, and it is passed the key
                    // "chapels".
                    if (!UserAuth.getInstance().getchapels()) {
                        if (des != null && ! des.equals("")) {
                            new ServicesMsgDialog(getActivity(), des, "chapels");
                        }
                    }

                } else {
                    // On failure the callback object is the error message String.
                    String message = (String) object;
                    GlobalData.alertError(getActivity(), "", message);
                }
            }
        });
        apiConfig.getChapelsApi();
    }

    /**
     * Adds one marker per chapel in list order, titled with its name and tagged with its
     * AssemblyPoint so the info-window listener can recover it. Needs a non-empty list and an
     * assigned mMap.
     */
    private void insertMarkers(List<AssemblyPoint> data) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i =0;i< data.size();i++) {
            LatLng latLng = new LatLng(data.get(i).getLat(), data.get(i).getLng());
            MarkerOptions markerOptions = new MarkerOptions().position(latLng);
            markerOptions.title(data.get(i).getName());
            // The chapel icon is rasterised again for every marker; 5 chapels mean 5 separate
            // bitmaps.
            markerOptions.icon(bitmapDescriptorFromVector(getActivity(), R.drawable.ic_marker_chapels));
            markerOptions.alpha(1.0f);
            Marker marker=mMap.addMarker(markerOptions);
            marker.setTag(data.get(i));
            builder.include(latLng);
        }
        // The camera centres on the first chapel at a fixed zoom of 16, regardless of where the
        // others lie.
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
        // An untagged marker yields null and the tap is ignored. A tagged chapel opens
        // ChapelsDetailsActivity with the point under the extra key "pointObj".
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                AssemblyPoint obj = (AssemblyPoint) marker.getTag();
                if (obj != null) {
                    Intent intent = new Intent(getActivity(), ChapelsDetailsActivity.class);
                    intent.putExtra("pointObj", obj);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Draws the vector drawable into an ARGB_8888 bitmap at its intrinsic width and height, since
     * the marker icon is made from a bitmap. setBounds comes first because a drawable paints only
     * within its bounds, which start out empty.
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
