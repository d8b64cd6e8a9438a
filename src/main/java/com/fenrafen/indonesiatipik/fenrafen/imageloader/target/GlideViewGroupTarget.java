/*
 * Glide target that paints a ViewGroup's background: the placeholder when loading starts, the
 * error drawable on failure, and the loaded bitmap once it is ready.
 */
package com.fenrafen.indonesiatipik.fenrafen.imageloader.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * Glide target that shows the loaded bitmap, and the placeholder before it, as a ViewGroup's
 * background.
 */
public class GlideViewGroupTarget extends ViewTarget<ViewGroup, Bitmap> {
    private final Context context;

    public GlideViewGroupTarget(Context context, ViewGroup view) {
        super(view);
        this.context = context;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // A null placeholder, like a null error drawable below, leaves the current background in
        // place.
        if (placeholder != null) view.setBackground(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        if (errorDrawable != null) view.setBackground(errorDrawable);
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // The transition animation is not used; the bitmap replaces the background at once.
        setResource(resource);
    }

    protected void setResource(Bitmap resource) {
        // Wrapping the bitmap with the context's resources gives the drawable the screen density
        // to scale by.
        view.setBackground(new BitmapDrawable(context.getResources(), resource));
    }
}
