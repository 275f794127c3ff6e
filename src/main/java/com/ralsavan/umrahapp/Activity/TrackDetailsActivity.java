/*
 * Shows one assembly point: its name, description, extra images, a satellite map with a single
 * marker, a rate button, and a button that hands the location to an external map app. The point
 * arrives as a serializable intent extra, and only its id is used to request the full details.
 * onCreate wires the views and asks for the map. onMapReady stores the map and starts fetchData,
 * whose callback fills the views and places the marker, so mMap must be set before the reply is
 * handled. The progress dialog opens before the request and closes at the top of the reply.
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

public class TrackDetailsActivity extends BActivity implements OnMapReadyCallback {

    private ImageView mBackImg;
    private TextView mTitleTv;
    private TextView mContentTv;
    private LinearLayout mMoreImgLy;
    private RecyclerView mMoreImgRv;
    private AppCompatButton mRateBtn;
    private LinearLayout mShareLy;
    private ImageView mShareImg;
    private AppCompatButton mGoPointBtn;
    private LinearLayout mArrowDownInsideLy;
    private ImageView mArrowDownImg;

    /**
     * Set only in onMapReady. fetchData's callback dereferences it, which is why the request is
     * started from there and not from onCreate.
     */
    private GoogleMap mMap;
    /**
     * Read from the "pointObj" extra, which TracksActivity fills from a marker's info window. It
     * supplies the id for the details request and is the object handed to the rating dialog.
     */
    AssemblyPoint pointObj;

    MoreImagesPointsAdapter moreImagesPointsAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_details);

        // Initializes the Maps SDK before the map fragment is looked up, so factories such as
        // BitmapDescriptorFactory and CameraUpdateFactory are ready when the reply arrives.
        MapsInitializer.initialize(getApplicationContext());

        pointObj = (AssemblyPoint) getIntent().getSerializableExtra("pointObj");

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


        // Horizontal strip for the extra images. The adapter is attached only when the details
        // reply has at least one image.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMoreImgRv.setLayoutManager(linearLayoutManager);
        mMoreImgRv.setNestedScrollingEnabled(false);
        mMoreImgRv.setHasFixedSize(true);


        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the point returned by the dialog decides the button: a null rate
                // keeps it visible and any rate hides it, so a rated point cannot be rated again
                // from this button.
                new ServicesRatingDialog(getActivity(), pointObj, 3, new DCallBack() {
                    @Override
                    public void Result(Object response, String type, boolean isSuccess) {
                        if (isSuccess) {
                            AssemblyPoint model = (AssemblyPoint) response;
                            if (model.getRate() == null) {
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
     * Requests details for pointObj's id and applies them in the callback. A reply without a data
     * object changes nothing on screen, and a failed request shows the error alert instead. Must
     * run after onMapReady, because the marker and camera use mMap.
     */
    void fetchData() {
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object response, String type, boolean isSuccess) {
                // Dismissed first so the dialog closes on both success and failure.
                GlobalData.progressDialogKH(getActivity(), false);

                if (isSuccess) {
                    AssemblyPointDetailsModel model = (AssemblyPointDetailsModel) response;
                    if (model.getData() != null) {
                        mTitleTv.setText(model.getData().getName());
                        mContentTv.setText(model.getData().getDescription());

                        // A null or empty image list hides the whole images section instead of
                        // leaving an empty strip.
                        if (model.getData().getImages() != null && model.getData().getImages().size() > 0) {
                            mMoreImgLy.setVisibility(View.VISIBLE);
                            moreImagesPointsAdapter = new MoreImagesPointsAdapter(getActivity(), model.getData().getImages());
                            mMoreImgRv.setAdapter(moreImagesPointsAdapter);
                        } else {
                            mMoreImgLy.setVisibility(View.GONE);
                        }

                        // The marker and the camera share this position; moveCamera centres on it
                        // at zoom 16 without animation.
                        final LatLng pointLatLng = new LatLng(model.getData().getLat(), model.getData().getLng());

                        mMap.addMarker(new MarkerOptions()
                                .position(pointLatLng)
                                .icon(bitmapDescriptorFromVector(getActivity(), R.drawable.ic_marker_tracks))
                                .title(model.getData().getName()));
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(pointLatLng)
                                .zoom(16)
                                .build();
                        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));


                        // Same rule as the rating callback: the rate button stays only while the
                        // point has no rate.
                        if (model.getData().getRate() == null) {
                            mRateBtn.setVisibility(View.VISIBLE);
                        } else {
                            mRateBtn.setVisibility(View.GONE);
                        }

                        // The listener is attached only after the details arrive, so tapping
                        // before then does nothing.
                        mGoPointBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String nameLable = model.getData().getName();
                                String geoUriString = "geo:" + model.getData().getLat() + "," + model.getData().getLng();
                                String locationForPhoneMap = model.getData().getLat() + "," + model.getData().getLng();
                                String encodedNameLable = Uri.encode(locationForPhoneMap + "(" + nameLable + ")");
                                String encodedZoomLevel = "16";
                                String encodedQuery = "?q=" + encodedNameLable + "&z=" + encodedZoomLevel;
                                // Example: lat 21.5, lng 39.8 and name "A B" give
                                // geo:21.5,39.8?q=21.5%2C39.8(A%20B)&z=16. Uri.encode escapes the
                                // comma and the space but leaves the parentheses that carry the
                                // label.
                                String uriString = geoUriString + encodedQuery;
                                Uri uri = Uri.parse(uriString);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // Leaves the choice of map app to the system. If no app handles
                                // geo URIs, the tap does nothing.
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }


                            }
                        });

                    }

                } else {
                    // On failure the response object is expected to be the error text, not
                    // type.
                    String error = (String) response;
                    GlobalData.alertError(getActivity(), "", error);
                }

            }
        }).getTrackDetailsApi(pointObj.getId());
    }

    /**
     * Switches the ready map to satellite view and only then starts the details request.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);


        fetchData();

    }

    /**
     * Draws a vector drawable into an ARGB_8888 bitmap at its intrinsic size, because marker icons
     * take a bitmap descriptor. Bounds are set before draw, since a drawable's bounds start empty
     * and nothing would be painted.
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
