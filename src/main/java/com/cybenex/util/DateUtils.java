/*
 * Turns the server's UTC timestamps into Date values and into the text the app shows. Every entry
 * point parses the same way: it tries SERVER_FORMATS in order with a fresh, strict, US-locale
 * parser set to UTC, and takes the first format that matches. toServerDate writes the moment back
 * out. The display methods render it in the device's zone and language, either by relative wording
 * or by comparing day numbers from dayNumber. A string that no format accepts comes back as null
 * from parse and toServerDate, and unchanged from the display methods.
 */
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
    /**
     * The formats run from most to least specific. SimpleDateFormat.parse(String) succeeds once
     * its pattern is matched and ignores any text after it. If "yyyy-MM-dd" came first, it would
     * accept a full timestamp and return midnight, dropping the time. The third format has no 'Z',
     * but the UTC zone set on the parser still reads its time as UTC.
     */
    private static final String[] SERVER_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    private DateUtils() {
    }

    /**
     * The moment the server date names, or null for a date in none of the server formats.
     */
    public static Date parse(String serverDate) {
        // A null date iterates over an empty array, skips every parser and falls through to the
        // null return.
        for (String format : serverDate == null ? new String[0] : SERVER_FORMATS) {
            // A SimpleDateFormat keeps parse state, so a new one per attempt keeps calls from
            // different threads apart.
            SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
            parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them into the next year.
            parser.setLenient(false);
            try {
                return parser.parse(serverDate);
            } catch (ParseException e) {
                // try the next format
            }
        }
        return null;
    }

    /**
     * The date in the form the server reads (UTC, to the second), or null for a date in none of
     * the server formats.
     */
    public static String toServerDate(String date) {
        Date parsed = parse(date);
        if (parsed == null) {
            return null;
        }
        // SERVER_FORMATS[1] has second precision and a literal Z, so milliseconds are dropped. For
        // example, "…T10:00:00.500Z" becomes "…T10:00:00Z". The UTC zone on the next line makes
        // that Z true.
        SimpleDateFormat format = new SimpleDateFormat(SERVER_FORMATS[1], Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(parsed);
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
                // MINUTE_IN_MILLIS is the smallest unit reported, so a moment 30 seconds ago reads
                // as "0 minutes ago". WEEK_IN_MILLIS is where relative wording switches to a date.
                // Both forms carry the time of day.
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
                // The output formatter keeps the default time zone, so the UTC moment is shown in
                // the device's local time.
                return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
            } catch (ParseException e) {
                // try the next format
            }
        }
        return serverDate;
    }

    /**
     * The day of a message for the list's date label: "Today", "Yesterday", or the date
     * (as "d MMM yyyy").
     */
    public static CharSequence formatMessageDate(android.content.Context context, String serverDate) {
        Date date = parse(serverDate);
        if (date == null) {
            return serverDate;
        }
        // The difference counts calendar days in the device's zone: 0 means today and 1 means
        // yesterday. A future date (negative) or an older one (above 1) falls through to the full
        // date.
        long days = dayNumber(new Date()) - dayNumber(date);
        if (days == 0) {
            return context.getString(com.cybenex.R.string.today);
        } else if (days == 1) {
            return context.getString(com.cybenex.R.string.yesterday);
        }
        return new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(date);
    }

    /**
     * When someone was last seen: the time for today ("HH:mm"), else the day and time
     * ("d MMM, HH:mm").
     */
    public static String formatLastSeen(android.content.Context context, String serverDate) {
        Date date = parse(serverDate);
        if (date == null) {
            return serverDate;
        }
        // Same local day shows only the time; any other day, past or future, adds the day and
        // month.
        return new SimpleDateFormat(dayNumber(new Date()) == dayNumber(date) ? "HH:mm" : "d MMM, HH:mm", Locale.getDefault()).format(date);
    }

    private static long dayNumber(Date date) {
        // The zone offset at that moment is added before dividing by the 86,400,000 ms in a day,
        // so day boundaries fall at local midnight. At UTC+2, 23:30 UTC counts toward the next
        // day, because 01:30 local is already after midnight.
        return (date.getTime() + TimeZone.getDefault().getOffset(date.getTime())) / (24L * 60 * 60 * 1000);
    }
}
