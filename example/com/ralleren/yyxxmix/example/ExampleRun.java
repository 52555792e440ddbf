package com.ralleren.yyxxmix.example;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.ralleren.yyxxmix.AppTestBase;
import com.valbetro.sdk.YYRhApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Plays Android for the example game: `mvn -q test -Dtest=ExampleRun` starts the stand-in server,
 * launches the game's launcher intent (which the SDK's hook turns into InitActivity), lets welfare
 * init run against the stand-in, agrees the privacy dialog and launches the game activity that
 * InitActivity starts. Each step is printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YYRhApplication.class)
public class ExampleRun extends AppTestBase {

    @Test
    public void run() throws Exception {
        Activity game = start();
        assertNotNull(game);
        step("game printed " + GameActivity.LINES.size() + " line(s): " + GameActivity.LINES);
    }
}
