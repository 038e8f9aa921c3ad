/*
 * Carries the reply to a social OAuth token check: the same session fields as LoginResponse plus
 * the provider's access token, user id, name, gender and birthdate. Every accessor is a plain
 * getter or setter with no checks, so any field can be null. AccessToken and AuthenticationToken
 * are separate fields, and setting one leaves the other unchanged.
 */
package com.welvodex.livepics.networking.models.responses;

import java.util.Date;

public class VerifyOAuthTokenResponse extends BaseResponse {

	private String AuthenticationToken;
	private String ConsumerId;
	private String ReAuthenticationToken;
	/**
	 * Both Date fields are stored and returned by reference, so mutating a returned Date alters
	 * this response.
	 */
	private Date AuthenticationTokenExpiresAt;
	/**
	 * Boolean wrappers tell an absent value apart from false; unboxing null throws
	 * NullPointerException.
	 */
	private Boolean IsEmailVerified;
	private Boolean IsTermsAccepted;
	private String TermsVersion;
	/**
	 * Distinct from AuthenticationToken above; each has its own getter and setter.
	 */
	private String AccessToken;
	private String Name;
	/**
	 * Kept as a String whatever form the provider's id takes.
	 */
	private String SocialProviderUserId;
	/**
	 * Free text; no set of allowed values is enforced here.
	 */
	private String Gender;
	/**
	 * A Date, unlike the String birthdate in UpdateUserInfoResponse.
	 */
	private Date Birthdate;
	private String Email;

	public String getAccessToken() {
		return AccessToken;
	}

	public void setAccessToken(String accessToken) {
		AccessToken = accessToken;
	}

	public String getSocialProviderUserId() {
		return SocialProviderUserId;
	}

	public void setSocialProviderUserId(String socialProviderUserId) {
		SocialProviderUserId = socialProviderUserId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public Date getBirthdate() {
		return Birthdate;
	}

	public void setBirthdate(Date birthdate) {
		Birthdate = birthdate;
	}

	public String getGender() {
		return Gender;
	}

	public void setGender(String gender) {
		Gender = gender;
	}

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
