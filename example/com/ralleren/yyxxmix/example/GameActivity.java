package com.ralleren.yyxxmix.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the host game's launcher activity: it prints what happens to it and keeps each
 * printed line in LINES, so a runner or a test can read them back.
 */
public class GameActivity extends Activity {

    public static final List<String> LINES = Collections.synchronizedList(new ArrayList<String>());

    static void log(String line) {
        System.out.println("[game] " + line);
        LINES.add(line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("game");
        setContentView(text);
        log("GameActivity started");
    }
}
