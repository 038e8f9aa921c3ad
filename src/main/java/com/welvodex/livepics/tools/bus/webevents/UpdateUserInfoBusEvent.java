package com.welvodex.livepics.tools.bus.webevents;

/**
 * Signals that the user info was updated.
 */
public class UpdateUserInfoBusEvent {

}
