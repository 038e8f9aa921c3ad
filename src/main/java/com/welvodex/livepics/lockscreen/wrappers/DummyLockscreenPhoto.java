/*
 * A fixed placeholder photo that returns constant values for every field. Its null icon URL makes
 * the lock bar keep the resource icon. Its local path is null and both dimensions are 0, and
 * markAsConsumed does nothing, so repeated use leaves no state behind.
 */
package com.welvodex.livepics.lockscreen.wrappers;

import com.welvodex.livepics.R;
import com.welvodex.livepics.lockscreen.interfaces.ILockscreenPhoto;

public class DummyLockscreenPhoto implements ILockscreenPhoto {

	// Constants
    private static final String DUMMY_PARTNER_CODE = "DummyPartner";
	
	@Override
	public String getSubjectId() {
		return "2e6038fc-4d53-4f67-bb24-5f7729eb876c";
	}

	@Override
	public String getPhotoURL() {
		return "https://cdn.example/photos/sample_photo.jpg";
	}

	@Override
	public int getIconResId() {
		return R.drawable.icon_globe_grid_white_small;
	}

	@Override
	public String getIconURL() {
		return null;
	}

    @Override
    public String getSourceLink() {
        return "https://social.example/sample.page/photos/sample_photo/";
    }

    @Override
	public String getPartnerName() {
		return "Advertisement";
	}

	@Override
	public String getPartnerCode() {
		return DUMMY_PARTNER_CODE;
	}
	
	@Override
	public boolean shouldLogActivity() {
	    // Activity for this placeholder is logged, just as for campaign ads.
	    return true;
	}

	@Override
	public void markAsConsumed() {
		// Do nothing.
	}
	
	@Override
	public String getLocalPath() {
		return null;
	}
	
	@Override
	public int getPhotoWidth() {
		return 0;
	}
	
	@Override
	public int getPhotoHeight() {
		return 0;
	}
}
