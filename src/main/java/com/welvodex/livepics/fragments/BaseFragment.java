/*
 * Base for fragments that share optional progress and offline-warning views. onCreateView inflates
 * the layout named by the subclass's getLayoutId, binds the optional views and tints the progress
 * bar with the partner skin's primary colour. onDestroyView unbinds them. The show, hide and
 * connectivity helpers touch each view only when the current layout contains it, so subclasses may
 * use layouts without these ids.
 */
package com.welvodex.livepics.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvodex.livepics.R;
import com.welvodex.livepics.tools.partner.PartnerSkinsManager;
import com.welvodex.livepics.tools.partner.PartnersManager;
import com.welvodex.livepics.tools.subject.SubjectsManager;
import com.welvodex.livepics.ui.views.NoteView;
import com.welvodex.livepics.utils.DeviceUtils;

public abstract class BaseFragment extends Fragment {
    @Nullable
    @Bind(R.id.progress_bar_view)
    ProgressBar mProgressBar;

    @Nullable
    @Bind(R.id.progress_overlay)
    View mProgressOverlay;

    @Nullable
    @Bind(R.id.offline_warning_note)
    NoteView mOfflineWarning;

    protected PartnerSkinsManager mPartnerSkinsManager = PartnerSkinsManager.getInstance();
    protected PartnersManager mPartnersManager = PartnersManager.getInstance();
    protected SubjectsManager mSubjectsManager = SubjectsManager.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // Binding must run before the null check below, since the fields stay null until
        // ButterKnife fills them from rootView.
        ButterKnife.bind(this, rootView);

        if (mProgressBar != null) {
            // SRC_IN swaps the spinner drawable's colour for the skin colour while keeping its
            // shape.
            mProgressBar.getIndeterminateDrawable().setColorFilter(mPartnerSkinsManager.getPrimaryColour(),
                    PorterDuff.Mode.SRC_IN);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields once the view is gone; any helper called after this finds them
        // null and does nothing.
        ButterKnife.unbind(this);
    }

    protected void showProgressOverlay() {
        if (mProgressOverlay != null) {
            mProgressOverlay.setVisibility(View.VISIBLE);
        }
    }

    protected void hideProgressOverlay() {
        if (mProgressOverlay != null) {
            mProgressOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the current connectivity and also shows the offline note when disconnected and hides
     * it when connected.
     */
    protected boolean isDataConnected() {
        if (!DeviceUtils.isDataConnected(getActivity())) {
            if (mOfflineWarning != null) {
                mOfflineWarning.setVisibility(View.VISIBLE);
            }
            return false;
        } else {
            if (mOfflineWarning != null) {
                mOfflineWarning.setVisibility(View.GONE);
            }
            return true;
        }
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();
}
