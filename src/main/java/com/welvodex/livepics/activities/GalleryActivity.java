/*
 * Shows subject photos for a chosen filter, with popup menus for filters and options, plus
 * pull-to-refresh and a refresh button that request new batches from SubjectsManager. When a data
 * connection is available, onResume registers on both buses and starts a subject and ad batch
 * download. The completion or network-failure event then stops the spinner and re-enables
 * refreshing, and a completed batch either shows a new-images overlay or reloads the filters.
 * reloadFilters rebuilds the filter list and applies a filter passed in the intent once, then
 * updateFilters fills the gallery and updateColors repaints views with the partner skin colours.
 * mPreviouslySelectedFilter holds the current filter index through all of these, and the Consumed
 * filter keeps refreshing off.
 */
package com.welvodex.livepics.activities;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.persistence.models.Partner;
import com.welvodex.livepics.persistence.models.SubjectPhoto;
import com.welvodex.livepics.tools.bus.localevents.SubjectBatchCompletedLocalEvent;
import com.welvodex.livepics.tools.bus.webevents.NetworkFailureBusEvent;
import com.welvodex.livepics.tools.filters.BaseFilter;
import com.welvodex.livepics.tools.filters.FiltersManager;
import com.welvodex.livepics.tools.partner.PartnerQueueHelper;
import com.welvodex.livepics.tools.partner.PartnersManager;
import com.welvodex.livepics.tools.settings.SettingsManager;
import com.welvodex.livepics.tools.subject.SubjectsManager;
import com.welvodex.livepics.tools.user.CurrentUser;
import com.welvodex.livepics.ui.adapters.filters.FiltersAdapter;
import com.welvodex.livepics.ui.adapters.gallery.GalleryAdapter;
import com.welvodex.livepics.ui.adapters.gallery.GalleryItemClickListener;
import com.welvodex.livepics.ui.adapters.gallery.GalleryScrollListener;
import com.welvodex.livepics.ui.adapters.options.OptionsAdapter;
import com.welvodex.livepics.ui.adapters.options.OptionsClickListener;
import com.welvodex.livepics.utils.DeviceUtils;
import com.welvodex.livepics.utils.DialogUtils;
import com.welvodex.livepics.utils.GoogleAnalyticsTracking;
import com.welvodex.livepics.utils.ImageUtils;
import com.squareup.otto.Subscribe;

import java.util.List;

public class GalleryActivity extends BaseActivity {

    /**
     * Intent extra key that carries the clicked photo's id to SubjectFullscreenActivity.
     */
    public static final String SELECTED_SUBJECT_ID = "selectedSubjectId";
    /**
     * Intent extra key holding a filter name. reloadFilters resolves it to an index and then
     * removes it, so it takes effect only once.
     */
    public static final String SELECTED_FILTER_ID = "selectedFilterId";
    @Bind(R.id.gallery_root)
    ViewGroup mGalleryRoot;
    @Bind(R.id.gallery_list)
    RecyclerView mGalleryList;
    @Bind(R.id.gallery_empty_container)
    ViewGroup mGalleryEmptyContainer;
    @Bind(R.id.gallery_empty_description)
    TextView mGalleryEmptyDescription;
    @Bind(R.id.swipe_refresh_container)
    SwipeRefreshLayout mSwipeRefresh;
    @Bind(R.id.refresh_button)
    View mRefreshButton;
    @Bind(R.id.filters_button)
    View mFiltersButton;
    @Bind(R.id.options_button)
    View mOptionsButton;
    @Bind(R.id.gallery_new_images_overlay)
    View mNewImagesOverlay;
    @Bind(R.id.selected_filter_icon)
    ImageView mSelectedFilterIcon;

