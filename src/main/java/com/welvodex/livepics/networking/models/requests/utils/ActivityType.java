/*
 * Lists the activity kinds and maps each to an integer code equal to its position in the
 * declaration.
 */
package com.welvodex.livepics.networking.models.requests.utils;

public enum ActivityType {
	/**
	 * Codes follow this order, so inserting or reordering constants shifts every later code.
	 */
	NoActivity,
	ConsumedByLockscreen,
	ConsumedBySelection,
	PresentedOnLockscreen,
	LikeIt,
	TipSelection,
	AppOpened,
	LinkOnLockscreen,
	SubjectFunction,
	SetLockscreen,
	SetLockscreenError,
	ElseWhere,
	TipNotified,
	RadarNotified;

	/**
	 * Indexes the constant array directly, so forValue(4) yields LikeIt; any value outside 0 to 13
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static ActivityType forValue(final int value) {
		return values()[value];
	}

	public int getValue() {
		return ordinal();
	}
}
