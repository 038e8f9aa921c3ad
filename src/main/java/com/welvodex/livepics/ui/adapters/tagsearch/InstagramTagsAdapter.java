/*
 * Adapter that lists Instagram tag search results and lets each row toggle whether the tag is
 * saved. In the constructor it looks up, once, the Instagram tags partner item from the
 * PartnersManager singleton. One shared listener checks that item for a cached value named after
 * the tapped tag. If there is none, a new checked value is saved and the icon turns orange. If
 * there is one, it is removed and the icon turns grey. setTags replaces the shown results and
 * redraws all rows.
 */
package com.welvodex.livepics.ui.adapters.tagsearch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvodex.livepics.R;
import com.welvodex.livepics.networking.models.responses.GetInstagramTagsResponse;
import com.welvodex.livepics.persistence.models.PartnerCachedValue;
import com.welvodex.livepics.persistence.models.PartnerItem;
import com.welvodex.livepics.tools.partner.PartnersManager;
import com.welvodex.livepics.utils.Constants;

import timber.log.Timber;

public class InstagramTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private GetInstagramTagsResponse.Data[] mTags;
    private TagItemClickListener mTagItemClickListener;
    private PartnersManager mPartnersManager;
    private PartnerItem mTagsItem;

    public InstagramTagsAdapter(Context context) {
        mContext = context;
        mTags = new GetInstagramTagsResponse.Data[]{};
        mPartnersManager = PartnersManager.getInstance();
        // Looked up once, so tags saved elsewhere later are seen only through this same item; it
        // may be null, which every use checks.
        mTagsItem = mPartnersManager.getPartnerItemByIdAndName(Constants.STATIC_PROVIDER_INSTAGRAM, Constants.STATIC_PROVIDER_INSTAGRAM_TAGS_NAME);

        // One listener instance is shared by every row, as it holds no per-row state.
        mTagItemClickListener = new TagItemClickListener() {
            @Override
            public void onTagItemClick(String tagName, ImageView tagIcon) {
                if (mTagsItem == null) {
                    Timber.e("It appears that you don't have INSTAGRAM tags item. How did you get here?");
                } else {
                    // Lookup is by the tag name text, so the saved state is keyed on that exact
                    // string.
                    PartnerCachedValue cachedValue = mTagsItem.getCachedValueById(tagName);
                    if (cachedValue == null) {
                        addTagCachedValue(tagName);
                        tagIcon.setImageResource(R.drawable.icon_rss_orange);
                    } else {
                        removeTagCachedValue(cachedValue);
                        tagIcon.setImageResource(R.drawable.icon_rss_grey);
                    }
                    // Called after each add or remove, and also in onBindViewHolder after each
                    // lookup.
                    mTagsItem.resetCachedValuesByName();
                }
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.instagram_tag_list_item, parent, false);
        return new InstagramTagHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InstagramTagHolder) {
            InstagramTagHolder tagViewHolder = (InstagramTagHolder) holder;
            GetInstagramTagsResponse.Data tag = mTags[position];

            tagViewHolder.getTagName().setText(tag.getName());

            // Example: a count of 1 picks the plural form for one in the current locale, and the
            // count is also passed as the format argument.
            int mCount = tag.getMediaCount();
            String countResult = mContext.getResources()
                    .getQuantityString(R.plurals.instagram_tags_results_found, mCount, mCount);
            tagViewHolder.getTagDescription().setText(countResult);

            // A missing tags item makes every row show as not saved.
            PartnerCachedValue tagCachedValue = mTagsItem == null ? null : mTagsItem.getCachedValueById(tag.getName());

            // Every row toggles its tag; the icon shows whether the tag is saved.
            tagViewHolder.setTagItemClickListener(mTagItemClickListener);
            tagViewHolder.getTagIcon().setImageResource(tagCachedValue == null ? R.drawable.icon_rss_grey : R.drawable.icon_rss_orange);
            if (mTagsItem != null) {
                mTagsItem.resetCachedValuesByName();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mTags.length;
    }

    /**
     * The array is kept as given; an empty array shows no rows.
     */
    public void setTags(GetInstagramTagsResponse.Data[] data) {
        mTags = data;
        notifyDataSetChanged();
    }

    /**
     * The new value is stored with the tag name as both its name id and its name, so
     * getCachedValueById(tagName) can find it on the next tap or bind.
     */
    private void addTagCachedValue(String tagName) {
        PartnerCachedValue cachedValue = new PartnerCachedValue();
        cachedValue.setPartnerId(Constants.STATIC_PROVIDER_INSTAGRAM);
        cachedValue.setNameId(tagName);
        cachedValue.setName(tagName);
        cachedValue.setIsChecked(true);
        cachedValue.setItemName(Constants.STATIC_PROVIDER_INSTAGRAM_TAGS_NAME);
        mPartnersManager.saveInstagramTag(cachedValue);
    }

    private void removeTagCachedValue(PartnerCachedValue cachedValue) {
        mPartnersManager.removeInstagramTag(cachedValue);
    }
}
