/*
 * Notified with the new configuration when screen orientation changes.
 */
package com.lanrenia.welfaresdk.listener.observer;

import android.content.res.Configuration;

/**
 * @描述  屏幕方向变化的监听
 */
public interface OrientationObserver {

    void onOrientationChanged(Configuration configuration);
}
