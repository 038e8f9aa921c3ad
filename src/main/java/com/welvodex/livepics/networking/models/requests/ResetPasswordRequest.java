/*
 * Holds an app name and an email, both set once by the constructor. There are no getters or
 * setters.
 */
package com.welvodex.livepics.networking.models.requests;

public class ResetPasswordRequest {
    private String AppName;
    private String Email;

    public ResetPasswordRequest(String aAppName, String aUserEmail) {
        AppName = aAppName;
        Email = aUserEmail;
    }


}
