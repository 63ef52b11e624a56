/*
 * Gathers a source and Glide request options through chained calls, and into then starts the load.
 * Each option call replaces options with the new RequestOptions that Glide returns, and every
 * setter returns this. The calls can therefore come in any order, and only into starts any work.
 */
package com.soldenia.common;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads an image into an ImageView with Glide: Pretty.create().loadImage(url), then optionally
 * placeholder, err (the picture shown when loading fails), bitmapTransform(CIRCLE) and the disk
 * cache strategy, then into(view).
 */
public class Pretty {
    /** bitmapTransform type: the picture is cropped to a circle (head portraits). */
    public static final int CIRCLE = 2;

    private Object model;
    /**
     * Starts empty, so a Pretty used with no setter loads the model with Glide's default options.
     */
    private RequestOptions options = new RequestOptions();

    public static Pretty create() {
        return new Pretty();
    }

    public Pretty loadImage(Object model) {
        this.model = model;
        return this;
    }

    public Pretty placeholder(int resId) {
        options = options.placeholder(resId);
        return this;
    }

    public Pretty placeholder(Drawable drawable) {
        options = options.placeholder(drawable);
        return this;
    }

    public Pretty err(int resId) {
        options = options.error(resId);
        return this;
    }

    public Pretty err(Drawable drawable) {
        options = options.error(drawable);
        return this;
    }

    public Pretty bitmapTransform(int type) {
        // Any type other than CIRCLE leaves the options as they were; no other transform exists
        // here.
        if (type == CIRCLE) options = options.circleCrop();
        return this;
    }

    public Pretty diskCacheStrategy(DiskCacheStrategy strategy) {
        options = options.diskCacheStrategy(strategy);
        return this;
    }

    public void into(ImageView view) {
        Glide.with(view).load(model).apply(options).into(view);
    }
}
