/*
 * Loads Drawables from the app's asset folder, under the "drawable/" prefix, through one shared
 * instance. The instance keeps the first Context it was given and that Context's AssetManager.
 * setAssets can swap in another AssetManager, and the new one is used by every later load. There
 * are two load paths: loadDrawable builds a drawable with the context's Resources, and
 * loadDrawableFromStream decodes the stream with no Resources.
 */
package com.telvovex.sdk.ui.display;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.telvovex.sdk.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;

public class DrawableLoader {

    private static final String TAG = DrawableLoader.class.getCanonicalName();
    private static DrawableLoader instance = null;
    private AssetManager assets;
    private Context context;

    private DrawableLoader(Context context) {
        this.context = context;
        assets = context.getAssets();
    }

    /**
     * Double-checked lazy creation. Only the first caller's context is stored, and later calls
     * return the same instance whatever context they pass.
     */
    public static DrawableLoader getInstance(Context context){
        if (instance == null) {
            synchronized (DrawableLoader.class){
                if (instance == null) {
                    instance = new DrawableLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * On an IOException this logs and prints the trace, then returns null instead of throwing.
     */
    private InputStream openAsset(String fileName){
        InputStream inputStream = null;
        try {
            inputStream = assets.open(fileName);
        } catch (IOException e) {
            LogUtils.error(TAG,"find file error");
            e.printStackTrace();
        }
        return inputStream;
    }

    public final Drawable loadDrawable(String fileName){
        return Drawable.createFromResourceStream(
                context.getResources(),
                new TypedValue(),
                this.openAsset("drawable/" + fileName),
                null);
    }


    /**
     * A null argument is ignored, so the current AssetManager stays in use.
     */
    public final void setAssets(AssetManager assets) {
        if (assets != null){
            this.assets = assets;
        }
    }

    /**
     * Any IOException is swallowed here, so the result is null when the asset cannot be opened.
     */
    public final Drawable loadDrawableFromStream(String fileName){
        Drawable resource = null;
        try {
            InputStream inputStream = assets.open("drawable/"+fileName);
            resource = Drawable.createFromStream(inputStream, null);
        } catch (IOException e) {}
        return resource;
    }
}
