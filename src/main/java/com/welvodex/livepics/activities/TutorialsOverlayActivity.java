/*
 * Shows a tutorial overlay: a single feeds page, or a gallery tutorial with a start page and an
 * end page. Which one is shown depends on the TypeOfTutorial extra set by the two static start
 * methods. On a fresh start, onCreate adds the first page into the container, binds views, and
 * shows Next only on the gallery start page. Next swaps in the end page. Done clears the matching
 * show flag in SettingsManager, sends an analytics event and finishes.
 */
package com.welvodex.livepics.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvodex.livepics.R;
import com.welvodex.livepics.fragments.FeedsTutorialOverlayFragment;
import com.welvodex.livepics.fragments.GalleryTutorialOverlayEndFragment;
import com.welvodex.livepics.fragments.GalleryTutorialOverlayStartFragment;
import com.welvodex.livepics.tools.settings.SettingsManager;
import com.welvodex.livepics.utils.GoogleAnalyticsTracking;

/**
 * Displays tutorial overlays
 */
public class TutorialsOverlayActivity extends FragmentActivity {
    /**
     * These are the extra's key and its two accepted values.
     */
    private static final String TYPE_OF_TUTORIAL = "TypeOfTutorial";
    private static final String GALLERY_TUTORIAL = "GalleryTutorial";
    private static final String FEEDS_TUTORIAL = "FeedsTutorial";
    public static void startGalleryTutorialOverlay(Context aContext) {
        Intent i = new Intent(aContext, TutorialsOverlayActivity.class);
        i.putExtra(TYPE_OF_TUTORIAL,GALLERY_TUTORIAL);
        aContext.startActivity(i);
    }


    public static void startFeedsTutorialOverlay(Context aContext) {
        Intent i = new Intent(aContext, TutorialsOverlayActivity.class);
        i.putExtra(TYPE_OF_TUTORIAL,FEEDS_TUTORIAL);
        aContext.startActivity(i);
    }

    @Bind(R.id.next_button)
    LinearLayout mNextBtnLayout;
    private FeedsTutorialOverlayFragment mFeedsTutorialOverlayFragment;
    private GalleryTutorialOverlayStartFragment mStartGalleryTutorialFragment;
    private GalleryTutorialOverlayEndFragment mEndGalleryTutorialFragment;
    private boolean mIsFeedsTutorial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_overlay);

        String tutorialType = getIntent().getStringExtra(TYPE_OF_TUTORIAL);
        // A missing or unknown extra falls through to the gallery tutorial.
        mIsFeedsTutorial = tutorialType != null && tutorialType.compareTo(FEEDS_TUTORIAL) == 0;

        // Adding the fragment again on recreation would stack a second page in the container.
        if (savedInstanceState != null) {
            // Recreated: the fragment manager has already restored the page on screen.
        } else if ( mIsFeedsTutorial ) {
            mFeedsTutorialOverlayFragment = new FeedsTutorialOverlayFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.activity_tutorial_linear_layout_id, mFeedsTutorialOverlayFragment).commit();

        } else {
            mStartGalleryTutorialFragment = new GalleryTutorialOverlayStartFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.activity_tutorial_linear_layout_id, mStartGalleryTutorialFragment).commit();
        }

        // Binding needs the content view set above, and mNextBtnLayout is used just below.
        ButterKnife.bind(this);

        // Only the gallery tutorial has a second page, so the feeds tutorial and that last page hide
        // Next.
        boolean lastPage = getSupportFragmentManager().findFragmentById(R.id.activity_tutorial_linear_layout_id) instanceof GalleryTutorialOverlayEndFragment;
        mNextBtnLayout.setVisibility( mIsFeedsTutorial || lastPage ? View.INVISIBLE : View.VISIBLE );
    }

    @OnClick(R.id.done_button)
    void onClickDoneBtn() {
        String label;
        // The label sent to analytics depends on which tutorial is closing.
        if ( mIsFeedsTutorial ) {
            SettingsManager.getInstance().setShowFeedsTutorial(false);
            label = "secondOverlay";
        } else {
            SettingsManager.getInstance().setShowGalleryTutorial(false);
            label = "fistOverlay";
        }
        GoogleAnalyticsTracking.sendEvent("Overlay", "doneOnScreen", label);
        finish();
    }

    @OnClick(R.id.next_button)
    void onClickNextBtn() {

        mEndGalleryTutorialFragment = new GalleryTutorialOverlayEndFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace removes the start page, so only the end page stays in the container.
        ft.replace(R.id.activity_tutorial_linear_layout_id, mEndGalleryTutorialFragment).commit();

        // Next is hidden because the end page is the last gallery page.
        mNextBtnLayout.setVisibility(View.INVISIBLE);
    }
}
