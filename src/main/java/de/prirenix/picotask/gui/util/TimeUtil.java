/*
 * Converts durations in milliseconds to and from text and supplies day boundaries. toInitString
 * and fromInitString use the same notation of day, hour, minute and second counts. toTimeString
 * gives hours:minutes:seconds. getDayStart, getDayEnd and getLastWeekStart share cached static
 * fields that initTimeValues fills from the local calendar. getStartOfDay and getEndOfDay instead
 * cut time into whole 24-hour days counted from the epoch, which are UTC days.
 */
package de.prirenix.picotask.gui.util;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class TimeUtil {

    private static final Logger log = Logger.getLogger(TimeUtil.class);
    private static final long SECOND = 1000;
    private static final long MINUTE = SECOND * 60;
    private static final long HOUR = MINUTE * 60;
    /**
     * DAY is 86,400,000 ms; all conversions below divide or multiply by these unit sizes.
     */
    private static final long DAY = HOUR * 24;
    private static final Pattern SECOND_PATTERN = Pattern.compile("-?\\d+[sS]");
    private static final Pattern MINUTE_PATTERN = Pattern.compile("-?\\d+[mM]");
    private static final Pattern HOUR_PATTERN = Pattern.compile("-?\\d+[hH]");
    private static final Pattern DAY_PATTERN = Pattern.compile("-?\\d+[dD]");
    private static long dayStart = 0;
    private static long dayEnd = 0;
    private static long lastWeekStart = 0;

    /**
     * generates a string to be parsed by fromInitString(String)
     *
     * @param millis
     * @return
     */
    public static String toInitString(long millis) {
        // Splits the value unit by unit, largest first. Example: 90061000 ms gives 1 day, 1 hour,
        // 1 minute and 1 second, so the result is "1D 1H 1M 1S". Zero units are left out, a value
        // under one second gives an empty string, and leftover milliseconds are dropped. A
        // negative value makes every part negative, so -61000 gives "-1M -1S", which
        // fromInitString reads back.
        long days = millis / DAY;
        millis -= days * DAY;
        long hours = millis / HOUR;
        millis -= hours * HOUR;
        long minutes = millis / MINUTE;
        millis -= minutes * MINUTE;
        long seconds = millis / SECOND;

        StringBuilder buffer = new StringBuilder();
        if (days != 0) {
            buffer.append(days).append("D ");
        }
        if (hours != 0) {
            buffer.append(hours).append("H ");
        }
        if (minutes != 0) {
            buffer.append(minutes).append("M ");
        }
        if (seconds != 0) {
            buffer.append(seconds).append("S");
        }
        return buffer.toString();
    }

    /**
     * generates a duration in millis from string in format %dD %dH %dM %dS
     *
     * @param text
     * @return
     * @throws NumberFormatException
     */
    public static long fromInitString(String text) throws NumberFormatException {
        // Each unit is summed on its own, in any order and with either letter case. Example: "2h
        // 5m" gives 2 * 3600000 + 5 * 60000 = 7500000. Repeated units add up, other text is
        // ignored, and an empty string gives 0.
        long days = parse(text, DAY_PATTERN);
        long hours = parse(text, HOUR_PATTERN);
        long minutes = parse(text, MINUTE_PATTERN);
        long seconds = parse(text, SECOND_PATTERN);
        return (days * DAY) + (hours * HOUR) + (minutes * MINUTE) + (seconds * SECOND);
    }

    private static long parse(String text, Pattern pattern) throws NumberFormatException {
        long result = 0;
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String current = matcher.group();
            // Drops the single unit letter the pattern ends with, leaving an optionally signed
            // number for Long.parseLong.
            current = current.substring(0, current.length() - 1);
            result += Long.parseLong(current);
        }
        return result;
    }

    // TODO: add negative support
    public static String toTimeString(long millis) {
        // Hours are not wrapped at a day. Example: 3725000 ms gives "01:02:05", and 90061000 ms
        // gives "25:01:01".
        long hours = millis / HOUR;
        millis -= hours * HOUR;
        long minutes = millis / MINUTE;
        millis -= minutes * MINUTE;
        long seconds = millis / SECOND;
        StringBuilder buffer = new StringBuilder();
        // The default locale's NumberFormat pads to two digits and may insert grouping separators
        // in large hour counts.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumIntegerDigits(2);
        buffer.append(nf.format(hours));
        buffer.append(":");
        buffer.append(nf.format(minutes));
        buffer.append(":");
        buffer.append(nf.format(seconds));
        return buffer.toString();
    }

    public static String toDateString(long timeInMillis) {
        // Date.toString renders the value in the default time zone.
        return new Date(timeInMillis).toString();
    }

    public static long getStartOfDay(long timeInDay) {
        // Example: 90061000 falls in epoch day 1, so the start is 86400000 and getEndOfDay returns
        // 172799999, the last millisecond of that day.
        long days = timeInDay / DAY;
        return DAY * days;
    }

    public static long getEndOfDay(long timeInDay) {
        long days = timeInDay / DAY;
        return (DAY * (days + 1)) - 1;
    }

    /**
     * Computed on first use and cached until the cached day is over.
     */
    public static long getDayEnd() {
        // dayEnd starts at 0, so the first call fills the cache; all three getters check dayEnd,
        // so the three values are refreshed together.
        if (dayEnd < System.currentTimeMillis()) {
            initTimeValues();
        }
        return dayEnd;
    }

    public static long getLastWeekStart() {
        if (dayEnd < System.currentTimeMillis()) {
            initTimeValues();
        }
        return lastWeekStart;
    }

    public static long getDayStart() {
        if (dayEnd < System.currentTimeMillis()) {
            initTimeValues();
        }
        return dayStart;
    }

    /**
     * inits all time limits for today and this week
     */
    private static void initTimeValues() {
        // One calendar is reused in order: first the last millisecond of today in local time, then
        // today's local midnight, then the midnight seven days earlier, so lastWeekStart begins a
        // full local day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        dayEnd = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        dayStart = calendar.getTimeInMillis();

        calendar.add(Calendar.DAY_OF_MONTH, -7);
        lastWeekStart = calendar.getTimeInMillis();
    }
}
