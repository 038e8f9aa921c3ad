/*
 * Turns an error code string returned by the server into the string resource id of the message
 * shown to the user. getServerErrorId compares the code with a fixed set of constants, and any
 * code it does not recognise gets the generic unknown-error message.
 */
package com.welvodex.livepics.utils;

import com.welvodex.livepics.R;

import timber.log.Timber;

public class ServerErrorUtils {

    /**
     * The public codes Success, ValidationError, InternalError, InvalidOAuthTicket,
     * OAuthAccessTokenException and the constant below are not matched by getServerErrorId, so
     * passing one of them yields the unknown-error message.
     */
    public static final String WEB_RESPONSE_CODE_SUCCESS = "Success";

    public static final String WEB_RESPONSE_CODE_VALIDATION_ERROR = "ValidationError";

    public static final String WEB_RESPONSE_CODE_INVALID_CREDENTIALS = "InvalidCredentials";

    public static final String WEB_RESPONSE_CODE_EMAIL_ALREADY_EXISTS = "EmailAlreadyExists";

    public static final String WEB_RESPONSE_INTERNAL_ERROR = "InternalError";

    public static final String WEB_RESPONSE_INVALID_OAUTH_TICKET = "InvalidOAuthTicket";

    public static final String WEB_RESPONSE_INIT_SOCIAL_PROVIDER_ALREADY_EXISTS = "AlreadyExists";

    public static final String INSTAGRAM_AUTH_ACCESS_TOKEN_EXCEPTION = "OAuthAccessTokenException";

    public static final String SOCIAL_PARTNER_INVALID_USER = "InvalidUserId";

    private static final String WEB_RESPONSE_FACEBOOK_ALREADY_ASSIGNED = "OAuthProviderAlreadyAssigned";

    /**
     * These three codes are message phrases rather than identifiers, and the match is an exact,
     * case-sensitive equality, so the whole server string must be equal to the phrase.
     */
    private static final String WEB_RESPONSE_IS_NOT_A_VALID_EMAIL_ADDRESS = "is not a valid email address";

    private static final String WEB_RESPONSE_PASSWORD_IS_EMPTY = "password is empty";

    private static final String WEB_RESPONSE_PASSWORD_IS_INVALID = "password not strong enough";

    private static final String WEB_RESPONSE_ADD_PARTNER_MISSING_ACCOUNTS = "PartnerMissingAccounts";

    private static final String WEB_RESPONSE_ADD_PARTNER_ALREADY_ADDED = "PartnerAlreadyAdded";

    private static final String WEB_RESPONSE_ADD_PARTNER_INVALID_CODE = "InvalidCode";


    public static int getServerErrorId(String errorCode) {
        // This line is written at error level on every call, before any matching, including for
        // codes that map to a known message.
        Timber.e("=== Unknown server error code: %s", errorCode);

        // Fallback that is returned when no branch below matches.
        int errorStrId = R.string.server_error_unknown;

        // equals is called on the argument, so a null code throws a NullPointerException instead
        // of falling back.
        if(errorCode.equals(ServerErrorUtils.WEB_RESPONSE_CODE_EMAIL_ALREADY_EXISTS)) {
            errorStrId = R.string.server_error_email_already_exists;
        } else if(errorCode.equals(ServerErrorUtils.WEB_RESPONSE_CODE_INVALID_CREDENTIALS)) {
            errorStrId = R.string.server_error_invalid_credentials;
        } else if(errorCode.equals(ServerErrorUtils.WEB_RESPONSE_IS_NOT_A_VALID_EMAIL_ADDRESS)) {
            errorStrId = R.string.server_error_not_valid_email_address;
        } else if(errorCode.equals(ServerErrorUtils.WEB_RESPONSE_PASSWORD_IS_EMPTY)) {
            errorStrId = R.string.server_error_password_is_empty;
        } else if(errorCode.equals(ServerErrorUtils.WEB_RESPONSE_PASSWORD_IS_INVALID)) {
            errorStrId = R.string.server_error_password_is_invalid;
        } else if(errorCode.equals(ServerErrorUtils.WEB_RESPONSE_FACEBOOK_ALREADY_ASSIGNED) || errorCode.equals(ServerErrorUtils.WEB_RESPONSE_INIT_SOCIAL_PROVIDER_ALREADY_EXISTS)) {
            errorStrId = R.string.server_error_social_provider_login_contact_support_error;
        } else if(errorCode.equals(ServerErrorUtils.WEB_RESPONSE_ADD_PARTNER_INVALID_CODE)) {
            errorStrId = R.string.warning_no_such_partner;
        } else if(errorCode.equals(ServerErrorUtils.WEB_RESPONSE_ADD_PARTNER_MISSING_ACCOUNTS)) {
            errorStrId = R.string.warning_no_such_partner;
        } else if(errorCode.equals(ServerErrorUtils.WEB_RESPONSE_ADD_PARTNER_ALREADY_ADDED)) {
            errorStrId = R.string.warning_partner_already_added;
        } else if(errorCode.equals(ServerErrorUtils.SOCIAL_PARTNER_INVALID_USER)) {
            errorStrId = R.string.warning_wrong_social_user;
        }

        return errorStrId;
    }
}
