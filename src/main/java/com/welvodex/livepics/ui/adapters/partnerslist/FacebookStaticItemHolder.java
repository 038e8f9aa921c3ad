/*
 * Fills one list row for the Facebook provider, reusing the row views that PartnerListItemHolder
 * looks up. The adapter calls bindStaticPartner with the Facebook partner it found, or with null
 * when there is none. With a partner, the icon, description, count colour, warning and partner id
 * follow three things: the partner's active flag, the global active flag from PartnersManager, and
 * whether a token is stored. The filter button then opens the filtered gallery through the weakly
 * held activity.
 */
package com.welvodex.livepics.ui.adapters.partnerslist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.welvodex.livepics.R;
import com.welvodex.livepics.activities.PartnersListActivity;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.persistence.models.Partner;
import com.welvodex.livepics.tools.partner.PartnerSkinsManager;
import com.welvodex.livepics.tools.partner.PartnersManager;
import com.welvodex.livepics.tools.user.CurrentUser;
import com.welvodex.livepics.utils.Constants;

import java.lang.ref.WeakReference;

/**
 * Row holder whose click id becomes the Facebook constant, or the auth error id when no token is
 * stored.
 */
public class FacebookStaticItemHolder extends PartnerListItemHolder {

    public FacebookStaticItemHolder(View itemView) {
        super(itemView);
    }

    public void bindStaticPartner(final Partner fbPartner, Context context, final WeakReference<PartnersListActivity> partnersListActivityWeakReference) {
        int greyIcon = R.drawable.icon_facebook_grey;
        getPartnerName().setText("Facebook");
        if (fbPartner != null) {
            fbPartner.resetCheckedCachedValues();
            // Orange only when both this partner and the global switch are active; otherwise grey.
            getPartnerIcon().setImageResource(fbPartner.getActive() && PartnersManager.getInstance().getGlobalActive() ? R.drawable.icon_facebook_orange : greyIcon);
            // The connected text is the string resource followed by a space and the Facebook email
            // held by CurrentUser.
            getPartnerDesc().setText(fbPartner.getActive() ?
                    WSwipeApplication.getContext().getString(R.string.feed_selection_connected_as) + " " + CurrentUser.getInstance().getUserFacebookEmail() :
                    WSwipeApplication.getContext().getString(R.string.social_provider_not_connected));
            // Read right after the reset above and captured once per bind; the filter click below
            // tests this value, not a fresh count.
            final int selectedCount = fbPartner.getCheckedCachedValues(true).size();
            getPartnerSelectedCount().setText(Integer.toString(selectedCount));
            // Example: 3 selected with both flags active gives the primary colour; 0 selected, or
            // either flag off, gives the lighter colour.
            if (selectedCount == 0 || !fbPartner.getActive() || !PartnersManager.getInstance().getGlobalActive()) {
                getPartnerSelectedCount().setTextColor(PartnerSkinsManager.getInstance().getBoxTextLighterColour());
            } else {
                getPartnerSelectedCount().setTextColor(PartnerSkinsManager.getInstance().getPrimaryColour());
            }
            // Set first and overwritten below, so a null or empty token makes row taps report the
            // auth error id instead of the Facebook id.
            setPartnerId(Constants.STATIC_PROVIDER_FACEBOOK);
            if (TextUtils.isEmpty(fbPartner.getToken())) {
                getPartnerWarning().setVisibility(View.VISIBLE);
                setPartnerId(Constants.AUTH_ERROR_PARTNER_ID);
            } else {
                getPartnerWarning().setVisibility(View.GONE);
            }
            getPartnerFilterButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs the global switch, the partner's active flag, at least one selection
                    // and no deactivation; if the activity has been collected, the tap does
                    // nothing.
                    if (PartnersManager.getInstance().getGlobalActive() && fbPartner.getActive() && selectedCount > 0 && !fbPartner.getIsDeactivated()) {
                        PartnersListActivity partnersListActivity = partnersListActivityWeakReference.get();
                        if (partnersListActivity != null) {
                            partnersListActivity.updateAndProceedToNextAction(PartnersListActivity.NextAction.GALLERY_FILTERED, fbPartner.getPartnerName());
                        }
                    }
                }
            });
        } else {
            // Only the description and icon change here; the count, warning, filter click and
            // partner id keep whatever an earlier bind on this recycled holder left.
            getPartnerDesc().setText(WSwipeApplication.getContext().getString(R.string.social_provider_not_connected));
            getPartnerIcon().setImageResource(R.drawable.icon_facebook_grey);
        }
    }
}
