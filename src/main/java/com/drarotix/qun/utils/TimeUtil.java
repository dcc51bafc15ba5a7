/*
 * Converts between epoch times and display text: numbers may be seconds or milliseconds and pass
 * through normalizeToMillis. They are then formatted with a fresh SimpleDateFormat in the default
 * locale and time zone, or parsed back from dash- or dot-separated strings into milliseconds or
 * seconds. A shared serverTimeOffset, set by setServerTimeOffset or syncServerTime, shifts the
 * device clock to the server's clock for the relative chat labels and the current-second getters,
 * so it must be set before those are read. The relative formatters pick seconds, minutes, clock
 * time, a previous-day label or a full date by the elapsed seconds. The many one-line methods
 * further down route to these few workers.
 */
package com.drarotix.qun.utils;

import android.content.Context;

import com.drarotix.qun.LanguageSettings;
import com.drarotix.qun.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TimeUtil {
    /**
     * Matches runs of digits that do not begin with 0, so a lone "0" is skipped and "034" yields
     * only "34".
     */
    static final Pattern numberPattern = Pattern.compile("([1-9]\\d*)");
    /**
     * Seconds added to the device clock to reach the server's clock; until it is set it is 0 and
     * the device clock is used as is.
     */
    private static int serverTimeOffset = 0;

    /**
     * 找到字符串中的所有整数数字以-分割再拼接起来。
     *
     * @param text 字符串
     * @return 拼接后的字符串。
     */
    public static String joinNumbers(String text) {
        Matcher matcher = numberPattern.matcher(text);
        StringBuilder builder = new StringBuilder();

        // Example: "a12b0c034" matches 12 and 34, building "12-34-" before the trailing dash is
        // removed.
        while (matcher.find()) {
            builder.append(matcher.group());
            builder.append("-");
        }

        // Drops the dash after the last number; with no match the builder is empty and "" is
        // returned.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }

    /**
     * Day of the month, 1 to 31, in the device's default time zone; time may be seconds or
     * milliseconds as normalizeToMillis decides.
     */
    public static int getDayOfMonth(long time) {
        long millis = normalizeToMillis(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Month 0 to 11 as Calendar numbers it; getYearMonthDay adds 1 for display.
     */
    public static int getMonthOfYear(long time) {
        long millis = normalizeToMillis(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.MONTH);
    }

    /**
     * Calendar year of a seconds-or-milliseconds time, in the default time zone.
     */
    public static int getYearOf(long time) {
        long millis = normalizeToMillis(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Calls applyIfChanged with the context first, then treats only language code 1 as Chinese;
     * isEnglish and isEnglishLocale return the negation.
     */
    public static boolean isLanguageChinese(Context context) {
        LanguageSettings.getInstance().applyIfChanged(context);
        return LanguageSettings.getInstance().getLanguageCode() == 1;
    }

    /**
     * Takes milliseconds only, with no normalization, and compares against the device clock's year
     * without serverTimeOffset; isThisYear normalizes before calling it.
     */
    public static boolean isSameYearAsNow(long millis) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // The current year must be read before setTimeInMillis overwrites the same Calendar's
        // time.
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR) == currentYear;
    }

    public static String formatDateTimeWithWeek(long time) {
        return formatMillisWithPattern(time, "yyyy-MM-dd(E)HH:mm");
    }

    public static String formatIsoDate(long time) {
        return formatMillisWithPattern(time, "yyyy-MM-dd");
    }

    public static String[] getYearMonthDay(long time) {
        // Three separate Calendar reads; the month gets 1 added and no part is zero-padded, so
        // March 7 gives {year, "3", "7"}.
        return new String[]{String.valueOf(getYearOf(time)), String.valueOf(getMonthOfYear(time) + 1), String.valueOf(getDayOfMonth(time))};
    }

    /**
     * Reads a "yyyy-MM-dd" day at midnight in the default time zone and returns seconds; a
     * ParseException is logged and yields 0. SimpleDateFormat.parse reads from the start and may
     * leave trailing text unread, so a time after the day is ignored.
     */
    public static long parseDateToSeconds(String date) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        try {
            calendar.setTime(format.parse(date));
            return calendar.getTimeInMillis() / 1000L;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public static long parseDateTimeMillis(String text) {
        if (T.isNotEmpty(text)) {
            try {
                // The separator picks the pattern: any dash means "yyyy-MM-dd HH:mm", else any dot
                // means "yyyy.MM.dd HH:mm", else the pattern comes from the string resource. A day
                // without a time fails either fixed pattern and returns 0; parseMillis sends
                // colon-less text to parseDate instead.
                final String pattern = text.contains("-") ? "yyyy-MM-dd HH:mm" :
                        (text.contains(".") ? "yyyy.MM.dd HH:mm" : T.getStringById(R.string.XNW_TimeUtil_1));
                // A new ThreadLocal is built on every call, so each parse gets its own
                // SimpleDateFormat and no formatter is shared between calls or threads.
                ThreadLocal formatHolder = new ThreadLocal() {
                    protected SimpleDateFormat initialValue() {
                        return new SimpleDateFormat(pattern, Locale.getDefault());
                    }
                };
                // Returns epoch milliseconds; a ParseException is logged and yields 0, as does
                // empty input.
                return ((SimpleDateFormat) formatHolder.get()).parse(text).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                return 0L;
            }
        } else {
            return 0L;
        }
    }

    public static long parseDateTimeSeconds(String text) {
        // A failed parse still gives 0 here, since 0 / 1000 is 0.
        return parseDateTimeMillis(text) / 1000L;
    }

    public static long parseDateSeconds(String text) {
        // Passes through to the date-and-time parser, so the text needs an hour and minute; a day
        // alone returns 0.
        return parseDateTimeSeconds(text);
    }

    public static String formatDateTimeMinute(long time) {
        return formatMillisWithPattern(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * Stored as given and read by every later call of the chat formatters, the dot-date year
     * checks and the current-second getters; the fixed-pattern formatters ignore it.
     */
    public static void setServerTimeOffset(int offset) {
        serverTimeOffset = offset;
    }

    public static String formatShortDateTime(long time) {
        return formatMillisWithPattern(time, "MM-dd HH:mm");
    }

    public static String formatTimeAgoCompact(long time) {
        return formatTimeAgoFull(time);
    }

    public static String formatFullDateTime(long time) {
        return formatMillisWithPattern(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatDateTimeSeconds(long time) {
        return formatMillisWithPattern(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 如果传入的是秒数，转换为毫秒数
     *
     * @param time 毫秒数/秒数
     * @return 毫秒数.
     */
    public static long normalizeToMillis(long time) {
        // Any positive value of up to twelve digits is taken as seconds: 1 700 000 000 becomes 1
        // 700 000 000 000, while a thirteen-digit millisecond value is left as is. Zero and
        // negative values pass through unchanged, and a millisecond count at or below the bound is
        // multiplied as well.
        if (time > 0L && time <= 999999999999L) {
            time *= 1000L;
        }

        return time;
    }

    public static long dateToMillis(Date date) {
        return date.getTime();
    }

    /**
     * The day ("yyyy.MM.dd", as formatDate writes it) followed by its week day from weekNames
     * (Sunday first, as R.array.day_of_week); the date alone when it cannot be read.
     */
    public static String getDateWithWeek(String[] weekNames, String date) {
        try {
            Date day = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(day);
            // DAY_OF_WEEK runs from SUNDAY to SATURDAY, so index is 0 for Sunday through 6 for
            // Saturday; an array shorter than that leaves the date without a week name.
            int index = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            if (weekNames != null && index < weekNames.length) {
                return date + " " + weekNames[index];
            }
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * A duration as {hours, minutes, seconds}; pad gives each part two digits, so 1830000 ms is
     * {"00", "30", "30"}.
     */
    public static String[] splitTime(long millis, boolean pad) {
        // Partial seconds are dropped by integer division, and hours are not reduced modulo 24: 90
        // 000 000 ms gives 25 hours.
        long seconds = millis / 1000;
        long[] parts = {seconds / 3600, seconds / 60 % 60, seconds % 60};
        String[] result = new String[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // Only parts under 10 gain a leading zero; an hour count of 100 or more stays three
            // digits.
            result[i] = pad && parts[i] < 10 ? "0" + parts[i] : String.valueOf(parts[i]);
        }
        return result;
    }

    public static int getMinutesCeil(long millis) {
        // Float division then ceiling, so 60 000 ms is 1 minute, 60 001 ms is 2 and 0 is 0.
        return (int) Math.ceil(millis / 1000.0F / 60.0F);
    }

    public static String formatDashDate(long time) {
        return formatMillisWithPattern(time, "yyyy-MM-dd");
    }

    public static String formatDisplayDate(long time) {
        // Formats with the pattern from the string resource. When the language code's low byte is
        // not 1, it cuts the text at fixed offsets 5 and 8 and drops a leading zero from the month
        // and day parts. For text laid out like "2020/03/07" the pieces are "2020/", "03/" and
        // "07", joined as "2020/3/7".
        String text = formatMillisWithPattern(time, T.getStringById(R.string.XNW_TimeUtil_1));
        // Only the low eight bits of the language code are compared here, unlike
        // isLanguageChinese, which compares the whole code.
        if ((LanguageSettings.getInstance().getLanguageCode() & 255) != 1) {
            String yearPart = text.substring(0, 5);
            String monthPart = text.substring(5, 8);
            String dayPart = text.substring(8);
            if (monthPart.startsWith("0")) {
                monthPart = monthPart.substring(1);
            }

            if (dayPart.startsWith("0")) {
                dayPart = dayPart.substring(1);
            }

            text = yearPart + monthPart + dayPart;
        }

        return text;
    }

    public static long getStartOfDayMillis(long time) {
        long millis = normalizeToMillis(time);
        Date date = new Date(millis);
        // The deprecated Date(year, month, day) constructor builds local midnight of the same
        // calendar day, dropping hours, minutes, seconds and milliseconds.
        Date startOfDay = new Date(date.getYear(), date.getMonth(), date.getDate());
        return dateToMillis(startOfDay);
    }

    public static String formatYmdDate(long time) {
        return formatMillisWithPattern(time, "yyyy-MM-dd");
    }

    public static String formatDotDate(long time) {
        return formatMillisWithPattern(time, "yyyy.MM.dd");
    }

    public static String formatDotDateNoYear(long time) {
        String text = formatMillisWithPattern(time, "yyyy.MM.dd");
        // The year prefix is dropped only when the text starts with the device clock's current
        // year, so "2020.03.07" becomes "03.07" within that year and stays whole in any other.
        if (T.isNotEmpty(text) && text.startsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)))) {
            int dotIndex = text.indexOf(".");
            if (dotIndex != -1) {
                text = text.substring(dotIndex + 1);
            }
        }

        return text;
    }

    public static String formatSlashDate(long time) {
        return formatMillisWithPattern(time, "yyyy/MM/dd");
    }

    private static String formatWithPatternRaw(long millis, final String pattern) {
        // Builds a fresh SimpleDateFormat on every call through a new ThreadLocal, using the
        // default locale and time zone. The value is not normalized here, so callers go through
        // formatMillisWithPattern.
        ThreadLocal formatHolder = new ThreadLocal() {
            protected SimpleDateFormat initialValue() {
                return new SimpleDateFormat(pattern, Locale.getDefault());
            }
        };
        return ((SimpleDateFormat) formatHolder.get()).format(new Date(millis));
    }

    public static String formatTimeAgo(long time) {
        return formatTimeAgoFull(time);
    }

    /**
     * Drops everything up to and including the first dash of each string and turns the remaining
     * dashes into dots, so "2020-03-07" and "2020-04-01" give "03.07-04.01". Either string empty
     * or without a dash gives "".
     */
    public static String getDateRangeText(String start, String end) {
        if (T.isNotEmpty(start) && T.isNotEmpty(end)) {
            int startDash = start.indexOf("-");
            int endDash = end.indexOf("-");
            if (startDash >= 0 && endDash >= 0) {
                try {
                    start = start.substring(startDash + 1);
                    end = end.substring(endDash + 1);
                    start = start.replaceAll("-", ".");
                    end = end.replaceAll("-", ".");
                    StringBuilder builder = new StringBuilder();
                    builder.append(start);
                    builder.append("-");
                    builder.append(end);
                    return builder.toString();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }

    /**
     * Relative label for message lists. After normalization, values under 1 000 000 ms, including
     * 0 and negatives, give a single space. Otherwise it goes by elapsed server seconds: under 1
     * (also any future time) resource XNW_TimeUtil_2; under 60 the seconds plus XNW_TimeUtil_3;
     * under 3600 whole minutes plus XNW_TimeUtil_4. Beyond that it shows clock time,
     * XNW_TimeUtil_5 for the previous day, or the date, joined with a middle dot.
     */
    public static String formatChatTime(long time) {
        time = normalizeToMillis(time);
        if (time < 1000000L) {
            return " ";
        } else {
            long now = System.currentTimeMillis();
            // Device seconds shifted to the server clock, minus the event's seconds: with now at 1
            // 000 s, offset 5 and an event at 900 s this is 105.
            long elapsedSeconds = now / 1000L - (time / 1000L - (long) serverTimeOffset);
            if (elapsedSeconds < 1L) {
                return T.getStringById(R.string.XNW_TimeUtil_2);
            } else if (elapsedSeconds < 60L) {
                return elapsedSeconds + T.getStringById(R.string.XNW_TimeUtil_3);
            } else if (elapsedSeconds < 3600L) {
                // elapsedSeconds / 60 is long division, already truncated before Math.round, so
                // 119 s gives 1 minute.
                return Math.round(elapsedSeconds / 60L) + T.getStringById(R.string.XNW_TimeUtil_4);
            } else {
                Date date = new Date(time);
                // Today comes from the server-adjusted clock and the event's day from its own
                // timestamp, both in the device time zone.
                Date today = new Date(now + serverTimeOffset * 1000);
                long dayStart = dateToMillis(new Date(date.getYear(), date.getMonth(), date.getDate()));
                long todayStart = dateToMillis(new Date(today.getYear(), today.getMonth(), today.getDate()));
                // Within the last 24 hours and on the same day of the month means the same
                // calendar day, shown as HH:mm alone.
                if (elapsedSeconds < 86400L && date.getDate() == today.getDate()) {
                    return formatMillisWithPattern(time, "HH:mm");
                } else if (todayStart - dayStart == 86400000L) {
                    return T.getStringById(R.string.XNW_TimeUtil_5) + "·" + formatMillisWithPattern(time, "HH:mm");
                } else {
                    // The year is shown only when the event's year differs from the
                    // server-adjusted current year.
                    return date.getYear() == today.getYear() ?
                            formatMillisWithPattern(time, "MM-dd·HH:mm") : formatMillisWithPattern(time, "yyyy-MM-dd·HH:mm");
                }
            }
        }
    }

    /**
     * Same branches as formatChatTime, but under one elapsed second it returns an empty string,
     * and the parts are joined by spaces, with the previous-day label placed directly before
     * HH:mm.
     */
    public static String formatChatTimePlain(long time) {
        time = normalizeToMillis(time);
        if (time < 1000000L) {
            return " ";
        } else {
            long now = System.currentTimeMillis();
            long elapsedSeconds = now / 1000L - (time / 1000L - (long) serverTimeOffset);
            if (elapsedSeconds < 1L) {
                return "";
            } else if (elapsedSeconds < 60L) {
                return elapsedSeconds + T.getStringById(R.string.XNW_TimeUtil_3);
            } else if (elapsedSeconds < 3600L) {
                return Math.round(elapsedSeconds / 60L) + T.getStringById(R.string.XNW_TimeUtil_4);
            } else {
                Date date = new Date(time);
                Date today = new Date(now + serverTimeOffset * 1000);
                long dayStart = dateToMillis(new Date(date.getYear(), date.getMonth(), date.getDate()));
                long todayStart = dateToMillis(new Date(today.getYear(), today.getMonth(), today.getDate()));
                if (elapsedSeconds < 86400L && date.getDate() == today.getDate()) {
                    return formatMillisWithPattern(time, "HH:mm");
                } else if (todayStart - dayStart == 86400000L) {
                    return T.getStringById(R.string.XNW_TimeUtil_5) + formatMillisWithPattern(time, "HH:mm");
                } else {
                    return date.getYear() == today.getYear() ?
                            formatMillisWithPattern(time, "MM-dd HH:mm") : formatMillisWithPattern(time, "yyyy-MM-dd HH:mm");
                }
            }
        }
    }

    public static String formatHourMinute(long time) {
        return formatMillisWithPattern(time, "HH:mm");
    }

    public static String formatDotDateMinute(long time) {
        return formatMillisWithPattern(time, "yyyy.MM.dd HH:mm");
    }

    public static String formatDotDateShort(long time) {
        // Shows the year only when it differs from the server-adjusted current year: "MM.dd"
        // within that year, "yyyy.MM.dd" otherwise.
        time = normalizeToMillis(time);
        long now = System.currentTimeMillis();
        Date date = new Date(time);
        Date today = new Date(now + serverTimeOffset * 1000);
        if (date.getYear() == today.getYear()) {
            return formatMillisWithPattern(time, "MM.dd");
        } else {
            return formatMillisWithPattern(time, "yyyy.MM.dd");
        }
    }

    /**
     * Same year rule as formatDotDateShort, with HH:mm appended.
     */
    public static String formatDotDateTime(long time) {
        time = normalizeToMillis(time);
        long now = System.currentTimeMillis();
        Date date = new Date(time);
        Date today = new Date(now + serverTimeOffset * 1000);
        if (date.getYear() == today.getYear()) {
            return formatMillisWithPattern(time, "MM.dd HH:mm");
        } else {
            return formatMillisWithPattern(time, "yyyy.MM.dd HH:mm");
        }
    }

    /**
     * Follows formatChatTime except that the parts are joined by spaces instead of a middle dot;
     * formatTimeAgo and formatTimeAgoCompact delegate here.
     */
    public static String formatTimeAgoFull(long time) {
        time = normalizeToMillis(time);
        if (time < 1000000L) {
            return " ";
        } else {
            long now = System.currentTimeMillis();
            long elapsedSeconds = now / 1000L - (time / 1000L - (long) serverTimeOffset);
            if (elapsedSeconds < 1L) {
                return T.getStringById(R.string.XNW_TimeUtil_2);
            } else if (elapsedSeconds < 60L) {
                return elapsedSeconds + T.getStringById(R.string.XNW_TimeUtil_3);
            } else if (elapsedSeconds < 3600L) {
                return Math.round(elapsedSeconds / 60L) + T.getStringById(R.string.XNW_TimeUtil_4);
            } else {
                Date date = new Date(time);
                Date today = new Date(now + serverTimeOffset * 1000);
                long dayStart = dateToMillis(new Date(date.getYear(), date.getMonth(), date.getDate()));
                long todayStart = dateToMillis(new Date(today.getYear(), today.getMonth(), today.getDate()));
                if (elapsedSeconds < 86400L && date.getDate() == today.getDate()) {
                    return formatMillisWithPattern(time, "HH:mm");
                } else if (todayStart - dayStart == 86400000L) {
                    return T.getStringById(R.string.XNW_TimeUtil_5) + formatMillisWithPattern(time, "HH:mm");
                } else {
                    return date.getYear() == today.getYear() ?
                            formatMillisWithPattern(time, "MM-dd HH:mm") : formatMillisWithPattern(time, "yyyy-MM-dd HH:mm");
                }
            }
        }
    }

    public static String formatMillisWithPattern(long time, String pattern) {
        time = normalizeToMillis(time);
        return formatWithPatternRaw(time, pattern);
    }

    public static int getCurrentDay() {
        // Locale.CHINA sets the calendar's locale rules; the time zone is still the device
        // default, and serverTimeOffset is not applied.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        return calendar.get(Calendar.DATE);
    }

    public static int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Calendar months start at 0, so 1 is added for a 1-based month.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getCurrentTimeSecondsInt() {
        // The millisecond clock is divided and cast to int before the offset is added.
        return (int) (System.currentTimeMillis() / 1000L) + serverTimeOffset;
    }

    public static long getCurrentTimeSeconds() {
        // Device seconds plus serverTimeOffset; getServerSeconds, getServerTime and the other
        // current-second names return this.
        return System.currentTimeMillis() / 1000L + serverTimeOffset;
    }

    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        return calendar.get(Calendar.YEAR);
    }

    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Here month is 1-based. Setting day 1 keeps the Calendar inside the requested month
        // before asking its maximum, so (2024, 2) gives 29.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    // the same work under the names other files call it by

    /** A time past as the chat shows it ("just now", "5 min ago", ...); a time to come (a deadline) as its date and time. */
    public static String formatTime(long time) {
        // Compares the normalized time in seconds with the server-adjusted clock; only strictly
        // later times take the "yyyy-MM-dd HH:mm" form.
        return normalizeToMillis(time) / 1000L > getCurrentTimeSeconds() ? formatDateTimeMinute(time) : formatChatTime(time);
    }

    public static String FormatTime(long time) {
        return formatChatTime(time);
    }

    public static String formatQunListTime(long time) {
        return formatChatTime(time);
    }

    public static String formatShowTime(long time) {
        return formatChatTime(time);
    }

    public static String formatSendTime(long time) {
        return formatChatTime(time);
    }

    public static String formatMsgTime(long time) {
        return formatChatTime(time);
    }

    public static String formatTimeForMsg(long time) {
        return formatChatTime(time);
    }

    public static String getChatMsgTime(long time) {
        return formatChatTime(time);
    }

    public static String getChatTime(long time) {
        return formatChatTime(time);
    }

    public static String getChatTimeTip(long time) {
        return formatChatTime(time);
    }

    public static String getSystemMsgTime(long time) {
        return formatChatTime(time);
    }

    public static String formatSystemTime(long time) {
        return formatChatTime(time);
    }

    public static String formatPublishTime(long time) {
        return formatChatTime(time);
    }

    public static String getDisplayTime(long time) {
        return formatChatTime(time);
    }

    public static String getTimeText(long time) {
        return formatChatTime(time);
    }

    public static String getDateText(long time) {
        return formatChatTime(time);
    }

    public static String formatTimestamp(long time) {
        return formatChatTime(time);
    }

    public static String formatUpdateTime(long time) {
        return formatChatTime(time);
    }

    public static String getTimeDisplay(long time) {
        return formatChatTime(time);
    }

    public static String getCtimeText(long time) {
        return formatChatTime(time);
    }

    public static String formatDetailTime(long time) {
        return formatChatTime(time);
    }

    public static String formatTime(long time, String pattern) {
        return formatMillisWithPattern(time, pattern);
    }

    public static String format(long time, String pattern) {
        return formatMillisWithPattern(time, pattern);
    }

    public static String formatDate(long time, String pattern) {
        return formatMillisWithPattern(time, pattern);
    }

    public static String formatWithPattern(long time, String pattern) {
        return formatMillisWithPattern(time, pattern);
    }

    public static String formatCurrentTime(long time, String pattern) {
        return formatMillisWithPattern(time, pattern);
    }

    public static String formatDate(long time) {
        return formatDotDate(time);
    }

    public static String toDateString(long time) {
        return formatDotDate(time);
    }

    public static String formatShortDate(long time) {
        return formatDotDate(time);
    }

    public static String getDayString(long time) {
        return formatDotDate(time);
    }

    public static String formatDateTime(long time) {
        return formatFullDateTime(time);
    }

    public static String paseLongTime(long time) {
        return formatFullDateTime(time);
    }

    public static String formatFullTime(long time) {
        return formatDateTimeSeconds(time);
    }

    public static String formatMillis(long time) {
        return formatDateTimeSeconds(time);
    }

    public static String formatCurrentTimeStamp(Long time) {
        // A null boxed value is formatted as time 0, the epoch in the local time zone.
        return formatDateTimeSeconds(time == null ? 0L : time);
    }

    public static String formatStartTime(long time) {
        return formatDateTimeMinute(time);
    }

    public static String formatEndTime(long time) {
        return formatDateTimeMinute(time);
    }

    public static String formatExamTime(long time) {
        return formatDateTimeMinute(time);
    }

    public static long paseStringTime(String text) {
        return parseDateTimeMillis(text);
    }

    public static long parseToMillis(String text) {
        return parseDateTimeMillis(text);
    }

    /** A day and time ("2024-03-07 08:05"), or a day alone ("2024-03-07", a week's first day) at local midnight; 0 when it is neither. */
    public static long parseMillis(String text) {
        // A null text also goes to parseDateTimeMillis.
        return text != null && !text.contains(":") ? parseDate(text) : parseDateTimeMillis(text);
    }

    public static long parseTimeMillis(String text) {
        return parseDateTimeMillis(text);
    }

    public static long paseStringNormalTime(String text) {
        return parseDateTimeMillis(text);
    }

    /** A day as formatDay writes it ("2026-12-14"), at local midnight in milliseconds; 0 when it is no such day. */
    public static long parseDate(String text) {
        // Seconds from parseDateToSeconds scaled to milliseconds; a failed parse stays 0.
        return parseDateToSeconds(text) * 1000L;
    }

    public static long parseTime(String text) {
        // Seconds from parseMillis, so both day-only and day-and-time text are accepted.
        return parseMillis(text) / 1000L;
    }

    public static long parseSeconds(String text) {
        return parseDateTimeSeconds(text);
    }

    public static long parseToSeconds(String text) {
        return parseDateTimeSeconds(text);
    }

    public static int getDaysOfMonth(int year, int month) {
        return getDaysInMonth(year, month);
    }

    public static boolean isEnglish(android.content.Context context) {
        return !isLanguageChinese(context);
    }

    public static boolean isEnglishLocale(android.content.Context context) {
        return !isLanguageChinese(context);
    }

    /** The month, 0-based as Calendar gives it (January is 0): its callers add 1 to show it or count rows from it. */
    public static int getMonth(long time) {
        return getMonthOfYear(time);
    }

    public static int getDay(long time) {
        return getDayOfMonth(time);
    }

    public static int getYear(long time) {
        return getYearOf(time);
    }

    public static String[] getDateParts(long time) {
        return getYearMonthDay(time);
    }

    public static void syncServerTime(int offset) {
        setServerTimeOffset(offset);
    }

    public static long getServerSeconds() {
        return getCurrentTimeSeconds();
    }

    public static long getServerSecond() {
        return getCurrentTimeSeconds();
    }

    public static long getCurrentSeconds() {
        return getCurrentTimeSeconds();
    }

    /** The server's clock in seconds, as its caller compares it with a line's send time in seconds. */
    public static long getServerTime() {
        return getCurrentTimeSeconds();
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static String formatRange(String start, String end) {
        return getDateRangeText(start, end);
    }

    public static String formatTimeRange(String start, String end) {
        return getDateRangeText(start, end);
    }

    /** Whole days from the first date to the second. */
    public static int getDiffDay(Date from, Date to) {
        // Both ends are cut to local midnight first. The millisecond gap is divided by 86 400 000
        // and rounded, so a 23- or 25-hour day still counts as one. A second date before the first
        // gives a negative count.
        return (int) Math.round((getStartOfDayMillis(to.getTime()) - getStartOfDayMillis(from.getTime())) / (24.0 * 3600 * 1000));
    }

    public static long toMillis(long time) {
        return normalizeToMillis(time);
    }

    public static String formatWithType(long time, String pattern) {
        return formatMillisWithPattern(time, pattern);
    }

    public static String formatTimeMillis(long time) {
        return formatDateTimeSeconds(time);
    }

    public static String formatDay(long time) {
        return formatYmdDate(time);
    }

    public static String formatSysTime(long time) {
        return formatChatTime(time);
    }

    public static String formatTimeHM(long time) {
        return formatHourMinute(time);
    }

    public static int currentYear() {
        return getCurrentYear();
    }

    public static int daysInMonth(int year, int month) {
        return getDaysInMonth(year, month);
    }

    public static boolean isThisYear(long time) {
        // Unlike isSameYearAsNow, this accepts seconds as well as milliseconds.
        return isSameYearAsNow(normalizeToMillis(time));
    }

    public static long formatMinutes(long seconds) {
        // Rounds up to whole minutes by adding 59 before integer division: 60 gives 1, 61 gives 2
        // and 0 gives 0.
        return (seconds + 59) / 60;
    }
}
