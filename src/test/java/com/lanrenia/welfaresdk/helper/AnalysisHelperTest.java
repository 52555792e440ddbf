package com.lanrenia.welfaresdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.welfaresdk.helper.analysis.AnalysisSubject;
import com.lanrenia.welfaresdk.helper.analysis.IBaseAnalysisObserver;
import com.lanrenia.welfaresdk.helper.analysis.KSAnalysisObserver;
import com.lanrenia.welfaresdk.helper.analysis.YXKJAnalysisObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * J24: events go to YXKJ always and to the ad observers only of the channels switched on
 * (here Kuaishou only).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalysisHelperTest {

    private static void resetHelper() throws Exception {
        Field field = AnalysisHelper.class.getDeclaredField("INSTANCE");
        field.setAccessible(true);
        field.set(null, null);
        ThirdSupportUtil.setIfKSSupport(false);
        ThirdSupportUtil.setIfTTSupport(false);
        ThirdSupportUtil.setIfGDTSupport(false);
        ThirdSupportUtil.setIfQLSupport(false);
    }

    @Before
    public void setUp() throws Exception {
        resetHelper();
    }

    @After
    public void tearDown() throws Exception {
        resetHelper();
    }

    @Test
    public void reportsToTheObserversOfTheSelectedChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThirdSupportUtil.setIfKSSupport(true);

        AnalysisHelper helper = AnalysisHelper.getInstance();
        helper.onLauncherCreate(app);
        int agentEventsBefore = AnalyAgent.getEvents().size();
        helper.onResume(app);

        Field subjectField = AnalysisHelper.class.getDeclaredField("analysisSubject");
        subjectField.setAccessible(true);
        List<String> types = new ArrayList<>();
        KSAnalysisObserver ks = null;
        for (IBaseAnalysisObserver observer : ((AnalysisSubject) subjectField.get(helper)).getList()) {
            types.add(observer.getClass().getSimpleName());
            if (observer instanceof KSAnalysisObserver) {
                ks = (KSAnalysisObserver) observer;
            }
        }
        assertEquals("[" + YXKJAnalysisObserver.class.getSimpleName() + ", KSAnalysisObserver]", types.toString());
        assertEquals("resume", ks.getEvents().get(ks.getEvents().size() - 1));
        assertTrue(AnalyAgent.getEvents().subList(agentEventsBefore, AnalyAgent.getEvents().size()).contains("resume"));
    }
}