    private GalleryAdapter mGalleryAdapter;
    private GalleryScrollListener mGalleryScrollListener;
    /**
     * Vertical scroll offset in pixels, saved in onPause from computeVerticalScrollOffset and read
     * back in onResume.
     */
    private int mScrollToSubject;
    private OptionsAdapter mOptionsAdapter;
    private ListPopupWindow mOptionsWindow;
    private FiltersAdapter mFiltersAdapter;
    private ListPopupWindow mFiltersWindow;
    private FiltersManager mFiltersManager;
    private PartnersManager mPartnersManager;
    /**
     * Index of the filter now shown. It starts at 0 and is set from the intent extra or a popup
     * click. updateFilters reads it before overwriting it, so the outgoing filter can still mark
     * subjects as seen.
     */
    private int mPreviouslySelectedFilter;
    private Animation mRefreshRotationAnim;
    /**
     * Subject count recorded at the last reloadFilters. A completed batch with more subjects than
     * this counts as having new images.
     */
    private int mPreviousSubjectCount;
    private SubjectsManager mSubjectsManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void initViews() {
        // Pulling down delegates to the refresh button click only when no download is running, so
        // the analytics and rotation stay in onRefreshClick. If a download is running, the spinner
        // stays until the completion or failure handler clears it.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!mSubjectsManager.isDownloadInProgress()) {
                    mRefreshButton.performClick();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CurrentUser.getInstance().setInitialSelectionPassed(true);

        mSubjectsManager = SubjectsManager.getInstance();
        mFiltersManager = FiltersManager.getInstance();
        mPartnersManager = PartnersManager.getInstance();

        // The gallery adapter and scroll listener must exist before any filter update, because
        // updateFilters writes into both. The popups need the bound buttons as anchors.
        initGalleryList();
        initFiltersMenu(mFiltersButton);
        initOptionsMenu(mOptionsButton);
        // Opens PartnersListActivity on top of the gallery when partners are queued.
        checkForPartnerAddition();

        mRefreshRotationAnim = AnimationUtils.loadAnimation(this, R.anim.rotation_animation);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registering here and unregistering in onPause means batch and failure events are handled
        // only while the activity is in the foreground.
        WSwipeApplication.getToolsBus().register(this);
        WSwipeApplication.getWebServiceBus().register(this);

        if (DeviceUtils.isDataConnected(this)) {
            showProgressOverlay();
            mSubjectsManager.getSubjectBatch();
            mSubjectsManager.getAdBatch();


            // Swipe refresh stays off while this batch downloads. The completion handler, the
            // failure handler or onPause turns it back on.
            mSwipeRefresh.setEnabled(false);
            mRefreshButton.startAnimation(mRefreshRotationAnim);
        } else {
            DialogUtils.getInstance().showNoNetworkDialog(this);
        }

        mGalleryList.setVerticalScrollbarPosition(mScrollToSubject);

        // Runs on every resume, so the list reflects data changed while another screen was in
        // front and any filter passed in the intent gets applied.
        reloadFilters();
    }

    @Override
    protected void onPause() {
        super.onPause();

        hideProgressOverlay();
        // Leaving mid-download would otherwise keep refresh disabled when the user returns. Under
        // Consumed it stays off.
        mSwipeRefresh.setEnabled(!isConsumedFilterSelected());
        mSwipeRefresh.setRefreshing(false);
        mRefreshButton.clearAnimation();

        mScrollToSubject = mGalleryList.computeVerticalScrollOffset();
        // Marks subjects up to the last visible one as seen before leaving. resetSelectedPartner
        // clears the skin that updateFilters chose, and the next updateFilters sets it again.
        mGalleryAdapter.markSubjectsAsSeen(mGalleryScrollListener.getLastVisibleSubject());
        mPartnerSkinsManager.resetSelectedPartner();

        WSwipeApplication.getWebServiceBus().unregister(this);
        WSwipeApplication.getToolsBus().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialogs DialogUtils tracks under this class name, so none outlive the
        // activity.
        DialogUtils.getInstance().dismissDialogs(getClass().getName());
    }

    @OnClick(R.id.options_button)
    public void onOptionsClick() {
        // The popup is created in onCreate, so it is null only before that point.
        if (mOptionsWindow != null) {
            mOptionsWindow.show();
        }
    }

    @OnClick(R.id.gallery_new_images_overlay)
    public void onNewImagesOverlayClick() {
        // Jumping to the top and reloading the filters puts the newly downloaded subjects into the
        // list the overlay announced.
        mNewImagesOverlay.setVisibility(View.GONE);
        mGalleryList.scrollToPosition(0);
        reloadFilters();
    }

