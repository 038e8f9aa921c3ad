/*
 * Runs an Instagram tag search. A submitted query is trimmed and checked against the data
 * connection, then posted as a request event on the web service bus. The matching response event
 * fills the tag list and hides the progress overlay that was shown before posting. The activity is
 * registered on that bus only between onResume and onPause, so events posted while it is paused do
 * not reach its subscriber.
 */
package com.welvodex.livepics.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.networking.models.responses.GetInstagramTagsResponse;
import com.welvodex.livepics.tools.bus.localevents.GetInstagramTagsLocalEvent;
import com.welvodex.livepics.tools.user.CurrentUser;
import com.welvodex.livepics.ui.adapters.tagsearch.InstagramTagsAdapter;
import com.welvodex.livepics.utils.DeviceUtils;
import com.welvodex.livepics.utils.DialogUtils;
import com.squareup.otto.Subscribe;

/**
 * Searches Instagram tags by name. Tapping a result adds or removes it under the Instagram "Tags"
 * item (InstagramTagsAdapter). Views are looked up with findViewById: with -proc:none this class
 * has no generated binder, and BaseActivity's binder covers only the base ids.
 */
public class InstagramTagSearchActivity extends BaseActivity {

    private SearchView mSearchView;
    /**
     * Receives the tags from onGetInstagramTagsResponse.
     */
    private InstagramTagsAdapter mTagsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_instagram_tag_search;
    }

    @Override
    protected void initViews() {
        mTagsAdapter = new InstagramTagsAdapter(this);
        RecyclerView tagsList = (RecyclerView) findViewById(R.id.tag_search_list);
        tagsList.setLayoutManager(new LinearLayoutManager(this));
        tagsList.setAdapter(mTagsAdapter);

        mSearchView = (SearchView) findViewById(R.id.tag_search_view);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchTags(query);
                // Returning true marks the submit as handled, so the SearchView does not run its
                // default search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling, so no search
                // runs until the query is submitted.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is needed for the reply to reach onGetInstagramTagsResponse. Searches are
        // only posted while the activity is resumed, so they always happen while it is registered.
        WSwipeApplication.getWebServiceBus().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the bus never holds a paused or destroyed
        // activity.
        WSwipeApplication.getWebServiceBus().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks DialogUtils to dismiss the dialogs recorded under this class's name before the
        // activity goes away.
        DialogUtils.getInstance().dismissDialogs(getClass().getName());
    }

    /**
     * The reply arrives on the web service bus as a GetInstagramTagsResponse, or as a
     * NetworkFailureBusEvent that BaseActivity handles.
     */
    private void searchTags(String query) {
        // Null or whitespace-only queries become empty and send nothing. For example, "  cats " is
        // sent as "cats", while "   " is ignored.
        String tag = query == null ? "" : query.trim();
        if (tag.isEmpty())
            return;

        // With no connection, a dialog is shown instead, and no overlay is left waiting for a
        // reply that was never requested.
        if (!DeviceUtils.isDataConnected(this)) {
            DialogUtils.getInstance().showNoNetworkDialog(this);
            return;
        }

        mSearchView.clearFocus();
        showProgressOverlay();
        WSwipeApplication.getWebServiceBus().post(new GetInstagramTagsLocalEvent(tag,
                CurrentUser.getInstance().getUserInstagramAccessToken()));
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onGetInstagramTagsResponse(GetInstagramTagsResponse response) {
        // Hides the overlay shown in searchTags, then hands the returned tags to the adapter.
        hideProgressOverlay();
        mTagsAdapter.setTags(response.getData());
    }
}
