/*
 * Holds seventeen independent string values for a skin, each with a plain getter and setter.
 * Nothing parses or validates the strings, every field starts null, and no field is derived from
 * another, so a reader must handle null for any of them.
 */
package com.welvodex.livepics.networking.models.responses.utils;

public class SkinCodes {
    private String background;
    /**
     * A Lighter variant is a separate field, not computed from its base; setting backgroundText
     * leaves backgroundTextLighter unchanged.
     */
    private String backgroundText;
    private String backgroundTextLighter;
    /**
     * The box group has five related fields, each set on its own, so a partly filled SkinCodes can
     * have a box value while its text values are still null.
     */
    private String box;
    private String boxLighter;
    private String boxSeparator;
    private String boxText;
    private String boxTextLighter;
    /**
     * hint and hintText are independent; either can be null while the other is set.
     */
    private String hint;
    private String hintText;
    private String link;
    /**
     * Like the rest, logoOuter is kept exactly as given with no format check.
     */
    private String logoOuter;
    private String primary;
    /**
     * primaryDarker holds its own string rather than a value derived from primary, so both must be
     * supplied.
     */
    private String primaryDarker;
    private String primaryText;
    private String primaryTextLighter;
    /**
     * Kept as a plain string that nothing here parses, so a malformed value passes through
     * unchanged.
     */
    private String uriPrimaryBackground;

    public String getBackground() {
        return background;
    }

    /**
     * Setters overwrite unconditionally, null included, so passing null clears a value set
     * earlier.
     */
    public void setBackground(String background) {
        this.background = background;
    }

    public String getBackgroundText() {
        return backgroundText;
    }

    public void setBackgroundText(String backgroundText) {
        this.backgroundText = backgroundText;
    }

    public String getBackgroundTextLighter() {
        return backgroundTextLighter;
    }

    public void setBackgroundTextLighter(String backgroundTextLighter) {
        this.backgroundTextLighter = backgroundTextLighter;
    }

    public String getBox() {
        return box;
    }

    public void setBox(String box) {
        this.box = box;
    }

    public String getBoxLighter() {
        return boxLighter;
    }

    public void setBoxLighter(String boxLighter) {
        this.boxLighter = boxLighter;
    }

    public String getBoxSeparator() {
        return boxSeparator;
    }

    public void setBoxSeparator(String boxSeparator) {
        this.boxSeparator = boxSeparator;
    }

    public String getBoxText() {
        return boxText;
    }

    public void setBoxText(String boxText) {
        this.boxText = boxText;
    }

    public String getBoxTextLighter() {
        return boxTextLighter;
    }

    public void setBoxTextLighter(String boxTextLighter) {
        this.boxTextLighter = boxTextLighter;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLogoOuter() {
        return logoOuter;
    }

    public void setLogoOuter(String logoOuter) {
        this.logoOuter = logoOuter;
    }

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public String getPrimaryDarker() {
        return primaryDarker;
    }

    public void setPrimaryDarker(String primaryDarker) {
        this.primaryDarker = primaryDarker;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public String getPrimaryTextLighter() {
        return primaryTextLighter;
    }

    public void setPrimaryTextLighter(String primaryTextLighter) {
        this.primaryTextLighter = primaryTextLighter;
    }

    public String getUriPrimaryBackground() {
        return uriPrimaryBackground;
    }

    public void setUriPrimaryBackground(String uriPrimaryBackground) {
        this.uriPrimaryBackground = uriPrimaryBackground;
    }
}
