// Stand-in for Google Play services' Maps SDK, which no open registry serves: only what this game calls.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

/** A marker on the map, shown as its own view; equal only to itself. */
public final class Marker {
    private final GoogleMap map;
    private final MarkerOptions options;
    private final View view;

    public Marker(GoogleMap map, MarkerOptions options, View view) {
        this.map = map;
        this.options = options;
        this.view = view;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public float getAnchorU() {
        return options.getAnchorU();
    }

    public float getAnchorV() {
        return options.getAnchorV();
    }

    /** The view that shows this marker on the map. */
    public View getView() {
        return view;
    }

    public void remove() {
        map.removeMarker(this);
    }
}
