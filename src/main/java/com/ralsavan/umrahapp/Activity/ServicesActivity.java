/*
 * Shows the service points of one Category on a satellite map and in a list. The category arrives
 * as a Serializable intent extra. onMapReady stores the map and only then calls fetchData, so
 * insertMarkers always has a map to draw on. A successful, non-empty response fills the
 * RecyclerView and adds one marker per point. Each marker is tagged with its AssemblyPoint, so
 * tapping its info window can open ServicesDetailsActivity for that point. isUpView switches
 * between the arrow-up bar and the expanded arrow-down layout.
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
import com.ralsavan.umrahapp.Adapter.ServicesAdapter;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPoint;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPointsModel;
import com.ralsavan.umrahapp.Network.Model.Categories.Category;
import com.ralsavan.umrahapp.R;

import java.util.List;

public class ServicesActivity extends BActivity implements OnMapReadyCallback {
    /**
     * Null until onMapReady runs, and every use of it lies on the path that starts there.
     */
    private GoogleMap mMap;
    private ImageView mBackImg;
    private ImageView mShareImg;
    private LinearLayout mArrowUpLy;
    private ImageView mArrowUpImg;
    private LinearLayout mArrowDownLy;
    private ImageView mArrowDownImg;
    private AppCompatButton mAllPointsBtn;
    private LinearLayout mArrowDownInsideLy;
    private RecyclerView mPointsRv;

    /**
     * Read in onCreate; fetchData sends its id to the API.
     */
    Category category;
    ServicesAdapter servicesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services);
        // The extra under the key "category" must hold a Category, because the result is cast
        // directly.
        category = (Category) getIntent().getSerializableExtra("category");
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // getMapAsync calls onMapReady later, and that is where data loading starts; onCreate
        // itself starts no request.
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
            public void onClick(View view) {
                finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPointsRv.setLayoutManager(layoutManager);
        mPointsRv.setNestedScrollingEnabled(false);
        mPointsRv.setHasFixedSize(true);


        // The inside-down control collapses to the arrow-up bar. The arrow-up bar and the
        // all-points button both expand the arrow-down layout.
        mArrowDownInsideLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isUpView(false);
            }
        });

        mArrowUpLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isUpView(true);
            }
        });

        mAllPointsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isUpView(true);
            }
        });
    }


    /**
     * Called only from onMapReady, after mMap has been set.
     */
    void fetchData() {
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object response, String type, boolean isSuccess) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (isSuccess) {
                    AssemblyPointsModel model = (AssemblyPointsModel) response;
                    // Null or empty data leaves both the map and the list empty and shows no
                    // message.
                    if (model.getData() != null && model.getData().size() > 0) {
                        // The adapter receives the same default marker drawable that the map
                        // markers use.
                        servicesAdapter = new ServicesAdapter(getActivity(), model.getData(), R.drawable.ic_marker_default);
                        mPointsRv.setAdapter(servicesAdapter);

                        // Reached only with at least one point, which insertMarkers needs for its
                        // camera target.
                        insertMarkers(model.getData());
                    }
                } else {
                    String message = (String) response;
                    GlobalData.alertError(getActivity(), "", message);
                }

            }
        }).getServicesApi(category.getId());
    }


    private void insertMarkers(List<AssemblyPoint> models) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // Adds one marker per point, titled with the point's name. The point itself is kept as the
        // marker tag for the info-window listener.
        for (int i = 0; i < models.size(); i++) {
            LatLng position = new LatLng(models.get(i).getLat() , models.get(i).getLng() );
            MarkerOptions markerOptions = new MarkerOptions().position(position);
            markerOptions.title(models.get(i).getName());
            // The vector is turned into a bitmap again for every marker, although the drawable is
            // the same each time.
            markerOptions.icon(bitmapDescriptorFromVector(getActivity()
                    , R.drawable.ic_marker_default));
            markerOptions.alpha(1.0f);
            Marker infoMarker = mMap.addMarker(markerOptions);
            infoMarker.setTag(models.get(i));

            builder.include(position);
        }

        // The camera centres on the first point in the list at zoom 16, so with several points
        // only those near the first one are in view.
        LatLng firstPosition = new LatLng(models.get(0).getLat() , models.get(0).getLng() );
        CameraPosition cameraPosition = new CameraPosition.Builder().target(firstPosition).zoom(16).build();

        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * false shows the arrow-up bar and hides the arrow-down layout; true does the reverse. For
     * example, tapping all-points passes true and shows mArrowDownLy.
     */
    void isUpView(boolean isDown) {
        if (!isDown) {
            mArrowDownLy.setVisibility(View.GONE);
            mArrowUpLy.setVisibility(View.VISIBLE);
        } else {
            mArrowDownLy.setVisibility(View.VISIBLE);
            mArrowUpLy.setVisibility(View.GONE);
        }
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * It loads the service points and opens their details when a marker's info window is tapped.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        // Clearing the map before fetchData means only the markers from this load are shown.
        mMap.clear();
        // Loading starts here, so mMap is non-null by the time insertMarkers runs.
        fetchData();

        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {

                // Only markers added by insertMarkers carry a tag; a marker without one is
                // ignored.
                AssemblyPoint assemblyPoint = (AssemblyPoint) marker.getTag();
                if (assemblyPoint != null) {
                    Intent intent = new Intent(getActivity(), ServicesDetailsActivity.class);
                    // The AssemblyPoint travels as an intent extra, so the details screen receives
                    // the whole point object.
                    intent.putExtra("pointObj", assemblyPoint);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Marker icons need a BitmapDescriptor, so the vector drawable is drawn onto a bitmap of its
     * intrinsic size. For example, a 48x48 drawable gives a 48x48 ARGB_8888 bitmap.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorResId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResId);
        // The bounds must cover the bitmap; with the drawable's empty default bounds, draw would
        // paint nothing.
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
