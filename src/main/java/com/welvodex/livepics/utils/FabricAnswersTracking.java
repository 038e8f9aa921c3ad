/*
 * Sends the keys and values of a bundle to Answers as one custom event, whose "value" attribute
 * holds all entries as a single string.
 */
package com.welvodex.livepics.utils;

import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class FabricAnswersTracking {
	
	private static final String TAG_REFERRER_DEBUG = "ReferrerBundleContents";
	
	
    public static void sendAnswersReferrerBundleLog(Bundle bundle) {
    	
		// Send the bundle contents to Answers
		StringBuilder stringBuilder = new StringBuilder();
		int index = 0;
		// A null or empty bundle still sends an event, with a fixed message as its value.
		if (bundle == null || bundle.keySet() == null || bundle.keySet().size() == 0) {
			stringBuilder.append("No bundle extras found");
		}
		else {
			for (String key : bundle.keySet()) {
				// Each entry is appended as ` 0: "key" = value`, with null keys or values written
				// as null; for example {a=1} gives ` 0: "a" = 1`.
				stringBuilder.append(" ").append(index).append(": \"").append(key != null ? key : "null").append("\" = ").append((bundle.get(key) != null && key != null) ? bundle.get(key).toString() : "null");
				index++;
			}
		}
		Answers.getInstance().logCustom(new CustomEvent(TAG_REFERRER_DEBUG)
				.putCustomAttribute("value", stringBuilder.toString()));
    	
    }

}
