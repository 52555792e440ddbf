/*
 * Immutable data for one cell of the floating menu row. FloatMenuView reads it to draw the icon,
 * name and badge, and passes the name back on tap.
 */
package com.ralvalix.ui.floatmenu;

import android.graphics.Bitmap;

/**
 * 悬浮菜单的一项
 */
public class FloatMenuItem {

    public final String name;
    public final int textColor;
    public final int badgeColor;
    public final Bitmap icon;
    /** 角标数字，"0" 不显示 */
    public final String badge;

    public FloatMenuItem(String name, int textColor, int badgeColor, Bitmap icon, String badge) {
        this.name = name;
        this.textColor = textColor;
        this.badgeColor = badgeColor;
        this.icon = icon;
        this.badge = badge;
    }
}
