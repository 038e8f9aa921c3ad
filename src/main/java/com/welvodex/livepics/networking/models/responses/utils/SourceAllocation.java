/*
 * Holds seven nullable Integer values, one per named source, each with a plain getter and setter.
 * Nothing here checks ranges or requires the values to add up to any total.
 */
package com.welvodex.livepics.networking.models.responses.utils;

public class SourceAllocation {
    /**
     * Boxed so an unset source reads as null rather than 0; auto-unboxing a null getter result
     * into an int throws NullPointerException.
     */
    private Integer Facebook;
    private Integer Instagram;
    private Integer Dropbox;
    private Integer Smaato;
    private Integer Welvodex;
    private Integer WelvodexHouseAd;
    /**
     * Follows the same pattern as the others; a new source needs its own field, getter and setter,
     * since nothing in this class iterates the fields.
     */
    private Integer Mobfox;

    public Integer getFacebook(){
        return Facebook;
    }
    public void setFacebook(Integer aFacebook){
        Facebook = aFacebook;
    }

    public Integer getInstagram() {
        return Instagram;
    }
    public void setInstagram(Integer aInstagram) {
        Instagram = aInstagram;
    }

    public Integer getDropbox() {
        return Dropbox;
    }
    public void setDropbox(Integer aDropbox) {
        Dropbox = aDropbox;
    }

    public Integer getSmaato() {
        return Smaato;
    }
    public void setSmaato(Integer aSmaato) {
        Smaato = aSmaato;
    }

    public Integer getWelvodex() {
        return Welvodex;
    }
    public void setWelvodex(Integer aWelvodex) {
        Welvodex = aWelvodex;
    }

    public Integer getWelvodexHouseAd() {
        return WelvodexHouseAd;
    }
    public void setWelvodexHouseAd(Integer aWelvodexHouseAd) {
        WelvodexHouseAd = aWelvodexHouseAd;
    }

    public Integer getMobfox() {
        return Mobfox;
    }
    public void setMobfox(Integer aMobfox) {
        Mobfox = aMobfox;
    }
}
