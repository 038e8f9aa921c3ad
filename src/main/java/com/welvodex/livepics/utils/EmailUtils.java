/*
 * Opens the system chooser to send one email to a single recipient, adding the subject and body
 * only when they are non-empty.
 */
package com.welvodex.livepics.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welvodex.livepics.R;

public class EmailUtils {

	public static void sendEmail(Context aContext, String sendToEmail, String emailSubject, String emailText) {
		String emailIntentChooserTitleText = aContext.getString(R.string.send_email);
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that handle email.
		emailIntent.setType("message/rfc822");

		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { sendToEmail });
		if(!TextUtils.isEmpty(emailSubject)) {
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
		}
		if(!TextUtils.isEmpty(emailText)) {
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailText);
		}
		// NEW_TASK lets a context that is not an activity, such as the application context, start
		// the chooser.
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		aContext.startActivity(Intent.createChooser(emailIntent, emailIntentChooserTitleText));
	}
	
}
