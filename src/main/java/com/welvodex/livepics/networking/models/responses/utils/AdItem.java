/*
 * Describes one ad entry: strings for icon, image, display type, source, title, description and
 * subject id, plus a list of AdAction and a list of AdValidityPeriod. Every field is public and
 * also has a getter; all but the validity list have a setter that only assigns, so writing a field
 * directly and calling its setter behave the same.
 */
package com.welvodex.livepics.networking.models.responses.utils;

import java.util.ArrayList;
import java.util.List;

public class AdItem {
    public String IconUrl;
    public String ImageUrl;
    public String DisplayType;
    public String Source;
    public String Title;
    public String Description;
    public String SubjectId;
    /**
     * Null until setActions runs or the field is assigned, so callers must check before iterating.
     */
    public List<AdAction> Actions;
    /**
     * Final and created empty, so it is never null; there is no setter, and entries are added
     * through the list that the getter returns.
     */
    public final List<AdValidityPeriod> ValidityPeriods = new ArrayList<>();

    public List<AdValidityPeriod> getValidityPeriods() {
        return ValidityPeriods;
    }

    public String getSubjectId() {
        return SubjectId;
    }
    public void setSubjectId(String aSubjectId) {
        SubjectId = aSubjectId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String aImageUrl) {
        ImageUrl = aImageUrl;
    }

    public String getDisplayType() {
        return DisplayType;
    }
    public void setDisplayType(String aDisplayType) {
        DisplayType = aDisplayType;
    }

    public String getSource() {
        return Source;
    }
    public void setSource(String aSource) {
        Source = aSource;
    }

    public String getIconUrl() {
        return IconUrl;
    }
    public void setIconUrl(String aIconUrl) {
        IconUrl = aIconUrl;
    }

    public String getTitle() {
        return Title;
    }
    public void setTitle(String aTitle) {
        Title = aTitle;
    }

    public String getDescription() {
        return Description;
    }
    public void setDescription(String aDescription) {
        Description = aDescription;
    }

    public List<AdAction> getActions() {
        return Actions;
    }
    public void setActions(List<AdAction> aActions) {
        Actions = aActions;
    }
}
