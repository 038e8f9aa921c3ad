/*
 * Carries the user details returned after a profile update: the birthdate, newsletter consent and
 * the terms and email verification flags.
 */
package com.welvodex.livepics.networking.models.responses;

public class UpdateUserInfoResponse extends BaseResponse {

	/**
	 * A String here, while VerifyOAuthTokenResponse holds Birthdate as a Date, so values cannot
	 * pass between them unconverted.
	 */
	private String Birthdate;
	/**
	 * All three flags are Boolean wrappers and may be null; check before unboxing.
	 */
	private Boolean AcceptNewsletter;
	private Boolean IsTermsAccepted;
	private Boolean IsEmailVerified;
	
	public String getBirthdate() {
		return Birthdate;
	}
	
	public void setBirthdate(String birthdate) {
		Birthdate = birthdate;
	}
	
	public Boolean getAcceptNewsletter() {
		return AcceptNewsletter;
	}
	
	public void setAcceptNewsletter(Boolean acceptNewsletter) {
		AcceptNewsletter = acceptNewsletter;
	}
	
	public Boolean getIsTermsAccepted() {
		return IsTermsAccepted;
	}
	
	public void setIsTermsAccepted(Boolean isTermsAccepted) {
		IsTermsAccepted = isTermsAccepted;
	}
	
	public Boolean getIsEmailVerified() {
		return IsEmailVerified;
	}
	
	public void setIsEmailVerified(Boolean isEmailVerified) {
		IsEmailVerified = isEmailVerified;
	}
	
}
