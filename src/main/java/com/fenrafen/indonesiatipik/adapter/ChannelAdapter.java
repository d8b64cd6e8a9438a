/*
 * Adapts ChannelModel items to BaseRecyclerAdapter by giving it each item's name and image from
 * getName and getImg. Every constructor argument is passed through unchanged, so the layout type,
 * width, option and header are handled by the base.
 */
package com.fenrafen.indonesiatipik.adapter;

import android.content.Context;
import android.view.View;

import com.fenrafen.indonesiatipik.model.ChannelModel;

import java.util.ArrayList;

import unnamed.BaseRecyclerAdapter;

public class ChannelAdapter extends BaseRecyclerAdapter<ChannelModel> {
    public ChannelAdapter(Context context, ArrayList<ChannelModel> items, int layoutType, int itemWidth,
                          int itemOption, View headerView) {
        super(context, items, layoutType, itemWidth, itemOption, headerView);
    }

    @Override
    protected String getName(ChannelModel item) {
        return item.getName();
    }

    @Override
    protected String getImage(ChannelModel item) {
        return item.getImg();
    }
}
