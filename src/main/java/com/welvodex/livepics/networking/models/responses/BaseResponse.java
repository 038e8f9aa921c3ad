/*
 * Base for service replies, giving each one a status object from construction.
 */
package com.welvodex.livepics.networking.models.responses;

/**
 * Basic Response model.
 */
public class BaseResponse {
	public ResponseStatus ResponseStatus;

	public BaseResponse() {
		// Every subclass constructor runs this, so the status is non-null until something
		// overwrites it.
		ResponseStatus = new ResponseStatus();
	}
}
