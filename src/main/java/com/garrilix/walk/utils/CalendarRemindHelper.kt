/*
 * Keeps a daily sign-in reminder as a calendar event, found again only by its exact title.
 * setRemind asks for the calendar permissions and returns if they are missing. Otherwise it
 * deletes each event with that title, or adds one daily event with an alert. isRemindOn is false
 * without permission.
 */
package com.garrilix.walk.utils

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.PackageManager
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import androidx.core.app.ActivityCompat
import java.util.Calendar
import java.util.TimeZone

/** The daily sign-in reminder, kept as a repeating event in the phone's calendar. */
class CalendarRemindHelper {
    companion object {
        val instance by lazy { CalendarRemindHelper() }
        private const val TITLE = "签到提醒：记得回来签到领金币"
        private val PERMISSIONS = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    }

    private fun granted(activity: Activity) = PERMISSIONS.all {
        ActivityCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
    }

    fun isRemindOn(ctx: Activity): Boolean {
        if (!granted(ctx)) return false
        return ctx.contentResolver.query(Events.CONTENT_URI, arrayOf(Events._ID), "${Events.TITLE}=?", arrayOf(TITLE), null)
            ?.use { it.count > 0 } ?: false
    }

    /** Adds ([on]) or removes the reminder; without the calendar permission it asks for it under [code]. */
    fun setRemind(code: Int, activity: Activity, cb: Any?, on: Boolean) {
        if (!granted(activity)) {
            // The answer reaches the activity's onRequestPermissionsResult under code. Nothing is
            // added here, so setRemind must be called again after a grant.
            ActivityCompat.requestPermissions(activity, PERMISSIONS, code)
            return
        }
        val resolver = activity.contentResolver
        if (!on) {
            resolver.delete(Events.CONTENT_URI, "${Events.TITLE}=?", arrayOf(TITLE))
            return
        }
        // An existing event with the title stops the insert, so repeated calls add no second
        // event.
        if (isRemindOn(activity)) return
        // Uses the first calendar listed; if there is none, nothing is added.
        val calendarId = resolver.query(Calendars.CONTENT_URI, arrayOf(Calendars._ID), null, null, null)
            ?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return
        // Every day at 9:00, from tomorrow.
        val start = Calendar.getInstance().apply {
            // For example, at 22:30 on the 5th the event starts at 9:00 on the 6th; seconds and
            // milliseconds stay as they were.
            add(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 9)
            set(Calendar.MINUTE, 0)
        }.timeInMillis
        val event = ContentValues().apply {
            put(Events.CALENDAR_ID, calendarId)
            put(Events.TITLE, TITLE)
            put(Events.DTSTART, start)
            // A repeating event takes DURATION instead of DTEND.
            put(Events.DURATION, "PT10M")
            put(Events.RRULE, "FREQ=DAILY")
            put(Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        val eventId = resolver.insert(Events.CONTENT_URI, event)?.let(ContentUris::parseId) ?: return
        resolver.insert(Reminders.CONTENT_URI, ContentValues().apply {
            put(Reminders.EVENT_ID, eventId)
            // With zero minutes, the alert comes at the event's start.
            put(Reminders.MINUTES, 0)
            put(Reminders.METHOD, Reminders.METHOD_ALERT)
        })
    }
}
