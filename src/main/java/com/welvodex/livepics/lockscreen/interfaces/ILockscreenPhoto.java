/*
 * Contract for a lockscreen photo: icon resource or URL, local path or photo URL, pixel size,
 * partner details, subject id, consumed marker.
 */
package com.welvodex.livepics.lockscreen.interfaces;

public interface ILockscreenPhoto
{
    int getIconResId();

    String getIconURL();

    String getLocalPath();

    String getPhotoURL();

    boolean shouldLogActivity();

    String getSubjectId();

    void markAsConsumed();

    String getPartnerCode();

    String getPartnerName();

    String getSourceLink();

    public int getPhotoWidth();

    public int getPhotoHeight();
}
