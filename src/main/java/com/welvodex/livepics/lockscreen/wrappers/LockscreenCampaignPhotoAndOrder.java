/*
 * Presents a campaign ad to the lock screen as an ILockscreenPhoto. The CampaignPhoto supplies the
 * ad's subject, image URL, icon URL, source link and local path. The CampaignOrder is used only
 * when the ad is marked consumed, where it is handed to SubjectsManager. The partner code, size
 * and default icon are constants, and the partner name is read from the application's string
 * resources on each call.
 */
package com.welvodex.livepics.lockscreen.wrappers;

import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.lockscreen.interfaces.ILockscreenPhoto;
import com.welvodex.livepics.persistence.models.CampaignOrder;
import com.welvodex.livepics.persistence.models.CampaignPhoto;
import com.welvodex.livepics.tools.subject.SubjectsManager;

/**
 * Photo wrapper specific for the campaign ads.
 */
public class LockscreenCampaignPhotoAndOrder implements ILockscreenPhoto {

    // Constants
	private static final String AD_PARTNER_CODE = "Welvodex";
    /**
     * Every ad reports the same fixed 1440 by 1184 size instead of a size taken from the photo.
     */
    private static final int AD_WIDTH = 1440;
	private static final int AD_HEIGHT = 1184;

	// Private fields.
    private CampaignPhoto mCampaignPhoto;
	private CampaignOrder mCampaignOrder;
	
	public LockscreenCampaignPhotoAndOrder(CampaignPhoto aCampaignPhoto, CampaignOrder campaignOrder) {
		mCampaignPhoto = aCampaignPhoto;
		mCampaignOrder = campaignOrder;
	}

	@Override
	public String getSubjectId() {
		return mCampaignPhoto.getSubjectId();
	}

	@Override
	public String getPhotoURL() {
		return mCampaignPhoto.getImageUrl();
	}

	@Override
	public int getIconResId() {
		return R.drawable.icon_globe_grid_white_small;
	}

	@Override
	public String getIconURL() {
		return mCampaignPhoto.getIconUrl();
	}

	@Override
	public String getSourceLink() {
		return mCampaignPhoto.getSource();
	}

	@Override
	public String getPartnerName() {
		// Reads the localized title through the application context on every call, so the
		// application must already have its context set.
		return WSwipeApplication.getContext().getString(R.string.advertisement_title);
	}

	@Override
	public String getPartnerCode() {
		return AD_PARTNER_CODE;
	}
	
	@Override
    public boolean shouldLogActivity() {
        return true;
    }

	@Override
	public void markAsConsumed() {
		// Consumption is recorded for the order, not for the photo.
		SubjectsManager.getInstance().markCampaignOrderAsConsumed(mCampaignOrder);
	}
	
	@Override
	public String getLocalPath() {
		return mCampaignPhoto.getLocalPath();
	}
	
	@Override
	public int getPhotoWidth() {
		return AD_WIDTH;
	}
	
	@Override
	public int getPhotoHeight() {
		return AD_HEIGHT;
	}
}
