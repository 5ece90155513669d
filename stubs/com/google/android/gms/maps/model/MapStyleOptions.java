// Stand-in for Google Play services' Maps SDK, which no open registry serves: only what this game calls.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** A map style: the JSON array of style rules, read from a raw resource. */
public final class MapStyleOptions {
    private final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new MapStyleOptions(out.toString(StandardCharsets.UTF_8.name()));
        } catch (IOException e) {
            throw new Resources.NotFoundException("Failed to read resource " + resourceId + ": " + e);
        }
    }

    /** The colour of the first rule for all features' geometry, or null when there is none. */
    public Integer getGeometryColor() {
        try {
            JSONArray rules = new JSONArray(json);
            for (int i = 0; i < rules.length(); i++) {
                JSONObject rule = rules.getJSONObject(i);
                if (rule.has("featureType") || !"geometry".equals(rule.optString("elementType"))) {
                    continue;
                }
                JSONArray stylers = rule.optJSONArray("stylers");
                for (int j = 0; stylers != null && j < stylers.length(); j++) {
                    String colour = stylers.getJSONObject(j).optString("color", null);
                    if (colour != null) {
                        return Color.parseColor(colour);
                    }
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }
}
