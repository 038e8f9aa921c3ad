/*
 * Login payload built either with a user name and password or with only the app data and a
 * re-authentication token. Setters let any field be changed afterwards.
 */
package com.welvodex.livepics.networking.models.requests;

public class LoginRequest {
    private String UserName;
    private String Password;
    private String ReAuthenticationToken;
    private String AppName;
    private Integer AppVersion;

    /**
     * Leaves every field null, to be filled through setters.
     */
    public LoginRequest() {
    }

    /**
     * The int appVersion is boxed into the Integer field, so this path never leaves AppVersion
     * null.
     */
    public LoginRequest(String userName, String password, String appName, int appVersion, String aReAuthenticationToken) {
        UserName = userName;
        Password = password;
        AppName = appName;
        AppVersion = appVersion;
        ReAuthenticationToken = aReAuthenticationToken;
    }

    /**
     * Leaves UserName and Password null, so the request carries only the app name, the app version
     * and the re-authentication token.
     */
    public LoginRequest(String appName, int appVersion, String aReAuthenticationToken) {
        AppName = appName;
        AppVersion = appVersion;
        ReAuthenticationToken = aReAuthenticationToken;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getReAuthenticationToken() {
        return ReAuthenticationToken;
    }

    public void setReAuthenticationToken(String reAuthenticationToken) {
        ReAuthenticationToken = reAuthenticationToken;
    }


    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public Integer getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(Integer appVersion) {
        AppVersion = appVersion;
    }
}
