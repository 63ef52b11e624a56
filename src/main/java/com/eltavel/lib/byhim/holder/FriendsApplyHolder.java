/*
 * Adds two chainable setters to BaseViewHolder, each returning this so calls line up like the base
 * setText.
 */
package com.eltavel.lib.byhim.holder;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Row holder of the friend lists: loads head pictures and wires a child view's click.
 */
public class FriendsApplyHolder extends BaseViewHolder {

    public FriendsApplyHolder(View view) {
        super(view);
    }

    public FriendsApplyHolder setImageView(int viewId, String url) {
        ImageView imageView = getView(viewId);
        // Glide ties the load to the image view's context, and a newer load into the same view
        // replaces an earlier one.
        Glide.with(imageView.getContext()).load(url).into(imageView);
        return this;
    }

    /**
     * Replaces any click listener already set on that child view.
     */
    public FriendsApplyHolder setOnItemViewClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
