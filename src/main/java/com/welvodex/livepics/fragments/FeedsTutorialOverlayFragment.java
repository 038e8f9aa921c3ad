/*
 * Inflates the feeds tutorial overlay layout without attaching it to the container and leaves
 * adding the returned view to the fragment framework; it holds no state or logic.
 */
package com.welvodex.livepics.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvodex.livepics.R;

public class FeedsTutorialOverlayFragment extends Fragment {

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feeds_tutorial_overlay, container, false);
    }
}
