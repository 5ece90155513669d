// Stand-in for Google Play services' Maps SDK, which no open registry serves: only what this game calls.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A flat Web Mercator map: no tiles, a background in the style's colour and each marker as a
 * tappable view with its icon and title, placed around the camera target at the camera zoom.
 */
public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    static final float MAX_ZOOM = 21f;

    final FrameLayout view;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private OnMarkerClickListener markerClickListener;
    private MapStyleOptions style;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;
    private float minZoom = 2f;

    GoogleMap(Context context) {
        view = new FrameLayout(context) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                for (Marker marker : markers) {
                    View v = marker.getView();
                    double[] p = toScreen(marker.getPosition());
                    int x = (int) (p[0] - v.getMeasuredWidth() * marker.getAnchorU());
                    int y = (int) (p[1] - v.getMeasuredHeight() * marker.getAnchorV());
                    v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
                }
            }
        };
        view.setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
    }

    /** Pixels of a point from the view's top left, with the camera target in the middle. */
    double[] toScreen(LatLng point) {
        double scale = 256 * Math.pow(2, zoom) * view.getResources().getDisplayMetrics().density;
        double dx = (mercatorX(point) - mercatorX(target)) * scale;
        double dy = (mercatorY(point) - mercatorY(target)) * scale;
        return new double[]{view.getWidth() / 2.0 + dx, view.getHeight() / 2.0 + dy};
    }

    private static double mercatorX(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double mercatorY(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public Marker addMarker(MarkerOptions options) {
        TextView label = new TextView(view.getContext());
        final Marker marker = new Marker(this, options, label);
        label.setText(options.getTitle());
        label.setTextColor(Color.BLACK);
        label.setBackgroundColor(0xDDFFFFFF);
        label.setPadding(4, 2, 4, 2);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        if (options.getIcon() != null) {
            label.setCompoundDrawablesWithIntrinsicBounds(0, options.getIcon().getResourceId(), 0, 0);
        }
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    // With no listener or a false return, the real map centres the camera and also
                    // opens the marker's info window, where the title shows. This stub only moves
                    // the camera, since its title label is always visible.
                    moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                }
            }
        });
        markers.add(marker);
        view.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    /** Called by Marker.remove(). */
    public void removeMarker(Marker marker) {
        if (markers.remove(marker)) {
            view.removeView(marker.getView());
        }
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(minZoom, Math.min(MAX_ZOOM, update.zoom));
        }
        view.requestLayout();
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    /** The stand-in moves at once, then reports the animation finished. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * The public class has no such getter. It reads the camera through getCameraPosition().
     */
    public LatLng getCameraTarget() {
        return target;
    }

    public float getCameraZoom() {
        return zoom;
    }

    public void setMinZoomPreference(float minZoomPreference) {
        minZoom = minZoomPreference;
        if (zoom < minZoom) {
            moveCamera(CameraUpdateFactory.zoomTo(minZoom));
        }
    }

    /** Applies the style's background colour; false when the style names none. */
    public boolean setMapStyle(MapStyleOptions options) {
        style = options;
        Integer colour = options == null ? null : options.getGeometryColor();
        if (colour != null) {
            view.setBackgroundColor(colour);
        }
        // The real method returns true whenever the style JSON parses. So a valid style with no
        // all-feature geometry colour gives true there, but false here.
        return colour != null;
    }

    public MapStyleOptions getMapStyle() {
        return style;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }
}
