/*
 * Date helpers: two compare a zoned time's calendar day with today or tomorrow, and one renders an
 * epoch-millisecond alarm time as a weekday plus clock string.
 */
package com.renlenix.asap.util;

import android.content.Context;
import android.text.format.DateFormat;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoField;

public class DateTimeUtils {

    public static boolean isTomorrow(ZonedDateTime time) {
        // Compares the time's date in its own zone with tomorrow's date in the system default
        // zone, as epoch-day counts; if today is epoch day 19000, only times dated day 19001
        // match.
        return time.toLocalDate().getLong(ChronoField.EPOCH_DAY) == LocalDate.now()
                .plusDays(1).getLong(ChronoField.EPOCH_DAY);
    }

    public static boolean isToday(ZonedDateTime time) {
        return time.toLocalDate().getLong(ChronoField.EPOCH_DAY) == LocalDate.now().getLong(ChronoField.EPOCH_DAY);
    }

    public static String formatAlarm(long nextAlarmTime, Context context) {
        LocalDateTime dateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(nextAlarmTime), ZoneId.systemDefault());
        // Follows the device's 12/24-hour setting, giving for example "Mon 7:05" or "Mon 7:05 AM"
        // in an English locale.
        String pattern = DateFormat.is24HourFormat(context) ? "EEE H:mm" : "EEE h:mm a";
        return dateTime.format(DateTimeFormatter.ofPattern(pattern));
    }
}
