/*
 * Holds a partner's display name, logo, code, follower count and an added flag, moved through Gson
 * and the Android Parcel mechanism. Four fields get JSON keys from the name constants;
 * writeToParcel and the private Parcel constructor copy all five fields, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.welvodex.livepics.networking.models.responses.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Model object for Api call.
 */
public class FeaturedPartnerModel implements Parcelable {

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor must read back exactly;
     * adding or reordering a field in one place but not the other shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mDisplayName);
        dest.writeString(this.mLogo);
        dest.writeString(this.mCode);
        dest.writeInt(this.mFollowerCount);
        dest.writeByte(this.mAdded ? (byte) 1 : (byte) 0);
    }

    private static final String DISPLAY_NAME = "DisplayName";
    private static final String LOGO = "Logo";
    private static final String FOLLOWER_COUNT = "FollowerCount";
    private static final String CODE = "Code";
    @SerializedName(DISPLAY_NAME)
    private String mDisplayName;
    @SerializedName(LOGO)
    private String mLogo;
    @SerializedName(CODE)
    private String mCode;
    @SerializedName(FOLLOWER_COUNT)
    private int mFollowerCount;
    /**
     * Has no name constant or annotation, unlike the other four fields.
     */
    private boolean mAdded;

    public FeaturedPartnerModel() {
    }

    private FeaturedPartnerModel(Parcel in) {
        this.mDisplayName = in.readString();
        this.mLogo = in.readString();
        this.mCode = in.readString();
        this.mFollowerCount = in.readInt();
        // Any nonzero byte reads back as true, matching the 1 or 0 that writeToParcel writes.
        this.mAdded = in.readByte() != 0;
    }

    public static final Parcelable.Creator<FeaturedPartnerModel> CREATOR = new Parcelable.Creator<FeaturedPartnerModel>() {
        @Override
        public FeaturedPartnerModel createFromParcel(Parcel source) {
            return new FeaturedPartnerModel(source);
        }

        @Override
        public FeaturedPartnerModel[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new FeaturedPartnerModel[size];
        }
    };

    public int getFollowerCount() {
        return mFollowerCount;
    }

    public void setFollowerCount(int aFollowerCount) {
        mFollowerCount = aFollowerCount;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String aDisplayName) {
        mDisplayName = aDisplayName;
    }

    public String getLogo() {
        return mLogo;
    }

    public void setLogo(String aLogo) {
        mLogo = aLogo;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String aCode) {
        mCode = aCode;
    }

    public boolean isAdded() {
        return mAdded;
    }

    public void setAdded(boolean aAdded) {
        mAdded = aAdded;
    }
}
