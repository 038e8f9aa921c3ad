/*
 * Holds the account fields of the user info reply: the email, plus nullable flags for newsletter
 * consent, email verification and terms acceptance. These sit alongside whatever BaseResponse
 * carries.
 */
package com.welvodex.livepics.networking.models.responses;

/**
 * Response model for the user info service.
 */
public class GetUserInfoResponse extends BaseResponse {
    private String Email;

    /**
     * Boxed flags stay null when absent, and unboxing them unchecked throws NullPointerException.
     */
    private Boolean AcceptNewsletter;

    /**
     * As with AcceptNewsletter, null means the reply gave no value, which is not the same as
     * false.
     */
    private Boolean IsEmailVerified;

    /**
     * Boolean.TRUE.equals on the getter treats an absent value as false without the risk of
     * unboxing.
     */
    private Boolean IsTermsAccepted;

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public Boolean getAcceptNewsletter() {
        return AcceptNewsletter;
    }

    public void setAcceptNewsletter(Boolean acceptNewsletter) {
        AcceptNewsletter = acceptNewsletter;
    }

    public Boolean getIsEmailVerified() {
        return IsEmailVerified;
    }

    public void setIsEmailVerified(Boolean isEmailVerified) {
        IsEmailVerified = isEmailVerified;
    }

    public Boolean getIsTermsAccepted() {
        return IsTermsAccepted;
    }

    public void setIsTermsAccepted(Boolean isTermsAccepted) {
        IsTermsAccepted = isTermsAccepted;
    }
}
