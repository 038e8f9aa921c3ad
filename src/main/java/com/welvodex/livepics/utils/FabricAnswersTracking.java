package com.welvodex.livepics.utils;

import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class FabricAnswersTracking {
	
	private static final String TAG_REFERRER_DEBUG = "ReferrerBundleContents";
	
	
    public static void sendAnswersReferrerBundleLog(Bundle myBundle) {
    	
		// Send the bundle contents to Answers
		StringBuilder stringBuilder = new StringBuilder();
		int iii = 0;
		// Null or empty bundles still send one event, so an absent referrer is visible too.
		if (myBundle == null || myBundle.keySet() == null || myBundle.keySet().size() == 0) {
			stringBuilder.append("No bundle extras found");
		}
		else {
			for (String key : myBundle.keySet()) {
				// Every pair is packed into one attribute, e.g. {a=1, b=null} gives ` 0: "a" = 1
				// 1: "b" = null`. Order follows keySet iteration.
				stringBuilder.append(" ").append(iii).append(": \"").append(key != null ? key : "null").append("\" = ").append((myBundle.get(key) != null && key != null) ? myBundle.get(key).toString() : "null");
				iii++;
			}
		}
		Answers.getInstance().logCustom(new CustomEvent(TAG_REFERRER_DEBUG)
				.putCustomAttribute("value", stringBuilder.toString()));
    	
    }

}
