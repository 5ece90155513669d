// Stand-in for Google Play services' Maps SDK, which no open registry serves: only what this game calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
