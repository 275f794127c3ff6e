/*
 * Shows one assembly point from an AssemblyPoint passed in the intent. The details request starts
 * only in onMapReady, because its callback adds a marker and moves the camera on mMap, which is
 * null until the map is ready. The callback fills the title, description, an optional strip of
 * images, a satellite map marker, the rate button and a button that opens an external map app. The
 * details load and the rating dialog both show the rate button only while no rate is recorded.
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

public class AssemblyPointDetailsActivity extends BActivity implements OnMapReadyCallback {

    private ImageView mBackImg, mShareImg;
    private LinearLayout mShareLy;
    private LinearLayout mArrowDownInsideLy;
    private ImageView mArrowDownImg;
    private TextView mTitleTv, mContentTv;

    private LinearLayout mMoreImgLy;
    private RecyclerView mMoreImgRv;

    private AppCompatButton mRateBtn;


    /**
     * Null until onMapReady; fetchData is called from there so its callback can draw on the map.
     */
    private GoogleMap mMap;
    private AppCompatButton mGoPointBtn;


    /**
     * Read from the "pointObj" extra. Its id selects the details request, and the object is handed
     * to the rating dialog.
     */
    AssemblyPoint pointObj;
    MoreImagesPointsAdapter moreImagesPointsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assembly_point);
        // Initialised before the map fragment is used, so BitmapDescriptorFactory can build the
        // marker icon later.
        MapsInitializer.initialize(getApplicationContext());

        pointObj = (AssemblyPoint) getIntent().getSerializableExtra("pointObj");

        // getMapAsync returns at once and calls onMapReady later, which starts the data load.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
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


        // The extra images scroll sideways in one row.
        LinearLayoutManager moreImgRvLayoutManager = new LinearLayoutManager(getActivity());
        moreImgRvLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
        mMoreImgRv.setLayoutManager(moreImgRvLayoutManager);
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
                // When the dialog reports success, the returned AssemblyPoint decides whether the
                // button stays. A recorded rate hides it, so the same point cannot be rated twice
                // from this screen.
                new ServicesRatingDialog(getActivity(), pointObj, 1,  new DCallBack() {
                    @Override
                    public void Result(Object objItem, String type, boolean isDone) {
                        if (isDone){
                            AssemblyPoint newObj= (AssemblyPoint)objItem;
                            if (newObj.getRate() == null){
                                mRateBtn.setVisibility(View.VISIBLE);
                            }else {
                                mRateBtn.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });

    }


    void fetchData(){
        GlobalData.progressDialogKH(getActivity(),true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object objItem, String type, boolean isDone) {
                GlobalData.progressDialogKH(getActivity(),false);
                if (isDone){
                    AssemblyPointDetailsModel item = (AssemblyPointDetailsModel) objItem;
                    // When the server returns no data, the views keep their layout defaults, no
                    // marker is added and the navigation button gets no listener.
                    if (item.getData()!= null){

                        mTitleTv.setText(item.getData().getName());
                        mContentTv.setText(item.getData().getDescription());

                        // The image section is hidden when the list is null or empty, so no empty
                        // strip is left on screen.
                        if (item.getData().getImages() != null
                                && item.getData().getImages().size() > 0 ) {
                            mMoreImgLy.setVisibility(View.VISIBLE);
                            moreImagesPointsAdapter = new MoreImagesPointsAdapter(getActivity(), item.getData().getImages());
                            mMoreImgRv.setAdapter(moreImagesPointsAdapter);
                        }else {
                            mMoreImgLy.setVisibility(View.GONE);
                        }


                        LatLng location = new LatLng(item.getData().getLat(), item.getData().getLng());
                        mMap.addMarker(new MarkerOptions()
                                .position(location)
                                .icon(bitmapDescriptorFromVector(getActivity(), R.drawable.ic_map_site))
                                .title(item.getData().getName()));
                        // Zoom 16 centres the camera closely on the marker. The same level is
                        // passed as z=16 to the external map app.
                        CameraPosition cameraPosition = new CameraPosition.Builder().target(location).zoom(16).build();
                        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));


                        if (item.getData().getRate() == null){
                            mRateBtn.setVisibility(View.VISIBLE);
                        }else {
                            mRateBtn.setVisibility(View.GONE);
                        }




                        // This listener is attached only after a successful load, so before that
                        // the button does nothing when tapped.
                        mGoPointBtn.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {


                                String label = item.getData().getName();
                                // Builds a geo URI with a labelled query. For example, lat 21.42,
                                // lng 39.82 and name Gate give
                                // geo:21.42,39.82?q=21.42%2C39.82(Gate)&z=16, because Uri.encode
                                // escapes the comma but keeps the parentheses.
                                String uriBegin = "geo:" + item.getData().getLat() + "," + item.getData().getLng();
                                String query = item.getData().getLat() + "," + item.getData().getLng() + "(" + label + ")";
                                String encodedQuery = Uri.encode(query);
                                String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
                                Uri uri = Uri.parse(uriString);
                                Intent mapIntent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                                // With no app that handles geo URIs, the exception is only logged
                                // and the user sees no message.
                                try {
                                    startActivity(mapIntent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }else {
                    String error = (String)objItem;
                    GlobalData.alertError(getActivity(),"",error);
                }
            }
        }).getAssemblyPointDetailsApi(pointObj.getId());
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map shows satellite imagery instead of the default road map.
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        fetchData();
    }

    /**
     * Marker icons need a bitmap, so the vector is drawn onto an ARGB_8888 bitmap of its intrinsic
     * size. That format keeps the transparent background.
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
