package com.cybenex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the server sends them (ISO 8601, UTC) and as the app shows them.
 */
public final class DateUtils {
    private static final String[] SERVER_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    private DateUtils() {
    }

    /**
     * When the server date was, as this device says it: "5 minutes ago", "Yesterday", a date for
     * older ones. A date in none of the server formats comes back as it was.
     */
    public static String formatDate(android.content.Context context, String serverDate) {
        for (String format : SERVER_FORMATS) {
            SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
            parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            parser.setLenient(false);
            try {
                long time = parser.parse(serverDate).getTime();
                return android.text.format.DateUtils.getRelativeDateTimeString(context, time,
                        android.text.format.DateUtils.MINUTE_IN_MILLIS, android.text.format.DateUtils.WEEK_IN_MILLIS, 0).toString();
            } catch (ParseException e) {
                // try the next format
            }
        }
        return serverDate;
    }

    /**
     * The server date in the given pattern, in this device's time zone and language. A date in
     * none of the server formats comes back as it was.
     */
    public static String formatDate(String serverDate, String pattern) {
        for (String format : SERVER_FORMATS) {
            SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
            parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            parser.setLenient(false);
            try {
                Date date = parser.parse(serverDate);
                return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
            } catch (ParseException e) {
                // try the next format
            }
        }
        return serverDate;
    }
}
