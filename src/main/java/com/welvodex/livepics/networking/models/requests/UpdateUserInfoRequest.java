/*
 * Profile update payload carrying the authentication token, email, language, consent flags and
 * country. It can be built in one call through the six-argument constructor or field by field
 * through setters.
 */
package com.welvodex.livepics.networking.models.requests;

public class UpdateUserInfoRequest {
    private String AuthenticationToken;
    private String Email;
    private String Language;
    /**
     * Boxed Booleans let a caller omit a consent value, and under Gson's default settings a null
     * field is dropped from the output.
     */
    private Boolean AcceptNewsletter;
    private Boolean AcceptTerms;
    private String Country;

    /**
     * Leaves all six fields null, to be filled through setters.
     */
    public UpdateUserInfoRequest() {
    }

    /**
     * Arguments are stored as given, with no null or format checks. Passing null for either
     * Boolean leaves that consent unset rather than false.
     */
    public UpdateUserInfoRequest(String aAuthenticationToken,
                                 String aEmail,
                                 String aLanguage,
                                 Boolean aAcceptNewsletter,
                                 Boolean aAcceptTerms,
                                 String aCountry) {
        AuthenticationToken = aAuthenticationToken;
        Email = aEmail;
        Language=aLanguage;
        AcceptNewsletter=aAcceptNewsletter;
        AcceptTerms=aAcceptTerms;
        Country=aCountry;
    }

    public String getAuthenticationToken() {
        return AuthenticationToken;
    }

    public void setAuthenticationToken(String authenticationToken) {
        AuthenticationToken = authenticationToken;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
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

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }
}
