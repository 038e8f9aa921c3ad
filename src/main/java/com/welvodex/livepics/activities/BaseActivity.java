/*
 * Gives the app's screens a common lifecycle: subclasses supply a layout id and optional hooks,
 * and onCreate sets the layout, lets the subclass add to it, binds views, then applies the partner
 * skin colours to the status bar and progress bar. Shared helpers show or hide a progress overlay
 * and check connectivity while toggling an offline note. While resumed, a private listener on the
 * web-service bus hides the overlay when a network failure event arrives. Every shared view is
 * optional and checked for null before use.
 */
package com.welvodex.livepics.activities;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.tools.bus.webevents.NetworkFailureBusEvent;
import com.welvodex.livepics.tools.partner.PartnerSkinsManager;
import com.welvodex.livepics.ui.views.NoteView;
import com.welvodex.livepics.utils.DeviceUtils;
import com.squareup.otto.Subscribe;

import timber.log.Timber;

public abstract class BaseActivity extends AppCompatActivity {

    @Nullable
    @Bind(R.id.toolbar)           Toolbar     mToolbar;
    @Nullable
    @Bind(R.id.progress_bar_view) ProgressBar mProgressBar;
    @Nullable
    @Bind(R.id.progress_overlay)  View        mProgressOverlay;
    @Nullable
    @Bind(R.id.offline_warning_note) NoteView mOfflineWarning;

    // Non UI vars
    private final NetworkFailureListener mNetworkFailureListener = new NetworkFailureListener();
    protected PartnerSkinsManager mPartnerSkinsManager = PartnerSkinsManager.getInstance();

    // ****************************************************************************************************
    // Abstract
    // ****************************************************************************************************

    protected abstract int getLayoutId();
    /**
     * Runs after setContentView and before binding, so views a subclass adds to the layout here
     * are seen by the binder.
     */
    protected void preBindInit() {}
    /**
     * Runs after binding and toolbar setup, so the bound fields are ready to use.
     */
    protected void initViews() {}


    // ****************************************************************************************************
    // Activity Lifecycle
    // ****************************************************************************************************

    // ----------------------------------------------------------------------------------------------------
    // On Create
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate: %s", getClass().getSimpleName());

        int layoutId= getLayoutId();
        setContentView(layoutId);
        // Order matters: the content view must exist before preBindInit can add to it, and binding
        // must follow both so that added views are bound too.
        preBindInit();
        ButterKnife.bind(this);

        if (mToolbar != null)
            setupToolbar(mToolbar);
        
        initViews();

        setNavigationAndStatusBarColor(getWindow());

        // SRC_IN tints the indeterminate drawable so its visible shape takes the skin's primary
        // colour.
        if (mProgressBar != null)
            mProgressBar.getIndeterminateDrawable().setColorFilter(mPartnerSkinsManager.getPrimaryColour(), PorterDuff.Mode.SRC_IN);
    }

    // ----------------------------------------------------------------------------------------------------
    // On Resume
    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("onResume: %s", getClass().getSimpleName());
        // Paired with the unregister in onPause, so the network failure handler runs only while
        // this screen is in the foreground.
        WSwipeApplication.getWebServiceBus().register(mNetworkFailureListener);
    }

    // ----------------------------------------------------------------------------------------------------
    // On Pause
    @Override
    protected void onPause() {
        super.onPause();
        Timber.d("onPause: %s", getClass().getSimpleName());
        WSwipeApplication.getWebServiceBus().unregister(mNetworkFailureListener);
    }


    // ****************************************************************************************************
    // Public API
    // ****************************************************************************************************

    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    protected void showProgressOverlay() {
        if (mProgressOverlay != null)
            mProgressOverlay.setVisibility(View.VISIBLE);
    }

    protected void hideProgressOverlay() {
        if (mProgressOverlay != null)
            mProgressOverlay.setVisibility(View.GONE);
    }

    /**
     * Returns the result of DeviceUtils.isDataConnected and, as a side effect, shows the offline
     * note when disconnected and hides it when connected, so each check also refreshes the
     * warning.
     */
    protected boolean isDataConnected() {
        boolean connected = false;
        if (!DeviceUtils.isDataConnected(this)) {
            if (mOfflineWarning != null)
                mOfflineWarning.setVisibility(View.VISIBLE);
        }
        else {
            if (mOfflineWarning != null)
                mOfflineWarning.setVisibility(View.GONE);
            connected = true;
        }
        return connected;
    }



    // ****************************************************************************************************
    // Private
    // ****************************************************************************************************

    // ----------------------------------------------------------------------------------------------------
    // Set navigation and status bar colours on API 21+
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setNavigationAndStatusBarColor(Window window) {
        // Window bar colours need API 21, so older devices keep their defaults; the runtime check
        // guards the calls, and the annotation only quiets the lint warning.
        if (DeviceUtils.getApiLevel() >= Build.VERSION_CODES.LOLLIPOP) {
            // Navigation
            window.setNavigationBarColor(Color.BLACK);
            // Status bar colour
            window.setStatusBarColor(mPartnerSkinsManager.getPrimaryColour());
        }
    }



    // ****************************************************************************************************
    // Nested Classes
    // ****************************************************************************************************

    // ----------------------------------------------------------------------------------------------------
    // Network Failure Listener
    private class NetworkFailureListener {
        @SuppressWarnings("unused")
        @Subscribe public void onNetworkFailureEvent(NetworkFailureBusEvent event) {
            // Hides the overlay on any network failure event, so a screen waiting on a request is
            // not left behind the overlay when the request fails.
            hideProgressOverlay();
        }
    }


    // ****************************************************************************************************
    // UI Listeners
    // ****************************************************************************************************

    // ----------------------------------------------------------------------------------------------------
    // UI back method. Override onBackPressed in subclasses to customise behaviour
    @Nullable
    @OnClick(R.id.back_button)
    void onBackPressedUI() {
        // Bound only when the layout has a back button; it delegates to onBackPressed so
        // subclasses customise back behaviour in one place.
        onBackPressed();
    }

}
