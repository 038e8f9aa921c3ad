package com.welvodex.livepics.tools.bus.webevents;

/**
 * Signals that the network doesn't respond or a web issue has occurred.
 */
public class NetworkFailureBusEvent {

}
