/*
 * Carries a login reply on top of the BaseResponse status: the session token and its expiry, a
 * token for re-authenticating, the consumer id, the email and the verification and terms flags.
 * Each field sits behind a plain getter and setter with no checks or derived values, so every
 * getter returns exactly what was last stored and any field may be null.
 */
package com.welvodex.livepics.networking.models.responses;

import java.util.Date;

/**
 * Response model for the service.
 */
public class LoginResponse extends BaseResponse {
	private String AuthenticationToken;

	private String ConsumerId;

	private String ReAuthenticationToken;

	/**
	 * The getter and setter pass the same mutable Date reference, so changing a returned Date
	 * changes this response too.
	 */
	private Date AuthenticationTokenExpiresAt;

	/**
	 * Boolean wrappers allow null for a missing value, distinct from false; auto-unboxing a null
	 * flag throws NullPointerException.
	 */
	private Boolean IsEmailVerified;

	private Boolean IsTermsAccepted;

	/**
	 * Kept as text; nothing here parses or compares versions.
	 */
	private String TermsVersion;

    private String Email;

	public String getAuthenticationToken() {
		return AuthenticationToken;
	}

	public void setAuthenticationToken(String authenticationToken) {
		AuthenticationToken = authenticationToken;
	}

	public String getConsumerId() {
		return ConsumerId;
	}

	public void setConsumerId(String consumerId) {
		ConsumerId = consumerId;
	}

	public String getReAuthenticationToken() {
		return ReAuthenticationToken;
	}

	public void setReAuthenticationToken(String reAuthenticationToken) {
		ReAuthenticationToken = reAuthenticationToken;
	}

	public Date getAuthenticationTokenExpiresAt() {
		return AuthenticationTokenExpiresAt;
	}

	public void setAuthenticationTokenExpiresAt(Date authenticationTokenExpiresAt) {
		AuthenticationTokenExpiresAt = authenticationTokenExpiresAt;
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

	public String getTermsVersion() {
		return TermsVersion;
	}

	public void setTermsVersion(String termsVersion) {
		TermsVersion = termsVersion;
	}

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }
}
