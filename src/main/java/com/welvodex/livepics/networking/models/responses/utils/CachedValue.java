package com.welvodex.livepics.networking.models.responses.utils;

import com.google.gson.annotations.SerializedName;

/**
 * One selectable feed of a partner or item. fullname and profile_pic_url are absent when the
 * feed has no picture.
 */
public class CachedValue {
    private String id;
    private String name;
    private String fullname;
    @SerializedName("profile_pic_url")
    private String profilePicUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }
}
