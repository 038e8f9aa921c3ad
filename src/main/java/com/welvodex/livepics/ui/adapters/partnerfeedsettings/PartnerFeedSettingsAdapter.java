/*
 * Backs a RecyclerView of partner feeds, with an optional trailing footer row that opens the
 * Instagram tag search screen. addFeeds sets the displayed list and keeps a copy as the unfiltered
 * source. filter builds a subset from that copy and stores the query, so bound names highlight the
 * match. restoreOriginalFeeds resets both. Row holders receive the shared click listener and their
 * feed at bind time. mOriginalList starts as null, so addFeeds must run before filter,
 * getFeedsCount or restoreOriginalFeeds.
 */
package com.welvodex.livepics.ui.adapters.partnerfeedsettings;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvodex.livepics.R;
import com.welvodex.livepics.activities.InstagramTagSearchActivity;
import com.welvodex.livepics.persistence.models.PartnerCachedValue;
import com.welvodex.livepics.tools.partner.PartnerSkinsManager;
import com.welvodex.livepics.utils.Constants;
import com.welvodex.livepics.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PartnerFeedSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * This is the displayed list. It is either the list passed to addFeeds, a filter result, or
     * the same object as mOriginalList after a restore.
     */
    private List<PartnerCachedValue> mFeedsList = new ArrayList<>();
    /**
     * The unfiltered source. Only addFeeds replaces it, and filter always reads from it.
     */
    private List<PartnerCachedValue> mOriginalList;
    private Context mContext;
    private boolean mUseFooter;
    /**
     * The last query. A non-empty value turns on name highlighting when rows are bound.
     */
    private String mCurrentFilterSequence;
    private PartnerFeedClickListener mFeedClickListener;

    public PartnerFeedSettingsAdapter(Context context, boolean useFooter, PartnerFeedClickListener listener) {
        mContext = context;
        mUseFooter = useFooter;
        mFeedClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.partner_feed_settings_list_item, parent, false);
            holder = new PartnerFeedSettingsHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.partner_feed_settings_list_footer, parent, false);
            holder = new PartnerFeedSettingsFooterItemHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof PartnerFeedSettingsHolder) {
            PartnerFeedSettingsHolder holder = (PartnerFeedSettingsHolder) viewHolder;
            // The footer, when present, is the last position, so item rows always index inside
            // mFeedsList.
            PartnerCachedValue feed = mFeedsList.get(position);

            // The feed must be set before updateCheckedState, because that method reads it.
            holder.setFeedClickListener(mFeedClickListener);
            holder.setFeed(feed);
            holder.updateCheckedState();

            if (feed.getName().equals(Constants.EXCLUSIVE_CONTENT_NAME)) {
                // hide desc in case of "exclusive content"
                holder.getFeedDesc().setVisibility(View.GONE);
            } else {
                // set feed name and desc
                if (!TextUtils.isEmpty(mCurrentFilterSequence)) {
                    // Names are highlighted only while a filter query is active.
                    setHighlightedText(holder.getFeedName(), feed.getName(), PartnerSkinsManager.getInstance().getPrimaryColour());
                } else {
                    holder.getFeedName().setText(feed.getName());
                }
                // Visibility is set in both directions because recycled holders may carry the
                // previous row's state.
                if (TextUtils.isEmpty(feed.getSecondName())) {
                    holder.getFeedDesc().setVisibility(View.GONE);
                } else {
                    holder.getFeedDesc().setVisibility(View.VISIBLE);
                    holder.getFeedDesc().setText(feed.getSecondName());
                }
            }

            // set feed picture (or hide if empty)
            if (!TextUtils.isEmpty(feed.getPictureUrl())) {
                // Shown again explicitly for the same reason: a recycled row may have hidden it.
                holder.getFeedPicture().setVisibility(View.VISIBLE);
                ImageUtils.loadFeedPictureWithPicasso(feed.getPictureUrl(), holder.getFeedPicture());
            } else {
                holder.getFeedPicture().setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof PartnerFeedSettingsFooterItemHolder){
            PartnerFeedSettingsFooterItemHolder holder = (PartnerFeedSettingsFooterItemHolder) viewHolder;
            holder.getFooterText().setTextColor(PartnerSkinsManager.getInstance().getPrimaryColour());
            // A new listener is attached on each bind. Tapping the footer starts the search screen
            // from the adapter's context.
            holder.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, InstagramTagSearchActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer, and only when mUseFooter is set. With 3 feeds and
        // a footer, the count is 4 and position 3 is the footer.
        return (mUseFooter && position == getItemCount() - 1) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        int footerItem = mUseFooter ? 1 : 0;
        return mFeedsList.size() + footerItem;
    }

    // -- Non standart behaviour
    public void addFeeds(List<PartnerCachedValue> feedsList) {
        // The caller's list is displayed directly, but mOriginalList is a new ArrayList. Filtering
        // therefore reads a separate list holding the same feed objects.
        mFeedsList = feedsList;

        mOriginalList = new ArrayList<>(feedsList);
        notifyDataSetChanged();
    }

    public int getFeedsCount() {
        // Counts the unfiltered feeds, ignoring any active filter and the footer.
        return mOriginalList.size();
    }

    public void restoreOriginalFeeds() {
        // Clearing the query also turns off highlighting on the next bind.
        mCurrentFilterSequence = null;
        // After this, the displayed list and mOriginalList are the same object.
        mFeedsList = mOriginalList;
        notifyDataSetChanged();
    }

    private void setHighlightedText(TextView tv, String textToSet, int highlightedColor) {
        if (tv != null) {
            if (TextUtils.isEmpty(mCurrentFilterSequence)) {
                tv.setText(textToSet);
            } else {
                // Finds the first case-insensitive occurrence of the query. For name "Daily News"
                // and query "new", startPos is 6 and endPos is 9, so "New" is styled.
                int startPos = textToSet.toLowerCase().indexOf(mCurrentFilterSequence.toLowerCase());
                int endPos = startPos + mCurrentFilterSequence.length();

                if (startPos != -1) {
                    Spannable spannable = new SpannableString(textToSet);
                    // A ColorStateList with a single empty state set applies the colour in every
                    // state. The span makes the text bold and keeps its size (-1).
                    ColorStateList highlightColorList = new ColorStateList(new int[][]{new int[]{}}, new int[]{highlightedColor});
                    TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, highlightColorList, null);
                    spannable.setSpan(highlightSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(spannable);
                } else {
                    tv.setText(textToSet);
                }

            }
        }
    }


    public void filter(String filterSequence) {
        List<PartnerCachedValue> list;
        // An empty or null query shows a full copy of the source list.
        if (filterSequence == null || filterSequence.length() == 0) {
            synchronized (this) {
                list = new ArrayList<>(mOriginalList);
            }
        } else {
            String prefixString = filterSequence.toString().toLowerCase();

            ArrayList<PartnerCachedValue> values;
            // The source is copied under the adapter's lock, and matching runs on that snapshot.
            synchronized (this) {
                values = new ArrayList<>(mOriginalList);
            }

            final int count = values.size();
            final ArrayList<PartnerCachedValue> newValues = new ArrayList<>();

            for (int i = 0; i < count; i++) {
                final PartnerCachedValue value = values.get(i);
                final String valueText = value.getName().toLowerCase();

                // A name is kept if it starts with the query or if any space-separated word does.
                // For "Daily News", query "ne" matches through "news", while "ly" matches neither.
                if (valueText.startsWith(prefixString)) {
                    newValues.add(value);
                } else {
                    // Runs of spaces yield empty words. These never start with a non-empty query,
                    // so they add no matches.
                    final String[] words = valueText.split(" ");
                    final int wordCount = words.length;

                    // Start at index 0, in case valueText starts with space(s)
                    for (int k = 0; k < wordCount; k++) {
                        if (words[k].startsWith(prefixString)) {
                            newValues.add(value);
                            break;
                        }
                    }
                }
            }
            list = newValues;
        }
        // The query is stored as given; setHighlightedText lowercases both sides itself.
        mFeedsList = list;
        mCurrentFilterSequence = filterSequence;
        notifyDataSetChanged();
    }
}
