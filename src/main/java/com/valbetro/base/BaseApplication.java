/*
 * Application base that only runs the platform's onCreate; subclasses add their own startup on
 * top.
 */
package com.valbetro.base;

import android.app.Application;

/**
 * Base of the channel bridge's Application; the channel's application (YYRhApplication) adds the
 * welfare SDK's start to it.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
