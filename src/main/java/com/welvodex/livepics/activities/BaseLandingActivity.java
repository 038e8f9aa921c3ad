/*
 * Wraps each landing screen in a shared outer layout. The subclass names an inner layout, which is
 * inflated into the outer layout's placeholder during preBindInit, before views are bound, so the
 * binder finds views from both layouts. After binding, the back button is shown or hidden
 * according to isBackButtonUIEnabled.
 */
package com.welvodex.livepics.activities;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.welvodex.livepics.R;

public abstract class BaseLandingActivity extends BaseActivity {

    @Nullable
    @Bind(R.id.back_button) View mBackButton;

    // ****************************************************************************************************
    // Abstract Methods
    // ****************************************************************************************************

    protected boolean isBackButtonUIEnabled() {
        return true;
    }
    
    protected abstract int getInnerLayoutId();



    // ****************************************************************************************************
    // Activity Lifecycle
    // ****************************************************************************************************

    // ----------------------------------------------------------------------------------------------------
    // Get Layout Id
    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_landing;
    }

    // ----------------------------------------------------------------------------------------------------
    // Init Views
    @Override
    protected void initViews() {
        if (mBackButton != null)
            mBackButton.setVisibility(isBackButtonUIEnabled() ? View.VISIBLE : View.GONE);
    }

    // ----------------------------------------------------------------------------------------------------
    // Pre BindInit
    @Override
    protected void preBindInit() {
        super.preBindInit();
        // Inflate inner layout in placeholder
        FrameLayout placeholder = (FrameLayout) findViewById(R.id.placeholder);
        // The inner layout is added as a child of the placeholder frame inside the outer layout,
        // not set as the activity's whole content.
        getLayoutInflater().inflate(getInnerLayoutId(), placeholder, true);
    }


}
