/*
 * Inflates the picker layout and binds the server spinner, the role spinner, the confirm view and
 * the name text for GameServiceSelectDisplay. setName shows the account name.
 */
package com.lanrenia.welfaresdk.modules.hongbao;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * Server and role pickers of GameServiceSelectDisplay, with the account name and a confirm button.
 */
public class GameServiceSelectView extends BaseView {

    /**
     * These fields are package-private, so GameServiceSelectDisplay reads the spinners and the
     * button directly after onCreate.
     */
    Spinner spinner;
    Spinner role_name;
    View btn;
    TextView tv_name;

    public GameServiceSelectView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_game_service_select");
    }

    @Override
    public void onCreate() {
        spinner = getLayoutView().findViewById(RHelper.id("spinner"));
        role_name = getLayoutView().findViewById(RHelper.id("role_name"));
        btn = getLayoutView().findViewById(RHelper.id("btn"));
        // Uses the base class helper to look up the text view by its id name.
        tv_name = getTextView("tv_name");
        setTitleBar("title_bar", "sdk7477_game_service_select_title", GameServiceSelectDisplay.TAG);
    }

    /**
     * Must not be called before onCreate, because tv_name is still null until then.
     */
    public void setName(String name) {
        tv_name.setText(name);
    }
}
