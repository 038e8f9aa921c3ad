/*
 * Binds a list of subject photos into a recycler view of cards; regular cards get a fixed column
 * width and a height scaled from the photo's own aspect ratio. Advertisement items take a plainer
 * branch: an image tap opens the ad link, the image wraps its content and the header is hidden. On
 * regular items the favourite and pin buttons change the subject through SubjectsManager, retint
 * themselves in partner skin colours, send an analytics event and reset the favourites filter. The
 * holder last drawn as pinned is remembered, so pinning another subject can untint it.
 */
package com.welvodex.livepics.ui.adapters.gallery;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvodex.livepics.R;
import com.welvodex.livepics.persistence.models.Partner;
import com.welvodex.livepics.persistence.models.SubjectPhoto;
import com.welvodex.livepics.tools.filters.FiltersManager;
import com.welvodex.livepics.tools.partner.PartnerSkinsManager;
import com.welvodex.livepics.tools.subject.SubjectsManager;
import com.welvodex.livepics.utils.Constants;
import com.welvodex.livepics.utils.GoogleAnalyticsTracking;
import com.welvodex.livepics.utils.ImageUtils;
import com.welvodex.livepics.utils.LinkUtils;

import java.util.ArrayList;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty, so getItemCount is 0 until addSubjects is first called.
     */
    private List<SubjectPhoto> mSubjectsList = new ArrayList<>();
    private GalleryItemClickListener mGalleryItemClickListener;
    /**
     * Turns creation dates into relative text; one instance serves every bind.
     */
    PrettyTime mPrettyTime;

    /**
     * Holder last drawn as pinned, set on bind or on a pin tap; a later pin tap untints it
     * directly, without rebinding that card.
     */
    private GalleryItemViewHolder mLastPinnedHolder;
    private SubjectsManager mSubjectsManager;
    private PartnerSkinsManager mPartnerSkinsManager;
    private FiltersManager mFiltersManager;

    /**
     * Column width in pixels, computed once in the constructor; every regular card's image width
     * and the size passed to the image loader derive from it.
     */
    private int mViewWidth;

    public GalleryAdapter(Context aContext, GalleryItemClickListener galleryItemClickListener) {
        mContext = aContext;
        mPrettyTime = new PrettyTime();
        mSubjectsManager = SubjectsManager.getInstance();
        mPartnerSkinsManager = PartnerSkinsManager.getInstance();
        mFiltersManager = FiltersManager.getInstance();
        this.mGalleryItemClickListener = galleryItemClickListener;
        mViewWidth = ImageUtils.getGallerySubjectWidth(mContext, R.dimen.dim_8dp);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent but not attached, so the layout params come from the parent
        // while the recycler view adds the view itself.
        View publicationSubjectView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.gallery_item, viewGroup, false);
        return new GalleryItemViewHolder(publicationSubjectView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // onCreateViewHolder only creates GalleryItemViewHolder, so this cast holds for every
        // bind.
        final GalleryItemViewHolder galleryHolder = (GalleryItemViewHolder) viewHolder;
        final SubjectPhoto subjectPhoto = mSubjectsList.get(position);
        int originalHeight = subjectPhoto.getHeight();
        int originalWidth = subjectPhoto.getWidth();
        // Height per unit of width, computed as a double so the fraction survives: a 1000 wide,
        // 800 high photo gives 0.8.
        double galleryRatioHeightWidth = (double) originalHeight / originalWidth;

        // The layout's root background must be a GradientDrawable for this cast to succeed.
        GradientDrawable rootDrawable = (GradientDrawable) galleryHolder.getRoot()
                .getBackground();
        // Mutating gives this card's background its own drawable state, so the colour set next
        // does not recolour other cards inflated from the same resource.
        rootDrawable.mutate();
        rootDrawable.setColor(mPartnerSkinsManager.getBoxColour());

        // The holder hands this id to its click listener when the image is tapped.
        galleryHolder.setSubjectPhotoId(subjectPhoto.getSubjectId());
        if(subjectPhoto.isAdvertisement()) {
            // Ads ignore the id the holder passes and open the ad's own link instead.
            galleryHolder.setOnGalleryItemClickListener(new GalleryItemClickListener() {
                @Override
                public void onGalleryItemClick(String subjectPhotoId) {
                    LinkUtils.visitLink(mContext, subjectPhoto.getLink());
                }
            });
        }
        else {
            // The listener is set on every bind, so a holder recycled from an ad drops the ad's
            // link handler.
            galleryHolder.setOnGalleryItemClickListener(mGalleryItemClickListener);
        }

        ImageView subjectImage = galleryHolder.getSubjectImage();

        if(subjectPhoto.isAdvertisement()) {
            // Ad images get fresh params that fill the width and wrap the height, so their size
            // follows the loaded picture, not the stored dimensions.
            subjectImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        else {
            // With a 500 pixel column and ratio 0.8 the view becomes 500 by 400; the params are
            // edited in place, overwriting any sizes a recycled ad holder left.
            subjectImage.getLayoutParams().height = (int) (mViewWidth * galleryRatioHeightWidth);
            subjectImage.getLayoutParams().width = mViewWidth;
        }

        if(subjectPhoto.isAdvertisement()) {
            ImageUtils.loadFeedPictureWithPicasso(subjectPhoto.getPhotoUrl(), subjectImage);
        }
        else {
            // The loader never gets more pixels than the photo has: a 300 pixel wide original in a
            // 500 pixel column loads at 300 by 240, while the view still measures 500 by 400.
            int picassoImageWidth = Math.min(mViewWidth, originalWidth);
            int picassoImageHeight = (int) (picassoImageWidth * galleryRatioHeightWidth);
            ImageUtils.loadSubjectWithPicasso(subjectPhoto, picassoImageWidth, picassoImageHeight,
                    subjectImage);
        }

        if(!subjectPhoto.isAdvertisement()) {
            TextView partnerName = galleryHolder.getPartnerName();
            partnerName.setTypeface(Typeface.DEFAULT_BOLD);
            partnerName.setText(subjectPhoto.getCreator());
            partnerName.setTextColor(mPartnerSkinsManager.getBoxTextColour());
            galleryHolder.getDateAdded().setText(mPrettyTime.format(subjectPhoto.getCreated()));

            galleryHolder.getDateAdded().setTextColor(mPartnerSkinsManager.getBoxTextLighterColour());
        }
        // Ads and regular items both show a description when there is one; an empty or null
        // description hides the footer.
        if (!TextUtils.isEmpty(subjectPhoto.getDescription())) {
            final TextView footerText = galleryHolder.getFooterText();
            footerText.setVisibility(View.VISIBLE);
            footerText.setText(subjectPhoto.getDescription());
            footerText.setTextColor(mPartnerSkinsManager.getBoxTextLighterColour());
            // Toggle between collapsed and expanded description
            footerText.setOnClickListener(new View.OnClickListener() {
                // Toggle state lives in the listener, and each bind installs a new one, so the
                // first tap after a rebind always expands.
                boolean ellipsize = true;
                @Override
                public void onClick(View v) {
                    // The first tap allows 33 lines, the next returns to 3, and so on alternately.
                    footerText.setMaxLines(ellipsize ? 33 : 3);
                    ellipsize = !ellipsize;
                }
            });
        } else {
            // GONE also frees the footer's space, so a recycled holder shows neither the previous
            // item's text nor its gap.
            galleryHolder.getFooterText().setVisibility(View.GONE);
        }
        if(subjectPhoto.isAdvertisement()) {
            galleryHolder.getFullHeaderContainer().setVisibility(View.GONE);
        }
        else {
            // Restored explicitly because a holder recycled from an ad still has the header
            // hidden.
            galleryHolder.getFullHeaderContainer().setVisibility(View.VISIBLE);
        }

        if(!subjectPhoto.isAdvertisement()) {
            // The header tap opens the subject's link, separately from the image tap, which goes
            // to the click listener.
            galleryHolder.getHeaderContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkUtils.visitLink(mContext, subjectPhoto.getLink());
                }
            });
            // The tint follows the stored flag: primary colour when it is a favourite, the lighter
            // text colour otherwise.
            if (subjectPhoto.getIsFavorite()) {
                galleryHolder.getFavouriteButton()
                        .setColorFilter(mPartnerSkinsManager.getPrimaryColour(), PorterDuff.Mode.MULTIPLY);
            } else {
                galleryHolder.getFavouriteButton()
                        .setColorFilter(mPartnerSkinsManager.getBoxTextLighterColour(), PorterDuff.Mode.MULTIPLY);
            }
            // The null check keeps an item without an id from matching; a match draws the card as
            // pinned and records its holder.
            if (subjectPhoto.getSubjectId() != null
                    && subjectPhoto.getSubjectId().equals(mSubjectsManager.getPinnedSubjectId())) {
                galleryHolder.getPinButton().setColorFilter(mPartnerSkinsManager.getPrimaryColour(),
                        PorterDuff.Mode.MULTIPLY);
                mLastPinnedHolder = galleryHolder;
            } else {
                galleryHolder.getPinButton().setColorFilter(mPartnerSkinsManager.getBoxTextLighterColour(),
                        PorterDuff.Mode.MULTIPLY);
            }

            galleryHolder.getFavouriteButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag on the photo object held in the list, so a later rebind of
                    // this card draws the new state.
                    if (subjectPhoto.getIsFavorite()) {
                        subjectPhoto.setIsFavorite(false);
                        galleryHolder.getFavouriteButton()
                                .setColorFilter(mPartnerSkinsManager.getBoxTextLighterColour(),
                                        PorterDuff.Mode.MULTIPLY);
                        sendAnalyticsSetFavouriteSubject(subjectPhoto.getLink(), false);
                    } else {
                        subjectPhoto.setIsFavorite(true);
                        galleryHolder.getFavouriteButton()
                                .setColorFilter(mPartnerSkinsManager.getPrimaryColour(),
                                        PorterDuff.Mode.MULTIPLY);
                        sendAnalyticsSetFavouriteSubject(subjectPhoto.getLink(), true);
                    }

                    // Persists the changed flag after the tint and the analytics event.
                    mSubjectsManager.updateSubject(subjectPhoto);

                    // Runs after every toggle, in either direction.
                    mFiltersManager.resetFavouritesFilter();
                }
            });

            // Pin button listener
            galleryHolder.getPinButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the pinned subject unpins it by clearing the stored id. Any other
                    // subject replaces the pin.
                    if (subjectPhoto.getSubjectId() != null
                            && subjectPhoto.getSubjectId().equals(mSubjectsManager.getPinnedSubjectId())) {

                        // UnPin the subject
                        mSubjectsManager.setPinnedSubjectId(null);
                        galleryHolder.getPinButton()
                                .setColorFilter(mPartnerSkinsManager.getBoxTextLighterColour(), PorterDuff.Mode.MULTIPLY);
                        // Cleared so a later pin on another card does not retint this one.
                        mLastPinnedHolder = null;

                        sendAnalyticsPinSubject(subjectPhoto.getLink(), false);
                    } else {

                        // Pin the subject
                        if (mLastPinnedHolder != null) {
                            // UnPin the last pinned subject
                            mLastPinnedHolder.getPinButton()
                                    .setColorFilter(mPartnerSkinsManager.getBoxTextLighterColour(), PorterDuff.Mode.MULTIPLY);
                        }

                        sendAnalyticsPinSubject(subjectPhoto.getLink(), true);

                        mSubjectsManager.setPinnedSubjectId(subjectPhoto.getSubjectId());
                        // Tinted only after the previous holder was cleared, so tapping here while
                        // another card is pinned moves the highlight instead of adding a second
                        // one.
                        galleryHolder.getPinButton().setColorFilter(mPartnerSkinsManager.getPrimaryColour(),
                                PorterDuff.Mode.MULTIPLY);

                        mLastPinnedHolder = galleryHolder;
                    }

                    // Pin changes reset the favourites filter too, not only favourite toggles.
                    mFiltersManager.resetFavouritesFilter();
                }
            });

            Partner subjectPartner = subjectPhoto.getPartner();
            // Clears a tint left by the default-logo branch below, which would otherwise colour a
            // partner logo or platform icon in a recycled holder.
            galleryHolder.getPartnerIcon().clearColorFilter();

            // A partner logo wins; without one, the Facebook and Instagram provider ids get
            // bundled icons, and any other partner gets the default logo tinted in the primary
            // colour.
            if (subjectPartner != null && subjectPartner.hasLogo()) {
                ImageUtils.loadPartnerIconWithPicasso(subjectPhoto.getPartner()
                        .getLogo(), galleryHolder.getPartnerIcon());
            } else if(subjectPartner != null) {
                // The ids are compared with equals on the partner id, so that id must be non-null
                // here.
                if(subjectPartner.getPartnerId().equals(Constants.STATIC_PROVIDER_FACEBOOK)) {
                    galleryHolder.getPartnerIcon().setImageResource(R.drawable.icon_facebook_orange);
                }
                else if(subjectPartner.getPartnerId().equals(Constants.STATIC_PROVIDER_INSTAGRAM)) {
                    galleryHolder.getPartnerIcon().setImageResource(R.drawable.icon_instagram_orange);
                }
                else {
                    galleryHolder.getPartnerIcon().setImageResource(R.drawable.icon_wswipe_logo_outer_white);
                    galleryHolder.getPartnerIcon().setColorFilter(mPartnerSkinsManager.getPrimaryColour(),
                            PorterDuff.Mode.MULTIPLY);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mSubjectsList.size();
    }

    public void addSubjects(List<SubjectPhoto> subjectPhotoList) {
        // Replaces the whole list rather than appending, keeps the caller's list object, and
        // redraws every item.
        mSubjectsList = subjectPhotoList;
        notifyDataSetChanged();
    }

    public void markSubjectsAsSeen(int lastVisibleSubject) {
        // Hands the current list and the given index to SubjectsManager, which does the marking.
        mSubjectsManager.markSubjectsAsSeen(mSubjectsList, lastVisibleSubject);
    }

    private void sendAnalyticsPinSubject(String aSubjectLink, boolean aPinned) {
        // The event value is 1 for a pin and 0 for an unpin, with the link as label.
        GoogleAnalyticsTracking.sendEvent(GoogleAnalyticsTracking.CATEGORY_SUBJECT_ACTIONS, GoogleAnalyticsTracking.ACTION_PIN_SUBJECT, aSubjectLink,
                aPinned ? 1 : 0);
    }

    private void sendAnalyticsSetFavouriteSubject(String aSubjectLink, boolean aIsFavourite) {
        // Favourite changes use the feeds category and pick the action by direction, with the link
        // as label and no value.
        GoogleAnalyticsTracking.sendEvent(GoogleAnalyticsTracking.CATEGORY_FEEDS, (aIsFavourite ? GoogleAnalyticsTracking.ACTION_SET_FAVORITE : GoogleAnalyticsTracking.ACTION_UNDO_FAVORITE),
                aSubjectLink);
    }
}
