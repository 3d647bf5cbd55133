/*
 * Static, stateless helpers for counter colours, time and duration texts, count-interval start
 * times and a range check on steps. The time helpers build a new SimpleDateFormat and Calendar on
 * every call, in the default locale and time zone, so callers on different threads share no
 * formatter state. getIntervalStart also decides what counts as "today" in formatTimeShort.
 * isChangeAllowed is the only helper that touches the UI, through a posted toast.
 */
package cz.zallavex.clickrtrackr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Colours, time texts, count intervals and the step check shared by the lists, dialogs and
 * widgets.
 */
public class FormatUtils {

    /**
     * The array index is the counter's colour value, so this order must match the stored colour
     * codes.
     */
    private static final int[] COLORS = {
            R.color.counter_0, R.color.counter_1, R.color.counter_2, R.color.counter_3,
            R.color.counter_4, R.color.counter_5, R.color.counter_6, R.color.counter_7,
            R.color.counter_8, R.color.counter_9, R.color.counter_10, R.color.counter_11 };

    /** Time patterns by a counter's timestamp format 0 to 3 (column ts_fmt). */
    private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm:ss" };

    private FormatUtils() {
    }

    /** Colour resource of counter colour 0 to 11; other values get colour 0. */
    public static int getColorRes(byte color) {
        return color >= 0 && color < COLORS.length ? COLORS[color] : COLORS[0];
    }

    /** With blankIfNone, a time of -1 (no click yet) gives an empty text. */
    public static String formatTime(long millis, byte timestampFormat, boolean blankIfNone) {
        if (blankIfNone && millis == -1L)
            return "";
        // An unknown format falls back to pattern 1 (date with minutes), while getColorRes falls
        // back to index 0.
        String pattern = timestampFormat >= 0 && timestampFormat < PATTERNS.length ? PATTERNS[timestampFormat] : PATTERNS[1];
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Days, hours, minutes and seconds, leading zero units left out; -1 (no earlier event) gives "". */
    public static String formatDuration(Context context, long millis) {
        if (millis < 0)
            return "";
        // Milliseconds below a second are dropped, so 999 ms shows as 0 seconds.
        long seconds = millis / 1000;
        StringBuilder sb = new StringBuilder();
        long[] parts = { seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60 };
        int[] units = { R.string.age_days, R.string.age_hours, R.string.age_minutes, R.string.unit_seconds };
        for (int i = 0; i < parts.length; i++) {
            // A unit is printed once it is non-zero or a larger unit was printed, and seconds are
            // always printed. 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second, 3600000 ms
            // gives 1 hour, 0 minutes and 0 seconds, and 0 gives 0 seconds.
            if (parts[i] > 0 || sb.length() > 0 || i == parts.length - 1) {
                if (sb.length() > 0)
                    sb.append(' ');
                sb.append(parts[i]).append(' ').append(context.getString(units[i]));
            }
        }
        return sb.toString();
    }

    /** Snackbar text after a step: the signed step and the time of the event. */
    public static String formatMessage(int step, long millis) {
        // Format 3 is HH:mm:ss, so step 2 at 14:05:09 gives "+2  14:05:09".
        return (step > 0 ? "+" + step : String.valueOf(step)) + "  " + formatTime(millis, (byte) 3, false);
    }

    /** Widget time: hours and minutes on the day of the click, else the date; -1 gives "". */
    public static String formatTimeShort(long millis) {
        if (millis == -1L)
            return "";
        // "Today" means at or after local midnight, so a click at 23:59 on the previous day shows
        // as MM-dd.
        boolean today = millis >= getIntervalStart(System.currentTimeMillis(), (byte) 2);
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Start of a page's count interval ending now: 0 all time, 1 last hour, 2 today, 3 last 24
     * hours, 4 this week, 5 last 7 days, 6 this month, 7 last 30 days, 8 this year, 9 last 365 days,
     * 10 last 90 days.
     */
    public static long getIntervalStart(long now, byte interval) {
        // The calendar is truncated to local midnight first. The rolling cases ignore it and
        // subtract fixed lengths from now, counting every day as 24 hours.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        switch (interval) {
            case 1:
                return now - DateUtils.HOUR_IN_MILLIS;
            case 2:
                return cal.getTimeInMillis();
            case 3:
                return now - DateUtils.DAY_IN_MILLIS;
            case 4:
                cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
                // Stepping back a week keeps the start from ever lying after now.
                if (cal.getTimeInMillis() > now)
                    cal.add(Calendar.WEEK_OF_YEAR, -1);
                return cal.getTimeInMillis();
            case 5:
                return now - 7 * DateUtils.DAY_IN_MILLIS;
            case 6:
                cal.set(Calendar.DAY_OF_MONTH, 1);
                return cal.getTimeInMillis();
            case 7:
                return now - 30 * DateUtils.DAY_IN_MILLIS;
            case 8:
                cal.set(Calendar.DAY_OF_YEAR, 1);
                return cal.getTimeInMillis();
            case 9:
                return now - 365 * DateUtils.DAY_IN_MILLIS;
            case 10:
                return now - 90 * DateUtils.DAY_IN_MILLIS;
            default:
                // Zero, the epoch, makes "all time" count every event. Any unknown code falls
                // through to it as well.
                return 0L;
        }
    }

    /**
     * Refuses, with a toast, a step that would take the value past the int range. The toast is
     * posted to the main thread, as the widgets check their steps on a worker thread.
     */
    public static boolean isChangeAllowed(Context context, int value, int step) {
        // The sum is formed as a long, so it cannot wrap. Value 2147483647 with step 1 gives
        // 2147483648, which is refused.
        long next = (long) value + step;
        if (next > Integer.MAX_VALUE || next < Integer.MIN_VALUE) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, R.string.step_out_of_range, Toast.LENGTH_SHORT).show());
            return false;
        }
        return true;
    }
}
