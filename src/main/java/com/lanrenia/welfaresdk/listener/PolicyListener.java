/*
 * Callback fired once the user agrees to the shown policy.
 */
package com.lanrenia.welfaresdk.listener;

/**
 * @描述 政策的监听
 */
public interface PolicyListener {

    void onAgree();
}
