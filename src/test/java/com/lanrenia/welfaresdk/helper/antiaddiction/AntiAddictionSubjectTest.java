package com.lanrenia.welfaresdk.helper.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.app.Application;

import com.lanrenia.welfaresdk.SDKConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * W17 / J22: the first tick of the anti-addiction timer reports the night limit exactly when the
 * local time is inside 22:00-08:00 (30 s online is far from the 90 min limit).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AntiAddictionSubjectTest {

    private static boolean inNightWindow() {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return minutes >= 22 * 60 || minutes < 8 * 60;
    }

    private static void resetSingleton() throws Exception {
        Field field = AntiAddictionSubject.class.getDeclaredField("INSTANCE");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * The subject's Timer cannot be stopped; without an activity its next tick fails and ends it.
     */
    @After
    public void tearDown() throws Exception {
        resetSingleton();
        SDKConfig.getInternal().mActivity = null;
    }

    @Test
    public void firstTickReportsNightOnlyInsideTheNightWindow() throws Exception {
        resetSingleton();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKConfig.getInternal().mActivity = activity;
        final LinkedBlockingQueue<AntiAddictionStatus> limits = new LinkedBlockingQueue<>();
        AntiAddictionSubject subject = AntiAddictionSubject.getInstance();
        subject.register(new AntiAddictionObserver() {
            @Override
            public void updateLimit(AntiAddictionStatus status) {
                limits.add(status);
            }
        });

        boolean nightBefore = inNightWindow();
        subject.start();
        AntiAddictionStatus first = limits.poll(nightBefore ? 10 : 3, TimeUnit.SECONDS);
        // Skip the rare run that crosses 08:00 or 22:00 while waiting.
        assumeTrue(nightBefore == inNightWindow());

        assertEquals(nightBefore ? AntiAddictionStatus.NIGHT : null, first);
    }
}
