/*
 * Shows the partner list in a RecyclerView: a fixed Facebook row at position 0, a fixed Instagram
 * row at position 1, one row per other partner, and a feedback footer last. addPartners takes the
 * list, moves the Facebook and Instagram entries into a separate list and refreshes.
 * getItemViewType maps each position to a row type, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder fills it from one of the two lists. Filter buttons reach the
 * activity through a weak reference, and row taps go to one of three listeners passed in the
 * constructor.
 */
package com.welvodex.livepics.ui.adapters.partnerslist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvodex.livepics.R;
import com.welvodex.livepics.activities.PartnersListActivity;
import com.welvodex.livepics.persistence.models.Partner;
import com.welvodex.livepics.tools.partner.PartnerSkinsManager;
import com.welvodex.livepics.tools.partner.PartnersManager;
import com.welvodex.livepics.tools.user.CurrentUser;
import com.welvodex.livepics.utils.Constants;
import com.welvodex.livepics.utils.EmailUtils;
import com.welvodex.livepics.utils.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PartnersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Two fixed rows plus the footer, added to the number of regular partners.
     */
    private static final int COUNT_OFFSET = 3;
    /**
     * View type values returned by getItemViewType and tested in onCreateViewHolder.
     */
    private static final int TYPE_STATIC_FACEBOOK_ITEM = 0;
    private static final int TYPE_STATIC_INSTAGRAM_ITEM = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_FOOTER = 3;
    /**
     * Regular partners start after the two fixed rows, so position 2 maps to list index 0.
     */
    private static final int ITEM_OFFSET = 2;

    /**
     * Held weakly; each click handler calls get() and checks for null before using the activity.
     */
    private WeakReference<PartnersListActivity> mPartnersListActivityWeakReference;

    private Context mContext;
    /**
     * After addPartners has run this holds only regular partners, indexed by position minus
     * ITEM_OFFSET.
     */
    private List<Partner> mPartnersList;
    /**
     * Facebook and Instagram entries pulled out of the passed list by filterStaticPartners;
     * searched by id on every static bind.
     */
    private List<Partner> mStaticPartnersList;
    private PartnerListItemClickListener mItemClickListener;
    private PartnerListItemClickListener mFacebookClickListener;
    private PartnerListItemClickListener mInstagramClickListener;
    private PartnersManager mPartnersManager;
    private PartnerSkinsManager mPartnerSkinsManager;

    public PartnersListAdapter(PartnersListActivity partnersListActivity, Context context, PartnerListItemClickListener listener, PartnerListItemClickListener listenerFacebook, PartnerListItemClickListener listenerInstagram) {
        mPartnersListActivityWeakReference = new WeakReference<>(partnersListActivity);
        mContext = context;
        mItemClickListener = listener;
        mFacebookClickListener = listenerFacebook;
        mInstagramClickListener = listenerInstagram;
        mPartnerSkinsManager = PartnerSkinsManager.getInstance();
        mPartnersManager = PartnersManager.getInstance();
        mPartnersList = new ArrayList<>();
        mStaticPartnersList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Three of the four types inflate the same row layout; any other value falls through to
        // the footer layout.
        if(viewType == TYPE_STATIC_FACEBOOK_ITEM) {
            View listItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.partner_list_item, parent, false);
            holder = new FacebookStaticItemHolder(listItem);
        } else if(viewType == TYPE_STATIC_INSTAGRAM_ITEM) {
            View listItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.partner_list_item, parent, false);
            holder = new InstagramStaticItemHolder(listItem);
        } else if(viewType == TYPE_ITEM) {
            View listItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.partner_list_item, parent, false);
            holder = new PartnerListItemHolder(listItem);
        } else {
            View listFooter = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.partners_list_footer, parent, false);
            holder = new PartnerListFooterItemHolder(listFooter);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The subclass checks must come first: both static holders are also PartnerListItemHolder
        // instances and would otherwise take the regular branch and index the list wrongly.
        if(holder instanceof FacebookStaticItemHolder) {
            FacebookStaticItemHolder fbHolder = (FacebookStaticItemHolder) holder;
            fbHolder.setItemClickListener(mFacebookClickListener);

            boolean hasFacebook = false;
            // Every entry is checked; if two share the Facebook id, each binds in turn and the
            // last one's values remain. If none matches, the row is bound with null.
            for(Partner p : mStaticPartnersList) {
                if(p.getPartnerId().equals(Constants.STATIC_PROVIDER_FACEBOOK)) {
                    hasFacebook = true;
                    fbHolder.bindStaticPartner(p,mContext,mPartnersListActivityWeakReference);
                }
            }
            if(!hasFacebook) {
                fbHolder.bindStaticPartner(null,mContext,mPartnersListActivityWeakReference);
            }

        } else if(holder instanceof InstagramStaticItemHolder) {
            InstagramStaticItemHolder instaHolder = (InstagramStaticItemHolder) holder;
            instaHolder.setItemClickListener(mInstagramClickListener);

            boolean hasInstagram = false;
            // Same search as for Facebook, matched on the Instagram id, with null bound when
            // nothing is found.
            for(Partner p : mStaticPartnersList) {
                if(p.getPartnerId().equals(Constants.STATIC_PROVIDER_INSTAGRAM)) {
                    hasInstagram = true;
                    instaHolder.bindStaticPartner(p,mContext,mPartnersListActivityWeakReference);
                }
            }
            if(!hasInstagram) {
                instaHolder.bindStaticPartner(null,mContext,mPartnersListActivityWeakReference);
            }

        } else if (holder instanceof PartnerListItemHolder) {
            PartnerListItemHolder itemHolder = (PartnerListItemHolder) holder;
            // Example: with 4 regular partners, positions 2 to 5 read indices 0 to 3, and position
            // 6 is the footer.
            final Partner partner = mPartnersList.get(position-ITEM_OFFSET);
            partner.resetCheckedCachedValues();
            itemHolder.setPartnerId(partner.getPartnerId());
            itemHolder.getPartnerName().setText(partner.getPartnerName());

            // The deactivated text takes precedence over the connected or not connected text.
            if(partner.getIsDeactivated()) {
                itemHolder.getPartnerDesc().setText(mContext.getString(R.string.social_provider_deactivated));
            } else {
                itemHolder.getPartnerDesc().setText(partner.getActive() ?
                        mContext.getString(R.string.social_provider_connected) :
                        mContext.getString(R.string.social_provider_not_connected));
            }

            // A logo is loaded through Picasso whatever the flags are; only a partner without a
            // logo gets the grey or orange default icon.
            if(partner.hasLogo()) {
                ImageUtils.loadPartnerIconWithPicasso(partner.getLogo(), itemHolder.getPartnerIcon());
            } else if (partner.getIsDeactivated() || !partner.getActive() || !mPartnersManager.getGlobalActive()) {
                itemHolder.getPartnerIcon().setImageResource(R.drawable.icon_wswipe_logo_outer_grey);
            } else {
                itemHolder.getPartnerIcon().setImageResource(R.drawable.icon_wswipe_logo_outer_orange);
            }
            final int selectedCount = partner.getCheckedCachedValues(true).size();
            itemHolder.getPartnerSelectedCount().setText(Integer.toString(selectedCount));
            // Any one of the four conditions selects the lighter colour; the primary colour needs
            // all of them to pass.
            if (partner.getIsDeactivated() || !partner.getActive() || selectedCount == 0 || !mPartnersManager.getGlobalActive()) {
                itemHolder.getPartnerSelectedCount().setTextColor(mPartnerSkinsManager.getBoxTextLighterColour());
            } else {
                itemHolder.getPartnerSelectedCount().setTextColor(mPartnerSkinsManager.getPrimaryColour());
            }
            itemHolder.setItemClickListener(mItemClickListener);
            // The listener is replaced on each bind, so a recycled holder acts for the partner it
            // now shows; partner and selectedCount are the values captured at bind time.
            itemHolder.getPartnerFilterButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPartnersManager.getGlobalActive() && partner.getActive() && selectedCount > 0 && !partner.getIsDeactivated()) {
                        PartnersListActivity partnersListActivity = mPartnersListActivityWeakReference.get();
                        if (partnersListActivity != null) {
                            partnersListActivity.updateAndProceedToNextAction(PartnersListActivity.NextAction.GALLERY_FILTERED, partner.getPartnerName());
                        }
                    }
                }
            });
            itemHolder.changeActivityStatus(partner.getIsDeactivated());
        }
        else if (holder instanceof  PartnerListFooterItemHolder){
            PartnerListFooterItemHolder itemHolder = (PartnerListFooterItemHolder) holder;
            itemHolder.getFeedbackText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens an email to the feedback address whose subject is the app name, the
                    // feedback title and the consumer id, separated by spaces; the last argument
                    // is passed as null.
                    EmailUtils.sendEmail(mContext,
                            mContext.getString(R.string.feedback_email),
                            mContext.getString(R.string.app_name) + " " +
                                    mContext.getString(R.string.subject_feedback_title) + " " +
                                    CurrentUser.getInstance().getConsumerId(),
                            null);
                }
            });
            // The feedback text takes the skin's primary colour on each bind.
            itemHolder.getFeedbackText().setTextColor(mPartnerSkinsManager.getPrimaryColour());
        }
    }

    @Override
    public int getItemCount() {
        // Example: 4 regular partners give 7 rows; an empty list still gives 3, the two fixed rows
        // and the footer.
        return mPartnersList.size() + COUNT_OFFSET;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType = TYPE_ITEM;

        // Checks run in order, so with an empty list the count is 3 and position 2 is the last
        // one, which makes it the footer.
        if(position == 0) {
            itemViewType = TYPE_STATIC_FACEBOOK_ITEM;
        } else if(position == 1) {
            itemViewType = TYPE_STATIC_INSTAGRAM_ITEM;
        } else if(position == getItemCount()-1){
            itemViewType = TYPE_FOOTER;
        }
        return itemViewType;
    }

    /**
     * The given list is kept, not copied, so removing the static entries also changes the caller's
     * list; notifyDataSetChanged then rebinds every row.
     */
    public void addPartners(List<Partner> partnersList) {
        mPartnersList = partnersList;
        filterStaticPartners();
        notifyDataSetChanged();
    }

    // Facebook and Instagram get their own fixed rows, so they are moved out of the regular list
    private void filterStaticPartners() {
        // Cleared first so repeated calls do not keep static entries from an earlier list.
        mStaticPartnersList.clear();
        for(Partner partner : mPartnersList) {
            if(partner.getPartnerId().equals(Constants.STATIC_PROVIDER_FACEBOOK) || partner.getPartnerId().equals(Constants.STATIC_PROVIDER_INSTAGRAM)) {
                mStaticPartnersList.add(partner);
            }
        }
        // removeAll drops every element that equals one of the collected static entries, leaving
        // only regular partners for the middle rows.
        mPartnersList.removeAll(mStaticPartnersList);
    }
}
