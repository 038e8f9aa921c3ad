/*
 * Holds a batch of activity records in one list that callers fill in place.
 */
package com.welvodex.livepics.networking.models.requests.utils;

import java.util.ArrayList;
import java.util.List;

public class ActivityData {

	/**
	 * The reference is final, so the list can be appended to or cleared but never replaced.
	 */
	public final List<ActivityDataItem> Items = new ArrayList<>();
	
}
