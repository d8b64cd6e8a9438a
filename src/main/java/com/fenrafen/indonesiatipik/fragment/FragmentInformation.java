/*
 * The information tab. onInflateLayout keeps the inflated layout in root. setUpViews fills the
 * version line from the installed package's versionName and makes the info-page button open
 * TVShowUrlActivity with the info page link as EXTRA_URL. setUpViews reads root, so it needs
 * onInflateLayout to have run first.
 */
package com.fenrafen.indonesiatipik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrafen.indonesiatipik.R;
import com.fenrafen.indonesiatipik.TVShowUrlActivity;
import com.fenrafen.indonesiatipik.fenrafen.fragment.ARTIQFragment;

/**
 * The info tab: the app's name and version, and an entry that opens the information page.
 */
public class FragmentInformation extends ARTIQFragment {
    private View root;

    @Override
    public View onInflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_information, container, false);
        return root;
    }

    @Override
    public void setUpViews() {
        // A failure reading the package info is only printed: the version line keeps its layout
        // text, and the button below is still wired.
        try {
            String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            ((TextView) root.findViewById(R.id.tv_version)).setText(getString(R.string.title_version, version));
        } catch (Exception e) {
            e.printStackTrace();
        }
        root.findViewById(R.id.btn_info_page).setOnClickListener(v -> startActivity(
                new Intent(getActivity(), TVShowUrlActivity.class)
                        .putExtra(TVShowUrlActivity.EXTRA_URL, getString(R.string.link_info_page))));
    }
}
