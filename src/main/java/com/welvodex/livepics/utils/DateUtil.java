package com.welvodex.livepics.utils;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/**
	 * Example output in an English locale is "Mon, Jan 05". LLL is the stand-alone month form.
	 */
	public static final String LOCK_SCREEN_DATE_FORMAT_STRING = "EEE, LLL dd";
	/**
	 * This pattern has no am/pm marker, so 1 PM and 1 AM both show as "1:00".
	 */
	private static final String LOCK_SCREEN_TIME_FORMAT_12_STRING = "h:mm"; // TODO: translate "am/pm"?
	private static final String LOCK_SCREEN_TIME_FORMAT_24_STRING = "HH:mm";

	private static final String EMPTY_STRING = "";



	/**
	 * @param aMilliseconds number of milliseconds since January 1, 1970, 00:00:00 GMT
	 * @param aFormatString see {@link SimpleDateFormat} for more information
	 * @return the formatted date, or an empty string if no format is given
	 */
	public static String formatDateTime(long aMilliseconds, String aFormatString) {
		// A null format yields the empty string rather than an exception.
		String dateTimeString = EMPTY_STRING;

		if (aFormatString != null) {
			Date date = new Date(aMilliseconds);
			// A new formatter is built on each call because SimpleDateFormat is not thread-safe.
			// It uses the default locale and time zone.
			DateFormat dateFormat = new SimpleDateFormat(aFormatString);
			dateTimeString = dateFormat.format(date);
		}

		return dateTimeString;
	}

	public static String formatDateTimeIn12Or24Style(Context aAppContext, long aMilliseconds) {
		// Follows the device's 12/24-hour setting at call time.
		boolean is24HourFormat = android.text.format.DateFormat.is24HourFormat(aAppContext);
		Date date = new Date(aMilliseconds);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(is24HourFormat ? LOCK_SCREEN_TIME_FORMAT_24_STRING : LOCK_SCREEN_TIME_FORMAT_12_STRING);
		return simpleDateFormat.format(date);
	}
}
