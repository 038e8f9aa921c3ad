/*
 * Checks that ServerErrorUtils.getServerErrorId turns a server error code, or a message text such
 * as the invalid email one, into its string resource id, and that an unknown code falls back to
 * server_error_unknown.
 */
package com.welvodex.livepics.utils;

import com.welvodex.livepics.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ServerErrorUtilsTest {

    @Test
    public void mapsServerCodesAndMessagesToTheirTexts() {
        assertEquals(R.string.server_error_email_already_exists, ServerErrorUtils.getServerErrorId("EmailAlreadyExists"));
        assertEquals(R.string.server_error_invalid_credentials, ServerErrorUtils.getServerErrorId("InvalidCredentials"));
        assertEquals(R.string.server_error_not_valid_email_address, ServerErrorUtils.getServerErrorId("is not a valid email address"));
        assertEquals(R.string.server_error_social_provider_login_contact_support_error, ServerErrorUtils.getServerErrorId("AlreadyExists"));
        assertEquals(R.string.warning_no_such_partner, ServerErrorUtils.getServerErrorId("InvalidCode"));
        assertEquals(R.string.warning_partner_already_added, ServerErrorUtils.getServerErrorId("PartnerAlreadyAdded"));
    }

    @Test
    public void unknownOrDifferentlyCasedCodesGiveTheUnknownError() {
        assertEquals(R.string.server_error_unknown, ServerErrorUtils.getServerErrorId("Success"));
        // Differs from InvalidCredentials only in letter case, so the lookup must be
        // case-sensitive.
        assertEquals(R.string.server_error_unknown, ServerErrorUtils.getServerErrorId("invalidcredentials"));
    }
}
