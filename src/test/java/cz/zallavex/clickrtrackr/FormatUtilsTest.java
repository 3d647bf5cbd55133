/*
 * Checks the static FormatUtils rules against a fixed instant NOW. setUp pins the JVM-wide default
 * time zone to UTC and the locale to the UK, so day boundaries and formatted texts do not depend
 * on the machine, and tearDown puts both back. Toasts and strings resolve through the Robolectric
 * application context, and the looper is idled before the toasts are read.
 */
package cz.zallavex.clickrtrackr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The rules the counters rest on: the step check, the starts of the page's count intervals and the
 * time texts by a counter's format level.
 */
@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {

    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;
    /** Wednesday 2026-12-16 15:30:20 UTC. */
    private static final long NOW = 1797435020000L;

    private final Context context = RuntimeEnvironment.getApplication();
    private TimeZone zone;
    private Locale locale;

    @Before
    public void setUp() {
        // The defaults are saved because they are global to the JVM and would otherwise leak into
        // later tests.
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.UK);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void aStepThatWouldOverflowIsRefusedWithAToast() {
        // MAX_VALUE-1 plus 1 lands exactly on MAX_VALUE, and adding -5 to MAX_VALUE moves away
        // from the limit, so both are allowed.
        assertTrue(FormatUtils.isChangeAllowed(context, Integer.MAX_VALUE - 1, 1));
        assertTrue(FormatUtils.isChangeAllowed(context, Integer.MAX_VALUE, -5));
        shadowOf(Looper.getMainLooper()).idle();
        // Allowed steps raise no toast.
        assertNull(ShadowToast.getLatestToast());
        // MAX_VALUE+1 and MIN_VALUE+2-3 each step one past the int range, so both are refused.
        assertFalse(FormatUtils.isChangeAllowed(context, Integer.MAX_VALUE, 1));
        assertFalse(FormatUtils.isChangeAllowed(context, Integer.MIN_VALUE + 2, -3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.step_out_of_range), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void intervalStartsForEachCode() {
        // In UTC, this takes 15 h 30 min 20 s off NOW to reach the start of NOW's day.
        long midnight = NOW - 15 * HOUR - 30 * 60000L - 20000L;
        // Indexed by code: code 0 starts at 0, and the other codes start either a fixed span
        // before NOW or a whole number of days before that day's start.
        long[] expected = {
                0L, NOW - HOUR, midnight, NOW - DAY, midnight - 2 * DAY, NOW - 7 * DAY,
                midnight - 15 * DAY, NOW - 30 * DAY, midnight - 349 * DAY, NOW - 365 * DAY, NOW - 90 * DAY };
        // A byte counter, because getIntervalStart takes its code as a byte.
        for (byte code = 0; code <= 10; code++)
            assertEquals("code " + code, expected[code], FormatUtils.getIntervalStart(NOW, code));
    }

    @Test
    public void timeTextsFollowTheFormatLevel() {
        // Levels 0 to 3 give date and seconds, date and minutes, date only, and time only.
        assertEquals("2026-12-16 15:30:20", FormatUtils.formatTime(NOW, (byte) 0, false));
        assertEquals("2026-12-16 15:30", FormatUtils.formatTime(NOW, (byte) 1, true));
        assertEquals("2026-12-16", FormatUtils.formatTime(NOW, (byte) 2, false));
        assertEquals("15:30:20", FormatUtils.formatTime(NOW, (byte) 3, false));
        // A time of -1 formats as an empty string, as does a duration of -1.
        assertEquals("", FormatUtils.formatTime(-1L, (byte) 1, true));
        assertEquals("1 d 2 h 0 min 5 s", FormatUtils.formatDuration(context, DAY + 2 * HOUR + 5000L));
        assertEquals("", FormatUtils.formatDuration(context, -1L));
        // The value comes first, then two spaces, then the time with seconds.
        assertEquals("-2  15:30:20", FormatUtils.formatMessage(-2, NOW));
    }
}
