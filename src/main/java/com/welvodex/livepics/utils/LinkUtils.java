/*
 * Opens a link string in whatever app handles ACTION_VIEW for it, ignoring null or empty strings
 * and logging any failure instead of throwing.
 */
package com.welvodex.livepics.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import timber.log.Timber;

public class LinkUtils {

	public static void visitLink(Context aContext, String aLink) {
		try {

			if (aLink != null && aLink.length() > 0) {

				Uri link = getLink(aLink);

				Timber.d("Visiting external link: %s", aLink);

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(link);

				// CLEAR_TASK together with NEW_TASK clears any existing task of the target
				// activity before it starts.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

				aContext.startActivity(intent);
			}
		}
		catch (Throwable e) {

			// A missing handler raises ActivityNotFoundException, which ends up here and is only
			// logged.
			e.printStackTrace();
			Timber.e(e, "Error while visiting external link.");
		}
	}

	public static Uri getLink(String aLinkString) {

		if(aLinkString != null && aLinkString.length() > 0) {
                return Uri.parse(aLinkString);
        }

		// Null is returned for null or empty input.
		return null;
	}

}
