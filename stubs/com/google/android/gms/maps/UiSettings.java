// Stand-in for Google Play services' Maps SDK, which no open registry serves: only what this game calls.
package com.google.android.gms.maps;

/** The map's own controls; the stand-in draws none, it keeps the switches. */
public final class UiSettings {
    boolean zoomControlsEnabled = true;
    boolean compassEnabled = true;

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
