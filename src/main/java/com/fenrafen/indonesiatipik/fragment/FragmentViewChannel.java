/*
 * Shows one channel. readArguments copies the link, image, title and server type out of the
 * fragment's arguments; with no arguments they stay null. setUpViews puts the title and image on
 * the layout, using the activity's placeholder while the image loads, and makes the play button
 * pass title, link and server type to TVMainActivity.openChannelLink.
 */
package com.fenrafen.indonesiatipik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrafen.indonesiatipik.R;
import com.fenrafen.indonesiatipik.TVMainActivity;
import com.fenrafen.indonesiatipik.fenrafen.fragment.ARTIQFragment;

/**
 * One channel: its image, its name and a play control (arguments link, img, title_channel,
 * typeServer).
 */
public class FragmentViewChannel extends ARTIQFragment {
    private String link, img, title, typeServer;
    private View root;

    @Override
    public View onInflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_view_channel, container, false);
        return root;
    }

    @Override
    public void readArguments() {
        super.readArguments();
        Bundle args = getArguments();
        if (args != null) {
            link = args.getString("link");
            img = args.getString("img");
            title = args.getString("title_channel");
            typeServer = args.getString("typeServer");
        }
    }

    @Override
    public void setUpViews() {
        // The cast ties this fragment to TVMainActivity as its host, which also supplies the
        // placeholder through configManager.
        TVMainActivity activity = (TVMainActivity) getActivity();
        ((TextView) root.findViewById(R.id.tv_title)).setText(title);
        Glide.with(this).load(img).placeholder(activity.configManager.getItemOption())
                .into((ImageView) root.findViewById(R.id.img_channel));
        // The lambda reads the fields when tapped, so it passes whatever readArguments stored.
        root.findViewById(R.id.btn_play).setOnClickListener(v -> activity.openChannelLink(title, link, typeServer));
    }
}
