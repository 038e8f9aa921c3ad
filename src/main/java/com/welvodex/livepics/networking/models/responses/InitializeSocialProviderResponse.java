package com.welvodex.livepics.networking.models.responses;

/**
 * This class represents model class for response from web service for
 * initialize one of the social providers.
 */
public class InitializeSocialProviderResponse extends BaseResponse {

    /**
     * Instantiates a new InitializeSocialProviderResponse.
     */
    public InitializeSocialProviderResponse() {
        // Adds no fields; only the inherited ResponseStatus carries the result.
        super();
    }
}
