/*
 * Runs the anti-addiction subject in Robolectric against a real activity, moving the clock to a
 * chosen local hour by swapping the JVM default time zone. Each case resets the singleton through
 * reflection so getInstance builds a fresh subject. Results come either from limits the subject
 * reports to a registered listener or from the online time it stores in preferences.
 */
package com.lanrenia.welfaresdk.helper.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The first tick of the anti-addiction timer reports the night limit when the local
 * time is inside 22:00-08:00 and nothing outside it (30 s online is far from the 90 min limit).
 * The local time is chosen through the default time zone, hours away from either edge. A count
 * stopped by a code 12 login starts again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AntiAddictionSubjectTest {

    /**
     * The default zone is JVM-wide, so it is saved here and restored after each test.
     */
    private TimeZone savedZone;

    private static void resetSingleton() throws Exception {
        Field field = AntiAddictionSubject.class.getDeclaredField("INSTANCE");
        field.setAccessible(true);
        // Clears the static INSTANCE so the next getInstance builds a fresh subject; any timer of
        // the old one keeps running.
        field.set(null, null);
    }

    /** A zone in which the local time is now about hour:00 (offset kept within +-12 h). */
    private static TimeZone zoneWhereItIs(int hour) {
        long utcMinutes = System.currentTimeMillis() / 60000 % (24 * 60);
        // Minutes to add to UTC so local time lands on hour:00, folded into -720..719. Example: at
        // 10:00 UTC for hour 3, 180 - 600 = -420, which stays -420 after folding, so the zone is
        // UTC-7 and local time is 03:00. At the same moment hour 15 folds to +300, UTC+5.
        long offset = ((hour * 60 - utcMinutes) % 1440 + 1440 + 720) % 1440 - 720;
        return new SimpleTimeZone((int) (offset * 60000), "test" + offset);
    }

    /** A new subject started at that local hour; its first tick's limit, or null. */
    private static AntiAddictionStatus firstTickAt(int hour) throws Exception {
        TimeZone.setDefault(zoneWhereItIs(hour));
        resetSingleton();
        LinkedBlockingQueue<AntiAddictionStatus> limits = new LinkedBlockingQueue<>();
        AntiAddictionSubject subject = AntiAddictionSubject.getInstance();
        // The listener is registered before start so the first tick's report is not missed.
        subject.register(limits::add);
        subject.start();
        // Waits up to 2 s for the first report; null means the tick reported no limit in that
        // time.
        return limits.poll(2, TimeUnit.SECONDS);
    }

    @Before
    public void setUp() {
        savedZone = TimeZone.getDefault();
    }

    /**
     * The subject's Timer is left running; without an activity its next tick fails and ends it.
     */
    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(savedZone);
        resetSingleton();
        SDKConfig.getInternal().mActivity = null;
    }

    @Test
    public void firstTickReportsNightOnlyInsideTheNightWindow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The subject's ticks run against the activity placed in SDKConfig.
        SDKConfig.getInternal().mActivity = activity;

        assertEquals(AntiAddictionStatus.NIGHT, firstTickAt(3));
        assertNull(firstTickAt(15));
    }

    /** A login refused with code 12 stops the count; the next login's start counts again. */
    @Test
    public void countStoppedByCode12StartsAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKConfig.getInternal().mActivity = activity;
        resetSingleton();
        AntiAddictionSubject subject = AntiAddictionSubject.getInstance();
        subject.start();
        // The first tick is expected to store 30 in ON_LINE_TIME within 2 s.
        assertEquals(30L, onlineTimeWithin(activity, 2000));
        subject.checkAndResetTime(12);
        // The -1 default proves the key was written as 0 rather than just missing.
        assertEquals(0L, SPUtil.get(activity, "ON_LINE_TIME", -1L));
        subject.start();
        assertEquals(30L, onlineTimeWithin(activity, 2000));
    }

    /** The stored online time once a tick has counted, or what it is after ms. */
    private static long onlineTimeWithin(Activity activity, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // Polls every 20 ms until a non-zero value appears or the time runs out; a value still 0
        // at the end is returned as 0.
        while (SPUtil.get(activity, "ON_LINE_TIME", 0L) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return SPUtil.get(activity, "ON_LINE_TIME", 0L);
    }
}