    @OnClick(R.id.refresh_button)
    public void onRefreshClick() {
        if (DeviceUtils.isDataConnected(this)) {
            if (!mSubjectsManager.isDownloadInProgress()) {
                showProgressOverlay();
                mSubjectsManager.getSubjectBatch();
                mRefreshButton.startAnimation(mRefreshRotationAnim);

                sendAnalyticsManualUpdate(false);
            } else {
                sendAnalyticsManualUpdate(true);
            }
        } else {
            DialogUtils.getInstance().showNoNetworkDialog(this);
            // No completion or failure event will follow, so the spinner and rotation started by
            // the gesture are undone here.
            mSwipeRefresh.setEnabled(true);
            mSwipeRefresh.setRefreshing(false);
            mRefreshButton.clearAnimation();
        }
    }

    @OnClick(R.id.filters_button)
    public void onFiltersClick() {
        if (mFiltersWindow != null) {
            mFiltersWindow.show();
        }
    }

    @Subscribe
    public void onSubjectBatchCompletedLocalEvent(SubjectBatchCompletedLocalEvent event) {
        // Runs on the tools bus when a batch has finished, whether it came from onResume or a
        // manual refresh.
        hideProgressOverlay();

        mSwipeRefresh.setEnabled(!isConsumedFilterSelected());
        mSwipeRefresh.setRefreshing(false);
        mRefreshButton.clearAnimation();

        // Show the new images overlay only if scroll is not on top, previous list size is smaller than current one,
        // and filter is not Consumed / Favourites.
        if (mGalleryList.computeVerticalScrollOffset() > 0 &&
                mPreviousSubjectCount < mSubjectsManager.getSubjectsCount() &&
                mPreviouslySelectedFilter != mFiltersManager.getFilterIndexByName(getString(R.string.filter_consumed)) &&
                mPreviouslySelectedFilter != mFiltersManager.getFilterIndexByName(getString(R.string.filter_favourites))) {
            // Example: scrolled 240 px down, the count goes from 20 to 25 under a regular filter.
            // The overlay appears and the list keeps its old content until tapped. At offset 0 the
            // filters reload at once instead.
            mNewImagesOverlay.setVisibility(View.VISIBLE);

            GradientDrawable newImagesDrawable = (GradientDrawable) mNewImagesOverlay.getBackground();
            // mutate gives this view its own drawable state, so tinting it with the partner colour
            // does not recolour other views that share the same background resource.
            newImagesDrawable.mutate();
            newImagesDrawable.setColor(mPartnerSkinsManager.getPrimaryColour());
        } else { // Otherwise just update filters.
            reloadFilters();
        }
    }

    private void reloadFilters() {
        // Resetting before the adapter is rebuilt means getFilters supplies the fresh list that
        // the adapter and updateFilters index into.
        mFiltersManager.resetFilters();
        initFiltersMenu(mFiltersButton);

        if (getIntent().hasExtra(SELECTED_FILTER_ID)) {
            String selectedFilter = getIntent().getStringExtra(SELECTED_FILTER_ID);
            // Removing the extra makes the requested filter apply on the first reload only. Later
            // reloads keep whatever the user has picked since.
            getIntent().removeExtra(SELECTED_FILTER_ID);

            mPreviouslySelectedFilter = mFiltersManager.getFilterIndexByName(selectedFilter);
        }

        // Recorded before updateFilters, so the next completed batch compares against the count
        // displayed now.
        mPreviousSubjectCount = (int) mSubjectsManager.getSubjectsCount();
        updateFilters(mPreviouslySelectedFilter);
        updateColors();
    }

