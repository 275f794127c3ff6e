// Plain stand-in for Google Maps (play-services-maps), which draws through Google Play services, a
// host program that no machine here has: keeps markers, camera and map type, and draws them as
// a plain coloured list: one label per marker (icon and title); tapping a label counts as a tap
// on that marker's info window.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps markers, map type, camera position and the info-window listener, and redraws them into the
 * attached LinearLayout, one label per marker, rebuilt from scratch on every attach, setMapType,
 * addMarker and clear. Before attach, or after attach(null), changes are only stored. Map type
 * sets only background and text colours; a tapped label goes to the info-window listener.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private LinearLayout surface;

    void attach(LinearLayout surface) {
        this.surface = surface;
        redraw();
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        redraw();
    }

    public int getMapType() {
        return mapType;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        redraw();
        return marker;
    }

    public void clear() {
        markers.clear();
        redraw();
    }

    /**
     * Unlike Google Maps, which moves the visible map, this stub only stores the position for
     * getCameraPosition and draws nothing differently.
     */
    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.onInfoWindowClickListener = listener;
    }

    private void redraw() {
        if (surface == null) {
            return;
        }
        surface.removeAllViews();
        surface.setBackgroundColor(mapType == MAP_TYPE_SATELLITE ? Color.rgb(0x2E, 0x4A, 0x2E)
                : mapType == MAP_TYPE_HYBRID ? Color.rgb(0x24, 0x3B, 0x55)
                : Color.rgb(0xE8, 0xE4, 0xD8));
        int textColor = mapType == MAP_TYPE_NORMAL ? Color.BLACK : Color.WHITE;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, surface.getResources().getDisplayMetrics());
        for (Marker marker : markers) {
            TextView label = new TextView(surface.getContext());
            label.setText(marker.getTitle() != null ? marker.getTitle() : String.valueOf(marker.getPosition()));
            label.setTextColor(textColor);
            label.setGravity(Gravity.CENTER_VERTICAL);
            label.setPadding(padding, padding, padding, padding);
            label.setCompoundDrawablePadding(padding);
            label.setAlpha(marker.getAlpha());
            if (marker.getIcon() != null && marker.getIcon().getBitmap() != null) {
                label.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        new BitmapDrawable(surface.getResources(), marker.getIcon().getBitmap()), null, null, null);
            }
            label.setOnClickListener(v -> {
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick(marker);
                }
            });
            surface.addView(label);
        }
    }
}
