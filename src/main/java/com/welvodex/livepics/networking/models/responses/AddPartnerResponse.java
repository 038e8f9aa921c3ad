package com.welvodex.livepics.networking.models.responses;

/**
 * Response model for adding a partner.
 */
public class AddPartnerResponse extends BaseResponse {

    /**
     * Instantiates a new AddPartnerResponse.
     */
    public AddPartnerResponse() {
        super();
    }

    private String DisplayName;

    public String getDisplayName() {
        return DisplayName;
    }

    /**
     * The parameter shadows the field, so without this. the assignment would change nothing.
     */
    public void setDisplayName(String DisplayName) {
        this.DisplayName = DisplayName;
    }
}
