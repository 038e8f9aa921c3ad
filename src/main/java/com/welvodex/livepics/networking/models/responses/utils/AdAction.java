/*
 * Holds a function key and a URL as plain strings; both start null, and each setter stores its
 * argument unchecked, null included.
 */
package com.welvodex.livepics.networking.models.responses.utils;

public class AdAction {
    private String Functionkey;
    private String Url;

    public String getFunctionkey() {
        return Functionkey;
    }
    public void setFunctionkey(String aFunctionKey) {
        Functionkey = aFunctionKey;
    }

    public String getUrl() {
        return Url;
    }
    public void setUrl(String aUrl) {
        Url = aUrl;
    }
}
