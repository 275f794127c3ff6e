/*
 * Shows one entrance point's details: name, description, an optional horizontal row of extra
 * images, a marker on a hybrid map, a rating button and a button that opens the location in an
 * external map app. The AssemblyPoint passed as the "pointObj" extra supplies the id. onMapReady
 * stores the map and then calls fetchData to request the full details, so the callback can add the
 * marker. That success callback sets the texts, the image row, the rate-button visibility and the
 * navigation button's listener, while the rating dialog's callback updates the rate button again
 * after a rating.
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

public class EntrancesDetailsActivity extends BActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    private ImageView mBackImg,mShareImg,mArrowDownImg;
    private TextView mTitleTv,mContentTv;
    private LinearLayout mMoreImgLy,mArrowDownInsideLy,mShareLy;
    private RecyclerView mMoreImgRv;
    private AppCompatButton mRateBtn,mGoPointBtn;

    AssemblyPoint pointObj;

    MoreImagesPointsAdapter moreImagesPointsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_entrances_details);

        // Initializes the Maps SDK before map classes such as BitmapDescriptorFactory are used.
        MapsInitializer.initialize(getApplicationContext());

        // Must be present: fetchData calls pointObj.getId() and the rating dialog receives this
        // object.
        pointObj = (AssemblyPoint) getIntent().getSerializableExtra("pointObj");

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        findViewById();
        action();
    }

    void findViewById(){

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
    }

    void action(){

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation so the extra images scroll side by side.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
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
                // The 2 is passed to ServicesRatingDialog unchanged. When its callback reports
                // success, the returned point's rate decides the button: null keeps it visible,
                // any value hides it.
                new ServicesRatingDialog(getActivity(),pointObj, 2, new DCallBack() {
                    @Override
                    public void Result(Object response, String type, boolean status) {
                        if (status){
                            AssemblyPoint assemblyPoint = (AssemblyPoint) response;
                            if (assemblyPoint.getRate()==null){
                                mRateBtn.setVisibility(View.VISIBLE);
                            }else{
                                mRateBtn.setVisibility(View.GONE);
                            }

                        }
                    }
                });
            }
        });

        // details are loaded from onMapReady, once the map can take the marker
    }

    /**
     * Called only from onMapReady, so mMap is set when the callback adds the marker. If data is
     * null the views keep their layout defaults and mGoPointBtn gets no listener.
     */
    void fetchData(){
        GlobalData.progressDialogKH(getActivity(), true);
        ApiConfig apiConfig = new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object response, String type, boolean status) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (status){
                    AssemblyPointDetailsModel model = (AssemblyPointDetailsModel) response;
                    if (model.getData()!=null){
                        mTitleTv.setText(model.getData().getName());
                        mContentTv.setText(model.getData().getDescription());



                        // The image row is shown only for a non-empty image list; otherwise
                        // mMoreImgLy is hidden.
                        if(model.getData().getImages()!=null && model.getData().getImages().size()>0) {
                            mMoreImgLy.setVisibility(View.VISIBLE);
                            moreImagesPointsAdapter = new MoreImagesPointsAdapter(getActivity(), model.getData().getImages());
                            mMoreImgRv.setAdapter(moreImagesPointsAdapter);
                        }else
                            mMoreImgLy.setVisibility(View.GONE);

                        // This holds the fetched point's coordinates; the marker
                        // and camera at zoom 16 centre on it.
                        LatLng location = new LatLng(model.getData().getLat(), model.getData().getLng());
                        mMap.addMarker(new MarkerOptions().position(location).icon(bitmapDescriptorFromVector(getActivity(), R.drawable.ic_marker_entrances)).title(model.getData().getName()));

                        CameraPosition cameraPosition = new CameraPosition.Builder().target(location).zoom(16).build();
                        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                        // Same rule as the rating callback: a null rate shows the button, any rate
                        // hides it.
                        if (model.getData().getRate()==null){
                            mRateBtn.setVisibility(View.VISIBLE);
                        }else{
                            mRateBtn.setVisibility(View.GONE);
                        }

                        // The listener is set only after the details load, so taps before then do
                        // nothing.
                        mGoPointBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String name = model.getData().getName();
                                String address = "geo:" + model.getData().getLat() + "," + model.getData().getLng();

                                // Builds a geo URI whose query carries the coordinates and the
                                // name in parentheses, with z=16 as the zoom. For lat 21.42, lng
                                // 39.82 and name Gate 1 it gives
                                // geo:21.42,39.82?q=21.42%2C39.82(Gate%201)&z=16, since Uri.encode
                                // escapes the comma and the space but keeps the parentheses.
                                Uri gmmIntentUri = Uri.parse(address+"?q="+ Uri.encode(model.getData().getLat()+","+model.getData().getLng()+"("+name+")")+"&z=16");
                                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                // When no installed app handles the geo URI, the exception is only
                                // logged and the tap has no visible effect.
                                try {
                                    startActivity(mapIntent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }

                }else{
                    // A failed response is expected to be a message string, which is cast and
                    // shown in the error alert.
                    GlobalData.alertError(getActivity(),"",(String) response);
                }
            }
        });
        apiConfig.getEntrancesDetailsApi(pointObj.getId());
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        fetchData();
    }

    /**
     * Same rasterizing as in EntrancesActivity: the drawable is drawn into an intrinsic-size
     * ARGB_8888 bitmap and wrapped as a marker icon.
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
