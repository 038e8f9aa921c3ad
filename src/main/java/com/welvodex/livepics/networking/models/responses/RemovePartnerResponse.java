package com.welvodex.livepics.networking.models.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Response model for the RemovePartnerOAuthToken service.
 */
public class RemovePartnerResponse extends BaseResponse {

	/** The social provider name. */
	@SerializedName("SocialProviderName")
	public String mPartnerId;

	/**
	 * Set a consumer's authentication token.
	 *
	 * @param aAuthenticationToken
	 *            is the authentication token
	 */
	public void setAuthenticationToken(String aAuthenticationToken) {
		// Serialized under the AuthenticationToken key set by the annotation on the field below.
		mAuthenticationToken = aAuthenticationToken;
	}

	/** The authentication token. */
	@SerializedName("AuthenticationToken")
	public String mAuthenticationToken;

	/**
	 * Set a partner id.
	 *
	 * @param aPartnerId
	 *            is the social provider name
	 */
	public void setPartnerId(String aPartnerId) {
		// The value is read and written under the key SocialProviderName, not PartnerId.
		mPartnerId = aPartnerId;
	}

	/**
	 * Instantiates a new RemovePartnerResponse.
	 */
	public RemovePartnerResponse() {
		super();
	}
}
