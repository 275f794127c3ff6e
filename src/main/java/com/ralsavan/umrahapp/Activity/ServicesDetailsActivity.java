/*
 * Shows one service point on a satellite map and fills its text, images, rating button and
 * directions from the details API. onCreate reads the passed point, binds the views and asks the
 * map fragment for its map. onMapReady stores the map and only then calls fetchData, so the marker
 * and camera code in the response handler always has a map to draw on. The rating dialog and the
 * details response set the rating button by the same rule: shown while the point has no rate,
 * hidden once it has one.
 */
package com.ralsavan.umrahapp.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralsavan.umrahapp.Adapter.MoreImagesPointsAdapter;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Dialog.ServicesRatingDialog;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPoint;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPointDetailsModel;
import com.ralsavan.umrahapp.R;

/**
 * Detail screen for one service point, passed as the serializable "pointObj" extra. Name,
 * description, images, rating state, the map marker and the directions button come from the
 * details API, asked for once the map is ready.
 */
public class ServicesDetailsActivity extends BActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady; fetchData is only called from there, so the response handler can draw
     * on it.
     */
    private GoogleMap mMap;
    private ImageView mBackImg;
    private TextView mTitleTv;
    private TextView mContentTv;
    private LinearLayout mMoreImgLy;
    private RecyclerView mMoreImgRv;
    private AppCompatButton mRateBtn;
    private AppCompatButton mGoPointBtn;
    MoreImagesPointsAdapter moreImagesPointsAdapter;
    /**
     * Passed to the rating dialog, and its id is used for the details request; the text on screen
     * comes from the response instead.
     */
    AssemblyPoint pointObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_details);

        // Initialises the maps library before BitmapDescriptorFactory is used for the marker icon.
        MapsInitializer.initialize(getApplicationContext());
        pointObj = (AssemblyPoint) getIntent().getSerializableExtra("pointObj");

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The data request waits for this callback; see onMapReady.
        mapFragment.getMapAsync(this);

        mBackImg = findViewById(R.id.backImg);
        mTitleTv = findViewById(R.id.titleTv);
        mContentTv = findViewById(R.id.contentTv);
        mMoreImgLy = findViewById(R.id.moreImgLy);
        mMoreImgRv = findViewById(R.id.moreImgRv);
        mRateBtn = findViewById(R.id.rateBtn);
        mGoPointBtn = findViewById(R.id.goPointBtn);

        // Horizontal strip of extra images; nested scrolling is off so it does not compete with
        // the page's own scrolling.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mMoreImgRv.setLayoutManager(manager);
        mMoreImgRv.setNestedScrollingEnabled(false);
        mMoreImgRv.setHasFixedSize(true);

        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 4 makes the rating dialog send the rating to the services endpoint.
        mRateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ServicesRatingDialog(getActivity(), pointObj, 4, new DCallBack() {
                    @Override
                    public void Result(Object obj, String type, boolean success) {
                        // Only a successful rating changes the button; the result object is the
                        // rated point, and a non-null rate hides the button.
                        if (success) {
                            AssemblyPoint assemblyPoint = (AssemblyPoint) obj;
                            if (assemblyPoint.getRate() == null) {
                                mRateBtn.setVisibility(View.VISIBLE);
                            } else {
                                mRateBtn.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });
    }

    void fetchData() {
        // The callback closes this dialog first, on success and on failure alike.
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object obj, String type, boolean success) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (success) {
                    AssemblyPointDetailsModel model = (AssemblyPointDetailsModel) obj;

                    // With no data nothing is filled, and the directions button gets no listener.
                    if (model.getData() != null) {
                        AssemblyPoint point = model.getData();
                        mTitleTv.setText(point.getName());
                        mContentTv.setText(point.getDescription());

                        // The images row appears only when at least one image came back; an empty
                        // or null list hides it.
                        if (point.getImages() != null && point.getImages().size() > 0) {
                            mMoreImgLy.setVisibility(View.VISIBLE);
                            moreImagesPointsAdapter = new MoreImagesPointsAdapter(getActivity(), point.getImages());
                            mMoreImgRv.setAdapter(moreImagesPointsAdapter);
                        } else {
                            mMoreImgLy.setVisibility(View.GONE);
                        }

                        // The marker takes the point's name as its title, and the camera jumps
                        // without animation to zoom 16 on it.
                        LatLng pointLatLng = new LatLng(point.getLat(), point.getLng());
                        mMap.addMarker(new MarkerOptions()
                                .position(pointLatLng)
                                .icon(bitmapDescriptorFromVector(getActivity(), R.drawable.ic_marker_default))
                                .title(point.getName()));
                        CameraPosition cameraPosition = new CameraPosition.Builder().target(pointLatLng).zoom(16).build();
                        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                        if (point.getRate() == null) {
                            mRateBtn.setVisibility(View.VISIBLE);
                        } else {
                            mRateBtn.setVisibility(View.GONE);
                        }

                        // The listener is set here, not in onCreate, because it needs the
                        // coordinates and name from the response.
                        mGoPointBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String geo = "geo:" + point.getLat() + "," + point.getLng();
                                // The geo URI centres a map app on the point and drops a labelled
                                // pin; for lat 10.5, lng 20.25 and name Gate A it becomes
                                // geo:10.5,20.25?q=10.5%2C20.25(Gate%20A)&z=16.
                                Uri gmmIntentUri = Uri.parse(geo + "?q=" + Uri.encode(point.getLat() + "," + point.getLng() + "(" + point.getName() + ")") + "&z=16");
                                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                // If no app handles geo URIs, the exception is only logged and the
                                // tap does nothing.
                                try {
                                    startActivity(mapIntent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                } else {
                    // On failure the callback object is the error text.
                    String message = (String) obj;
                    GlobalData.alertError(getActivity(), "", message);
                }
            }
        }).getServicesDetailsApi(pointObj.getId());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Satellite view is set before any marker is added.
        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        fetchData();
    }

    /**
     * Marker icons need a bitmap, so the vector is drawn at its intrinsic size onto an ARGB bitmap
     * of the same size; setting the bounds first is what makes draw fill the bitmap instead of
     * drawing nothing.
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
