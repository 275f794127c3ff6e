/*
 * Shows entrance points on a hybrid Google map and in a vertical list, and opens a point's details
 * when its marker info window is tapped. onCreate reads the "title" and "des" extras and requests
 * the map asynchronously. fetchData runs only after onMapReady stores the map, so its callback's
 * insertMarkers always finds mMap set. A successful response fills the list adapter and adds one
 * marker per point, each tagged with its AssemblyPoint so the info-window listener can pass it on
 * as the "pointObj" extra. isUpView swaps which of the two arrow layouts is visible.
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
import com.ralsavan.umrahapp.Adapter.EntrancesAdapter;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Dialog.ServicesMsgDialog;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPoint;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPointsModel;
import com.ralsavan.umrahapp.R;

import java.util.List;

public class EntrancesActivity extends BActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady runs; every map call in this class happens after that point.
     */
    private GoogleMap mMap;
    private ImageView mBackImg,mShareImg,mArrowUpImg,mArrowDownImg;
    private RecyclerView mPointsRv;
    private LinearLayout mArrowUpLy,mArrowDownLy,mArrowDownInsideLy;
    private AppCompatButton mAllPointsBtn;

    /**
     * Taken from the launching intent; des is the text for the message dialog and may be null or
     * empty, in which case no dialog appears.
     */
    String title,des;
    EntrancesAdapter entrancesAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_entrances);

        title = getIntent().getStringExtra("title");
        des = getIntent().getStringExtra("des");


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady, which also triggers the data load, so nothing
        // in onCreate touches mMap.
        mapFragment.getMapAsync(this);

        findViewById();
        action();
    }

    void findViewById(){

        mBackImg = findViewById(R.id.backImg);
        mShareImg = findViewById(R.id.shareImg);
        mArrowUpLy = findViewById(R.id.arrowUpLy);
        mArrowUpImg = findViewById(R.id.arrowUpImg);
        mArrowDownLy = findViewById(R.id.arrowDownLy);
        mArrowDownInsideLy = findViewById(R.id.arrowDownInsideLy);
        mArrowDownImg = findViewById(R.id.arrowDownImg);
        mPointsRv = findViewById(R.id.pointsRv);
        mAllPointsBtn = findViewById(R.id.allPointsBtn);
    }

    void action(){

        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mPointsRv.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off for the list, and fixed size tells the RecyclerView that
        // adapter changes do not alter its own dimensions.
        mPointsRv.setNestedScrollingEnabled(false);
        mPointsRv.setHasFixedSize(true);

        // The inner down arrow calls isUpView(false), while the up arrow and the all-points button
        // both call isUpView(true), so the two arrow layouts always swap rather than both showing.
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

    void fetchData(){
        // The progress dialog is shown before the request and hidden first thing in the callback,
        // on success and failure alike.
        GlobalData.progressDialogKH(getActivity(), true);
        ApiConfig apiConfig = new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object response, String type, boolean status) {
                GlobalData.progressDialogKH(getActivity(), false);
                // On failure the response is cast to String and shown as an error, so the API
                // callback must pass a message string when status is false.
                if (status){
                    AssemblyPointsModel model = (AssemblyPointsModel) response;
                    // An empty or missing list leaves the adapter unset and adds no markers;
                    // insertMarkers depends on this check because it reads data.get(0).
                    if (model.getData()!=null && model.getData().size()>0) {
                        entrancesAdapter = new EntrancesAdapter(getActivity(), model.getData(),R.drawable.ic_marker_entrances);
                        mPointsRv.setAdapter(entrancesAdapter);

                        insertMarkers(model.getData());
                    }

                    // The message dialog appears only when getentrances() returns false and des
                    // has text, whether or not any points came back.
                    if (!UserAuth.getInstance().getentrances() && des!=null && !des.equals(""))
                        new ServicesMsgDialog(getActivity(),des,"entrances");

                }else{
                    GlobalData.alertError(getActivity(),"",(String) response);
                }
            }
        });
        apiConfig.getEntrancesApi();
    }

    /**
     * Requires a non-empty list and mMap already set. Each point becomes a marker with its name as
     * title and the point object as tag; the camera then centres on the first point at zoom 16, so
     * with three points it targets data.get(0) wherever the other two lie.
     */
    private void insertMarkers(List<AssemblyPoint> data){

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (int i = 0;i<data.size();i++){
            LatLng position = new LatLng(data.get(i).getLat(), data.get(i).getLng());

            MarkerOptions markerOptions = new MarkerOptions().position(position);
            markerOptions.title(data.get(i).getName());
            markerOptions.icon(bitmapDescriptorFromVector(getActivity(), R.drawable.ic_marker_entrances));
            markerOptions.alpha((float) 1.0);
            // The tag is what onInfoWindowClick reads back to start the details screen.
            mMap.addMarker(markerOptions).setTag(data.get(i));

            builder.include(position);
        }


        LatLng loc = new LatLng(data.get(0).getLat(), data.get(0).getLng());

        CameraPosition cameraPosition = new CameraPosition.Builder().target(loc).zoom(16).build();
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));


    }


    /**
     * isUp true shows mArrowDownLy and hides mArrowUpLy; false does the reverse.
     */
    void isUpView(boolean isUp){

        if (!isUp){
            mArrowDownLy.setVisibility(View.GONE);
            mArrowUpLy.setVisibility(View.VISIBLE);
        }else{
            mArrowDownLy.setVisibility(View.VISIBLE);
            mArrowUpLy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        // Clears any existing markers before fetchData adds the new set.
        mMap.clear();

        // Loading starts here rather than in onCreate so that mMap is assigned before
        // insertMarkers uses it.
        fetchData();

        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                AssemblyPoint assemblyPoint = (AssemblyPoint) marker.getTag();
                // Markers without a tag are ignored; the tagged point travels as the "pointObj"
                // extra, which the details screen reads with getSerializableExtra.
                if (assemblyPoint!=null){
                    Intent intent = new Intent(getActivity(), EntrancesDetailsActivity.class);
                    intent.putExtra("pointObj",assemblyPoint);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Draws the drawable into an ARGB_8888 bitmap at its intrinsic width and height so it can
     * serve as a marker icon; a drawable without a positive intrinsic size makes
     * Bitmap.createBitmap throw.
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
