/*
 * Registration payload covering both password sign-up and social-provider sign-up. It carries
 * account fields, device identifiers, consent flags, settings as a JSON string, and a social
 * provider id, name and access token. Every field is a reference type and there is no constructor,
 * so each field stays null until its setter runs. Under Gson's default settings, null fields are
 * left out of the output.
 */
package com.welvodex.livepics.networking.models.requests;

public class RegistrationRequest {
    /**
     * A boxed Boolean lets a consent value be left unset (null) instead of being forced to false.
     */
    private Boolean AcceptNewsletter;
    private Boolean AcceptTerms;
    /**
     * Device identifiers are plain strings, and nothing here checks their format.
     */
    private String AndroidId;
    private String AppName;
    private String Gender;
    private String Imei;
    private String InvitationCode;
    private String Language;
    private String PartnerId;
    private String Password;
    private String RegistrationSource;
    private String UserName;
    /**
     * User settings travel as an already-serialized JSON string, so Gson writes them as one string
     * value and not as a nested object.
     */
    private String UserSettingsJson;
    private String Country;

    /**
     * Unlike the other fields, this one starts lowercase, and Gson uses that exact spelling,
     * reauthenticationToken, as its key. Renaming it to match the other fields changes the wire
     * format.
     */
    private String reauthenticationToken;
    private Integer AppVersion;
    /**
     * The social-provider identity fields are independent of Password, and nothing here checks
     * whether either set is filled.
     */
    private String SocialProviderUserId;
    private String SocialProvider;
    private String AccessToken;

    public String getSocialProviderUserId() {
        return SocialProviderUserId;
    }

    public void setSocialProviderUserId(String socialProviderUserId) {
        SocialProviderUserId = socialProviderUserId;
    }

    public String getSocialProvider() {
        return SocialProvider;
    }

    public void setSocialProvider(String socialProvider) {
        SocialProvider = socialProvider;
    }

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public Boolean getAcceptNewsletter() {
        return AcceptNewsletter;
    }

    public void setAcceptNewsletter(Boolean acceptNewsletter) {
        AcceptNewsletter = acceptNewsletter;
    }

    public Boolean getAcceptTerms() {
        return AcceptTerms;
    }

    public void setAcceptTerms(Boolean acceptTerms) {
        AcceptTerms = acceptTerms;
    }

    public String getAndroidId() {
        return AndroidId;
    }

    public void setAndroidId(String androidId) {
        AndroidId = androidId;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getImei() {
        return Imei;
    }

    public void setImei(String imei) {
        Imei = imei;
    }

    public String getInvitationCode() {
        return InvitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        InvitationCode = invitationCode;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public String getPartnerId() {
        return PartnerId;
    }

    public void setPartnerId(String partnerId) {
        PartnerId = partnerId;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getRegistrationSource() {
        return RegistrationSource;
    }

    public void setRegistrationSource(String registrationSource) {
        RegistrationSource = registrationSource;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserSettingsJson() {
        return UserSettingsJson;
    }

    public void setUserSettingsJson(String userSettingsJson) {
        UserSettingsJson = userSettingsJson;
    }

    public String getReauthenticationToken() {
        return reauthenticationToken;
    }

    /**
     * The parameter shadows the field, so the this qualifier is needed for the assignment to reach
     * the field.
     */
    public void setReauthenticationToken(String reauthenticationToken) {
        this.reauthenticationToken = reauthenticationToken;
    }

    public Integer getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(Integer appVersion) {
        AppVersion = appVersion;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }


}
