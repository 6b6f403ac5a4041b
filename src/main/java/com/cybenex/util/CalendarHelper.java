/*
 * Hands a content item to the device's calendar app through an ACTION_INSERT intent, so no event
 * is stored until the user saves it. The item's start and end strings are parsed with DateUtils
 * and passed as begin and end times in epoch milliseconds, each only when it parses to a date. The
 * title, plain description and place go in as event fields.
 */
package com.cybenex.util;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import com.cybenex.content.new_models.Content;

import java.util.Date;

/**
 * Puts events into the device's calendar.
 */
public final class CalendarHelper {

    private CalendarHelper() {
    }

    /**
     * Opens the calendar app on a new event holding the item's title, text, place and times; the
     * user saves it there. A time the item lacks is left for the user to fill in.
     */
    public static void addEvent(Context context, Content content) {
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, content.getTitle())
                .putExtra(CalendarContract.Events.DESCRIPTION, content.getPlainDescription())
                .putExtra(CalendarContract.Events.EVENT_LOCATION, content.getWhere());
        Date start = DateUtils.parse(content.getStartedOn());
        Date end = DateUtils.parse(content.getEndedOn());
        // A null start or end leaves that time unset in the new event.
        if (start != null) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTime());
        }
        if (end != null) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTime());
        }
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
