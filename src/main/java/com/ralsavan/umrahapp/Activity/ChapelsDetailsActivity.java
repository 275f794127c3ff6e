/*
 * Shows the details of one assembly point passed in the launching intent, with a map marker, an
 * image strip, a rating button and a navigation button. onCreate wires the views and asks for the
 * map without waiting for it. onMapReady stores the map and then calls fetchData, so the details
 * request starts only after the map exists. fetchData requests the details by the point's id; on
 * success it binds the views, marker, camera, rate-button visibility and navigation action, and on
 * failure it shows the returned message.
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

public class ChapelsDetailsActivity extends BActivity implements OnMapReadyCallback {

    /**
     * Assigned only in onMapReady; fetchData still checks it for null before adding the marker or
     * moving the camera.
     */
    private GoogleMap mMap;
    private LinearLayout mArrowDownInsideLy;
    private ImageView mArrowDownImg;
    private TextView mTitleTv;
    private TextView mContentTv;
    private LinearLayout mMoreImgLy;
    private RecyclerView mMoreImgRv;
    MoreImagesPointsAdapter moreImagesPointsAdapter;
    private AppCompatButton mRateBtn;
    private ImageView mBackImg;
    private ImageView mShareImg;
    private LinearLayout mShareLy;
    private AppCompatButton mGoPointBtn;
    /**
     * Read from the "pointObj" intent extra in onCreate. Its id keys the details request, and the
     * object itself is handed to the rating dialog.
     */
    AssemblyPoint pointObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapels_details);

        // Initializes the Maps SDK before the factories used later in fetchData
        // (BitmapDescriptorFactory, CameraUpdateFactory) are called.
        MapsInitializer.initialize(getApplicationContext());
        pointObj = (AssemblyPoint) getIntent().getSerializableExtra("pointObj");

        // Get a handle to the fragment and register the callback.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The details are asked for from onMapReady, once the map can take the marker.
        mapFragment.getMapAsync(this);

        mBackImg = findViewById(R.id.backImg);
        mShareImg = findViewById(R.id.shareImg);
        mArrowDownInsideLy = findViewById(R.id.arrowDownInsideLy);
        mArrowDownImg = findViewById(R.id.arrowDownImg);
        mTitleTv = findViewById(R.id.titleTv);
        mContentTv = findViewById(R.id.contentTv);

        mMoreImgLy = findViewById(R.id.moreImgLy);
        mMoreImgRv = findViewById(R.id.moreImgRv);
        mRateBtn = findViewById(R.id.rateBtn);
        mShareLy = findViewById(R.id.shareLy);
        mGoPointBtn = findViewById(R.id.goPointBtn);

        // Horizontal strip for extra images. It gets an adapter only when the details response
        // carries at least one image.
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

        mRateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog reports the rated point back. The button stays visible while that
                // point has no rate and is hidden once it has one, the same rule fetchData
                // applies. A failed result leaves the visibility unchanged.
                new ServicesRatingDialog(getActivity(), pointObj, 5, new DCallBack() {
                    @Override
                    public void Result(Object obj, String type, boolean success) {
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


    /**
     * Runs from onMapReady. Shows a progress dialog and binds the views from the response.
     */
    void fetchData() {

        // The dialog is turned off first thing in the callback, so it closes on both the success
        // and failure paths.
        GlobalData.progressDialogKH(getActivity(), true);
        // The request is keyed by pointObj.getId(), so pointObj must already be set, which
        // onCreate does before the map callback can run.
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object obj, String type, boolean success) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (success) {
                    AssemblyPointDetailsModel assemblyPointDetailsModel = (AssemblyPointDetailsModel) obj;

                    // With null data nothing is bound and no navigation listener is set, so the go
                    // button does nothing.
                    if (assemblyPointDetailsModel.getData() != null) {
                        mTitleTv.setText(assemblyPointDetailsModel.getData().getName());
                        mContentTv.setText(assemblyPointDetailsModel.getData().getDescription());

                        // A null or empty image list hides the whole image section instead of
                        // showing an empty strip.
                        if (assemblyPointDetailsModel.getData().getImages() != null && assemblyPointDetailsModel.getData().getImages().size() > 0) {
                            mMoreImgLy.setVisibility(View.VISIBLE);
                            moreImagesPointsAdapter = new MoreImagesPointsAdapter(getActivity(), assemblyPointDetailsModel.getData().getImages());
                            mMoreImgRv.setAdapter(moreImagesPointsAdapter);
                        } else {
                            mMoreImgLy.setVisibility(View.GONE);
                        }

                        LatLng pointLatLng = new LatLng(assemblyPointDetailsModel.getData().getLat(), assemblyPointDetailsModel.getData().getLng());
                        if (mMap != null) {
                            mMap.addMarker(new MarkerOptions()
                                    .position(pointLatLng)
                                    .icon(bitmapDescriptorFromVector(getActivity(), R.drawable.ic_marker_chapels))
                                    .title(assemblyPointDetailsModel.getData().getName()));
                            // Zoom 16 matches the z=16 in the geo URI built below, so the in-app
                            // map and the external map open at the same zoom.
                            CameraPosition cameraPosition = new CameraPosition.Builder().target(pointLatLng).zoom(16).build();
                            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        }

                        // A point with no rate yet can be rated; a point that already has a rate
                        // hides the button.
                        if (assemblyPointDetailsModel.getData().getRate() == null) {
                            mRateBtn.setVisibility(View.VISIBLE);
                        } else {
                            mRateBtn.setVisibility(View.GONE);
                        }

                        // The listener is attached only after a successful response with data, and
                        // it reads its coordinates and name from that response.
                        mGoPointBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String pointName = assemblyPointDetailsModel.getData().getName();
                                String uriBegin = "geo:" + assemblyPointDetailsModel.getData().getLat() + "," + assemblyPointDetailsModel.getData().getLng();
                                // Example: lat 21.42, lng 39.82 and name "Point A" give
                                // geo:21.42,39.82?q=21.42%2C39.82(Point%20A)&z=16. Uri.encode
                                // escapes the comma and the space but keeps the parentheses, which
                                // carry the label for the pin.
                                Uri gmmIntentUri = Uri.parse(uriBegin + "?q=" + Uri.encode(assemblyPointDetailsModel.getData().getLat() + "," + assemblyPointDetailsModel.getData().getLng() + "(" + pointName + ")") + "&z=16");
                                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                // If no installed app handles geo URIs, the exception is caught
                                // and only logged; the user sees no message.
                                try {
                                    startActivity(mapIntent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                    }

                } else {
                    // On failure the callback's object is the error text, not a model.
                    String message = (String) obj;
                    GlobalData.alertError(getActivity(), "", message);
                }
            }
        }).getChapelsDetailsApi(pointObj.getId());

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The hybrid type is set before the fetch adds the marker.
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        fetchData();
    }


    /**
     * Marker icons need a bitmap, so the vector is drawn onto an ARGB_8888 bitmap of its intrinsic
     * size. For example, a 48×48 drawable gives a 48×48 bitmap of 4 bytes per pixel, 9216 bytes.
     * setBounds must come before draw, because a drawable draws inside its bounds and those start
     * empty.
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