    private void initFiltersMenu(View anchor) {
        // The window is built once. Later calls only swap in a fresh adapter and click listener
        // over the current filter list.
        if (mFiltersWindow == null) {
            mFiltersWindow = new ListPopupWindow(GalleryActivity.this);
            int width = (int) getResources().getDimension(R.dimen.dim_180dp);
            mFiltersWindow.setWidth(width);
            mFiltersWindow.setModal(true);
            mFiltersWindow.setAnchorView(anchor);
        }
        mFiltersAdapter = new FiltersAdapter(getLayoutInflater(), mFiltersManager.getFilters());
        mFiltersWindow.setAdapter(mFiltersAdapter);
        mFiltersWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mNewImagesOverlay.setVisibility(View.GONE);
                // updateFilters runs first so mPreviouslySelectedFilter holds the new index.
                // isConsumedFilterSelected in the bus handlers and onPause relies on that.
                updateFilters(position);
                updateColors();
                mGalleryList.scrollToPosition(0);

                // If current filter is "Consumed" disable refresh functionality.
                if (position == mFiltersManager.getFilterIndexByName(getString(R.string.filter_consumed))) {
                    // Under Consumed, both the button and the pull gesture are turned off. Any
                    // other filter turns both back on.
                    mRefreshButton.setVisibility(View.GONE);
                    mSwipeRefresh.setRefreshing(false);
                    mSwipeRefresh.setEnabled(false);
                } else {
                    mRefreshButton.setVisibility(View.VISIBLE);
                    mSwipeRefresh.setRefreshing(false);
                    mSwipeRefresh.setEnabled(true);
                }
                mFiltersWindow.dismiss();
            }
        });
    }

    private void initOptionsMenu(View anchor) {
        // A new window is built on each call. onCreate calls this once.
        mOptionsWindow = new ListPopupWindow(GalleryActivity.this);
        mOptionsAdapter = new OptionsAdapter(getLayoutInflater());
        mOptionsWindow.setAdapter(mOptionsAdapter);
        mOptionsWindow.setModal(true);
        mOptionsWindow.setAnchorView(anchor);
        int width = (int) getResources().getDimension(R.dimen.dim_180dp);
        mOptionsWindow.setWidth(width);
        // The listener is given the window it belongs to along with the activity.
        mOptionsWindow.setOnItemClickListener(new OptionsClickListener(GalleryActivity.this, mOptionsWindow));
    }

    private void initGalleryList() {
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself on each update.
        mGalleryList.setHasFixedSize(true);
        mGalleryList.setLayoutManager(new LinearLayoutManager(this));
        mGalleryAdapter = new GalleryAdapter(this, new GalleryItemClickListener() {
            @Override
            public void onGalleryItemClick(String subjectPhotoId) {
                Intent fullscreenIntent = new Intent(GalleryActivity.this, SubjectFullscreenActivity.class);
                // The clicked photo's id travels to the fullscreen screen under
                // SELECTED_SUBJECT_ID.
                fullscreenIntent.putExtra(SELECTED_SUBJECT_ID, subjectPhotoId);
                startActivity(fullscreenIntent);
            }
        });
        mGalleryList.setAdapter(mGalleryAdapter);

        // Tracks the last visible subject, which markSubjectsAsSeen uses in onPause and
        // updateFilters.
        mGalleryScrollListener = new GalleryScrollListener();
        mGalleryList.addOnScrollListener(mGalleryScrollListener);
    }

    @Subscribe
    public void onNetworkFailureEvent(NetworkFailureBusEvent event) {
        // Performs the same UI reset as batch completion, but without the overlay or filter
        // reload.
        hideProgressOverlay();
        mSwipeRefresh.setRefreshing(false);
        mSwipeRefresh.setEnabled(!isConsumedFilterSelected());
        mRefreshButton.clearAnimation();
    }

    private void updateFilters(int position) {
        // Looks up the outgoing index first. If that filter marks subjects as seen, those up to
        // the last visible one are marked and scroll tracking restarts for the new list. From
        // reloadFilters both indexes are usually the same, so the current filter is checked
        // against itself.
        BaseFilter previouslySelectedFilter = mFiltersAdapter.getItems().get(mPreviouslySelectedFilter);
        if (previouslySelectedFilter.shouldMarkSubjectsAsSeen()) {
            mGalleryAdapter.markSubjectsAsSeen(mGalleryScrollListener.getLastVisibleSubject());
            mGalleryScrollListener.resetScroll();
        }

        // Updated before the new filter is read, so isConsumedFilterSelected and the next call see
        // the new index.
        mPreviouslySelectedFilter = position;

        BaseFilter selectedFilter = mFiltersAdapter.getItems().get(position);
        mFiltersAdapter.setSelectedFilter(position);
        // The empty text is set before the list is known, so it is ready if the container is shown
        // below.
        mGalleryEmptyDescription.setText(selectedFilter.getEmptyDescription());

        List<SubjectPhoto> subjectPhotos = selectedFilter.getSubjects();

        mGalleryAdapter.addSubjects(subjectPhotos);
        // The skin follows the filter's source, so a later updateColors paints with that partner's
        // colours.
        mPartnerSkinsManager.setSelectedPartner(selectedFilter.getFilterSource());

        if (subjectPhotos != null && subjectPhotos.size() > 0) {
            mGalleryEmptyContainer.setVisibility(View.GONE);
            // Tutorials are considered only when the filter has photos to show.
            checkAndShowTutorials();
        } else {
            mGalleryEmptyContainer.setVisibility(View.VISIBLE);
        }

        updateSelectedFilterIcon(selectedFilter);
    }

    /** The Consumed filter keeps refreshing off. */
    private boolean isConsumedFilterSelected() {
        return mPreviouslySelectedFilter == mFiltersManager.getFilterIndexByName(getString(R.string.filter_consumed));
    }

    private void updateColors() {
        updateStatusBarColor();
        updateToolbarColor();
        updateViewColors();
    }

    /**
     * Icon selection has three outcomes. With no source, the filter's own icon is shown, or none
     * when its id is 0. With a source whose partner has a logo, the logo loads through Picasso.
     * With a source but no partner or logo, the white logo resource is shown.
     */
    private void updateSelectedFilterIcon(BaseFilter selectedFilter) {
        // Update toolbar icon with the source partner icon or W Logo if partner selected, if not default
        if (TextUtils.isEmpty(selectedFilter.getFilterSource())) {
            if (selectedFilter.getSelectedDrawableIcon() != 0) {
                mSelectedFilterIcon.setImageResource(selectedFilter.getSelectedDrawableIcon());
            } else {
                mSelectedFilterIcon.setImageDrawable(null);
            }
        } else {
            String source = selectedFilter.getFilterSource();
            if (!TextUtils.isEmpty(source)) {
                Partner partner = mPartnersManager.getPartnerById(source);
                if (partner != null && !TextUtils.isEmpty(partner.getLogo())) {
                    ImageUtils.loadPartnerIconWithPicasso(partner.getLogo(), mSelectedFilterIcon);
                } else {
                    mSelectedFilterIcon.setImageResource(R.drawable.icon_wswipe_logo_outer_white);
                }
            } else {
                mSelectedFilterIcon.setImageResource(R.drawable.icon_wswipe_logo_outer_white);
            }
        }
    }

    private void updateStatusBarColor() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(mPartnerSkinsManager.getPrimaryColour());
        }
    }

    private void updateToolbarColor() {
        // Skipped when no toolbar is set.
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(mPartnerSkinsManager.getPrimaryColour());
        }
    }

    private void updateViewColors() {
        // The root and empty container share the background colour, so an empty filter blends into
        // the page. The description text takes the primary colour.
        mGalleryEmptyContainer.setBackgroundColor(mPartnerSkinsManager.getBackgroundColour());
        mGalleryEmptyDescription.setTextColor(mPartnerSkinsManager.getPrimaryColour());
        mGalleryRoot.setBackgroundColor(mPartnerSkinsManager.getBackgroundColour());
    }

    private void checkAndShowTutorials() {
        // The setting is the only guard here, so the tutorial opens each time a non-empty filter
        // is shown while the setting stays on.
        if (SettingsManager.getInstance().getShowGalleryTutorial()) {
            TutorialsOverlayActivity.startGalleryTutorialOverlay(this);
        }
    }

    private void checkForPartnerAddition() {
        if (PartnerQueueHelper.hasPartnersInQueue()) {
            Intent intent = new Intent(GalleryActivity.this, PartnersListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Sends Manual update event to Google analytics.
     *
     * @param aNowIsUpdating Needed to send special event label mark to Google analytics.
     */
    private void sendAnalyticsManualUpdate(boolean aNowIsUpdating) {
        // The value field doubles as a flag: 1 marks an accepted update and 0 one rejected because
        // a download was already running.
        GoogleAnalyticsTracking.sendEvent("GlobalAction",
                "ManualUpdate",
                aNowIsUpdating ? "NotAcceptedBecauseAlreadyUpdating" : "Update",
                aNowIsUpdating ? 0L : 1L);
    }
}
