/*
 * Holds one photo's id, size, URL, creation date, title, provider, creator, source, link and feed
 * id, each with a plain getter and setter and each null until set.
 */
package com.welvodex.livepics.networking.models.responses.utils;

import java.util.Date;

public class SocialProviderPhoto {
    private String Id;
    /**
     * Height and Width are boxed Integers so a missing size stays null; unboxing either into an
     * int without a null check throws NullPointerException.
     */
    private Integer Height;
    private Integer Width;
    private String PhotoUrl;
    /**
     * getCreated returns this same Date object, so a caller that mutates it changes the stored
     * creation time.
     */
    private Date Created;
    private String Title;
    private String SocialProvider;
    private String Creator;
    private String Source;
    private String Link;
    private String FeedId;

    public String getId() {
        return Id;
    }
    public void setId(String aId) {
        Id = aId;
    }

    public Integer getHeight() {
        return Height;
    }
    public void setHeight(Integer aHeight) {
        Height = aHeight;
    }

    public Integer getWidth() {
        return Width;
    }
    public void setWidth(Integer aWidth) {
        Width = aWidth;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }
    public void setPhotoUrl(String aPhotoUrl) {
        PhotoUrl = aPhotoUrl;
    }

    public Date getCreated() {
        return Created;
    }
    public void setCreated(Date aCreated) {
        Created = aCreated;
    }

    public String getTitle() {return Title; }
    public void setTitle(String aTitle) { Title = aTitle; }

    public String getSocialProvider() {return SocialProvider; }
    public void setSocialProvider(String aSocialProvider) { SocialProvider = aSocialProvider; }

    public String getCreator() { return Creator; }
    public void setCreator(String aCreator) { Creator = aCreator; }

    public String getSource() { return Source; }
    public void setSource(String aSource) { Source = aSource; }

    public String getLink() { return Link; }
    public void setLink(String aLink) { Link = aLink; }

    public String getFeedId() {
        return FeedId;
    }

    /**
     * The setter stores its argument as given; FeedId is not checked against Id or Source.
     */
    public void setFeedId(String feedId) {
        FeedId = feedId;
    }
}
