/*
 * Builds a floating ball and a hidden row of menu items inside one horizontal container, then
 * attaches it to the activity's content view. Tapping the ball toggles the row. Item taps and
 * closes reach the caller's listener through a wrapper that can also collapse the row. The Builder
 * collects options, and create() builds and shows the menu in one step. show, hide, close and
 * refresh then all work on the same container, and drags move it by translation on top of its
 * anchored side.
 */
package com.ralvalix.ui.floatmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 游戏界面上的悬浮球：点击展开/收起菜单条，可拖动。挂在 Activity 的内容视图上。
 */
public class FloatMenu {

    private final Activity activity;
    private final ArrayList<FloatMenuItem> items;
    private final FloatMenuView.OnItemClickListener listener;
    private final boolean draggable;
    private final boolean autoHide;

    private final LinearLayout root;
    private final ImageView ball;
    private final FloatMenuView menuView;

    /**
     * Touch position of the last applied drag step, in raw screen pixels, and whether the current
     * gesture has passed the drag threshold. Both are shared across the events of one gesture.
     */
    private float downX, downY;
    private boolean moved;

    private FloatMenu(Builder b, FloatMenuView.OnItemClickListener listener) {
        this.activity = b.activity;
        this.items = b.items;
        this.listener = listener;
        this.draggable = b.draggable;
        this.autoHide = b.autoHide;
        // Converts dp to pixels: with density 2.0 the 48 dp ball becomes 96 px square.
        float density = activity.getResources().getDisplayMetrics().density;

        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);

        ball = new ImageView(activity);
        ball.setImageBitmap(b.icon);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(b.menuBackgroundColor);
        ball.setBackground(circle);
        int size = (int) (48 * density);

        // Wraps the caller's listener. An item tap is forwarded first; with autoHide the row then
        // collapses, which also forwards dismiss, so the caller sees onItemClick followed by
        // dismiss.
        menuView = new FloatMenuView(activity, new FloatMenuView.OnItemClickListener() {
            @Override
            public void onItemClick(int itemIndex, String shortname) {
                FloatMenu.this.listener.onItemClick(itemIndex, shortname);
                if (autoHide) {
                    closeMenu();
                }
            }

            @Override
            public void dismiss() {
                FloatMenu.this.listener.dismiss();
            }
        });
        // A background drawable set on the builder takes priority; otherwise the row uses the same
        // colour as the ball.
        if (b.background != null) {
            menuView.setBackground(b.background);
        } else {
            menuView.setBackgroundColor(b.menuBackgroundColor);
        }
        menuView.setItems(items);
        // The row starts hidden, and only a tap on the ball shows it.
        menuView.setVisibility(View.GONE);

        // Anchor 0 puts the ball first, so the row opens to its right. Any other value puts the
        // ball last, so the row opens to its left.
        if (b.anchor == 0) {
            root.addView(ball, new LinearLayout.LayoutParams(size, size));
            root.addView(menuView);
        } else {
            root.addView(menuView);
            root.addView(ball, new LinearLayout.LayoutParams(size, size));
        }

        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through closeMenu so the listener hears dismiss; opening notifies
                // no one.
                if (menuView.getVisibility() == View.VISIBLE) {
                    closeMenu();
                } else {
                    menuView.setVisibility(View.VISIBLE);
                }
            }
        });
        if (draggable) {
            // Without this listener the ball takes only plain clicks. With it, every touch is
            // consumed here and taps are replayed through performClick.
            ball.setOnTouchListener(new DragListener());
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the container against the anchor side, vertically centred. Drag translation is
        // added on top of this position.
        lp.gravity = (b.anchor == 0 ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL;
        root.setLayoutParams(lp);
    }

    /**
     * Collapses the row and tells the listener. Ball taps and autoHide use it; hide does not.
     */
    private void closeMenu() {
        menuView.setVisibility(View.GONE);
        listener.dismiss();
    }

    private class DragListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // The 10 is raw pixels, not dp, and applies only until the first move; after
                    // that every move is applied. Example: down at (100, 200), a move to (106,
                    // 204) does nothing; a move to (115, 204) gives dx 15, shifts the container 15
                    // px right and makes (115, 204) the new reference, so later deltas are
                    // incremental.
                    if (moved || Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                        moved = true;
                        root.setTranslationX(root.getTranslationX() + dx);
                        root.setTranslationY(root.getTranslationY() + dy);
                        downX = event.getRawX();
                        downY = event.getRawY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A gesture that never crossed the threshold counts as a tap and runs the
                    // ball's click listener.
                    if (!moved) {
                        v.performClick();
                    }
                    break;
                default:
                    break;
            }
            // Consuming every event keeps the view's own click handling out of the way, so a drag
            // never also fires a click.
            return true;
        }
    }

    /**
     * 显示悬浮球（第一次时挂到 Activity 上）
     */
    public void show() {
        // Attaches only when the container has no parent, so repeated calls do not add it twice. A
        // container removed by close is attached again.
        if (root.getParent() == null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            content.addView(root);
        }
        root.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Collapses the row without calling the listener's dismiss, unlike closeMenu.
        menuView.setVisibility(View.GONE);
        root.setVisibility(View.GONE);
    }

    /**
     * 从 Activity 上移除
     */
    public void close() {
        // Leaves all views and listeners in place, so show can attach the same container again.
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    /**
     * 菜单项变化后重建菜单条
     */
    public void refresh() {
        // Rebuilds from the list instance given to the builder, so callers change that list and
        // then call this.
        menuView.setItems(items);
    }

    public static class Builder {

        /**
         * Unset options keep Java defaults: not draggable, colour 0, anchor 0 (left), no autoHide
         * and an empty item list. The activity must be set before create, since the constructor
         * reads its resources.
         */
        private Activity activity;
        private Bitmap icon;
        private boolean draggable;
        private int menuBackgroundColor;
        private Drawable background;
        private ArrayList<FloatMenuItem> items = new ArrayList<>();
        private int anchor;
        private boolean autoHide;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setIcon(Bitmap icon) {
            this.icon = icon;
            return this;
        }

        public Builder setDraggable(boolean draggable) {
            this.draggable = draggable;
            return this;
        }

        public Builder setMenuBackgroundColor(int color) {
            this.menuBackgroundColor = color;
            return this;
        }

        public Builder setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder setItems(ArrayList<FloatMenuItem> items) {
            // Keeps the caller's list itself, which refresh reads later.
            this.items = items;
            return this;
        }

        /**
         * @param anchor 0 靠左，其它靠右
         */
        public Builder setAnchor(int anchor) {
            this.anchor = anchor;
            return this;
        }

        /**
         * @param autoHide 点击菜单项后自动收起菜单
         */
        public Builder setAutoHide(boolean autoHide) {
            this.autoHide = autoHide;
            return this;
        }

        public FloatMenu create(FloatMenuView.OnItemClickListener listener) {
            // The listener must not be null, since item taps and closeMenu call it without a
            // check. The returned menu is already attached and visible.
            FloatMenu menu = new FloatMenu(this, listener);
            menu.show();
            return menu;
        }
    }
}
