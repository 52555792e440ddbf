/*
 * Contract between a board and DisplayBoardManager. getTAG keys the registry, values travel in a
 * DisplayBoardParameter, and onNewMsg delivers keyed messages to a board that is open.
 */
package com.lanrenia.welfaresdk.base;

/**
 * A screen the DisplayBoardManager can open, bring forward, message and close. Implementors need
 * a constructor taking a Context (the manager builds them by reflection).
 */
public interface IDisplayBoard {

    /**
     * Key of the board in the manager's registry.
     */
    String getTAG();

    /**
     * Called once the board's layout is in its window.
     */
    void onCreate();

    /**
     * Called whenever the board is dismissed.
     */
    void onDestroy();

    void close();

    void onDisplay();

    void onNewMsg(String key, Object msg);

    void setParameter(DisplayBoardParameter parameter);

    DisplayBoardParameter getParameter();
}
