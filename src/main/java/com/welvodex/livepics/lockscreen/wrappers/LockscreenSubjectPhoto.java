/*
 * Presents a stored SubjectPhoto to the lock screen as an ILockscreenPhoto, passing most fields
 * straight through from the photo. The one derived value is the icon, which is picked from the
 * photo's link. There is never an icon URL, so the lock bar always shows that resource icon.
 * Activity is not logged for these photos, and consuming one is recorded through SubjectsManager.
 */
package com.welvodex.livepics.lockscreen.wrappers;

import com.welvodex.livepics.R;
import com.welvodex.livepics.lockscreen.interfaces.ILockscreenPhoto;
import com.welvodex.livepics.persistence.models.SubjectPhoto;
import com.welvodex.livepics.tools.subject.SubjectsManager;

/**
 * Photo wrapper specific for the subject photos.
 */
public class LockscreenSubjectPhoto implements ILockscreenPhoto {

    // Constants.
    private static final String INSTAGRAM_URL = "instagram";
    private static final String FACEBOOK_URL = "facebook";

    // Private fields.
    private SubjectPhoto mSubjectPhoto;

    public LockscreenSubjectPhoto(SubjectPhoto subjectPhoto) {
        mSubjectPhoto = subjectPhoto;
    }

    @Override
    public String getSubjectId() {
        return mSubjectPhoto.getSubjectId();
    }

    @Override
    public String getPhotoURL() {
        return mSubjectPhoto.getPhotoUrl();
    }

    @Override
    public int getIconResId() {
        // Picks the icon by a plain substring test on the link. A null link gives the globe icon.
        // A link containing "facebook" gives the Facebook icon even if it also contains
        // "instagram", because that test runs first. Any other link gives the star icon.
        String linkUrl = mSubjectPhoto.getLink();

        if (linkUrl == null) {
            return R.drawable.icon_globe_grid_white_small;
        } else if (linkUrl.contains(FACEBOOK_URL)) {
            return R.drawable.icon_facebook_white_small;
        } else if (linkUrl.contains(INSTAGRAM_URL)) {
            return R.drawable.icon_instagram_white_small;
        } else {
            return R.drawable.icon_star_white_small;
        }
    }

    @Override
    public String getIconURL() {
        return null;
    }

    @Override
    public String getSourceLink() {
        return mSubjectPhoto.getLink();
    }

    @Override
    public String getPartnerName() {
        // The photo's creator is shown as the partner name.
        return mSubjectPhoto.getCreator();
    }

    @Override
    public String getPartnerCode() {
        return mSubjectPhoto.getPartnerId();
    }

    @Override
    public boolean shouldLogActivity() {
        // Returns false, unlike the campaign and placeholder photos, so activity for subject
        // photos is not logged.
        return false;
    }

    @Override
    public void markAsConsumed() {
        SubjectsManager.getInstance().markSubjectAsConsumed(mSubjectPhoto);
    }
    
    @Override
    public String getLocalPath() {
        return mSubjectPhoto.getLocalPath();
    }
    
    @Override
    public int getPhotoWidth() {
        // Width and height come from the stored photo, unlike campaign ads, which use fixed
        // values.
        return mSubjectPhoto.getWidth();
    }
    
    @Override
    public int getPhotoHeight() {
        return mSubjectPhoto.getHeight();
    }
}
