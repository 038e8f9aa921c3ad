/*
 * Plain record of one activity event; every field is public and mutable, numbers default to zero
 * and the flag to false.
 */
package com.welvodex.livepics.networking.models.requests.utils;

import java.util.Date;

public class ActivityDataItem {

	public ActivityType ActivityType;
	public Date EventTime, EventTimeLocal;
	public int TimeZone, CurrentCredit, Sequence;
	public boolean IsValidActivity;
	public String Parameters, Subject;
	
}
