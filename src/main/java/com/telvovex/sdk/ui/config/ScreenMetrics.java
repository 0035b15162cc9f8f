/*
 * Caches one snapshot of the display's pixel size, density and orientation, read from the
 * context's resources on first request. getInstance builds the snapshot lazily and returns that
 * same object afterwards, so its values stay fixed until refresh drops it and builds a new one
 * from the given context. equals compares every captured value, and toString writes only the
 * public fields to JSON through reflection.
 */
package com.telvovex.sdk.ui.config;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScreenMetrics {

    private static ScreenMetrics instance;
    public int widthPixels;
    public int heightPixels;
    private int densityDpi;
    public float density;
    private float scaledDensity;
    public int orientation;

    public static ScreenMetrics getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenMetrics(context);
        }
        return instance;
    }

    private ScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
        densityDpi = dm.densityDpi;
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        // Orientation comes from the pixel sizes, not from the configuration: 1080x1920 gives
        // portrait and 1920x1080 gives landscape, and a square screen also counts as landscape
        // because the test is strict.
        orientation = heightPixels > widthPixels ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Callers still holding the previous instance keep its old values; only later getInstance
     * calls see the new snapshot.
     */
    public static ScreenMetrics refresh(Context context) {
        if (instance != null) {
            instance = null;
        }
        return getInstance(context);
    }
    @Override
    public final boolean equals(Object o) {
        if (o instanceof ScreenMetrics) {
            ScreenMetrics oe = (ScreenMetrics) o;
            return oe.densityDpi == densityDpi && oe.scaledDensity == scaledDensity &&
                    oe.density == density && oe.heightPixels == heightPixels && oe.orientation == orientation
                    && oe.widthPixels == widthPixels;
        } else {
            return false;
        }
    }

    @Override
    public final String toString() {
        JSONObject jsonObject = new JSONObject();
        // getFields returns public fields only, so densityDpi and scaledDensity are left out of
        // the JSON, and concatenating each value with an empty string stores it as a string.
        Field[] fields = ScreenMetrics.class.getFields();
        for (Field field : fields) {
            try {
                jsonObject.put(field.getName(), field.get(this) + "");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }
}
