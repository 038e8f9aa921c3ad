package com.welvodex.livepics.networking.models.responses;

/**
 * Response for the ResetPassword service. It contains ResultCode property
 * containing service's status and standard ResponseStatus property from the
 * {@link BaseResponse}
 */
public class ResetPasswordResponse extends BaseResponse {
    /**
     * Has no setter, so it stays null unless deserialization fills it.
     */
    private String ResultCode;

    public String getResultCode() {
        return ResultCode;
    }
}
