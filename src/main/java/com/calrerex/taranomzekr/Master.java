/*
 * Supplies the header behaviour shared by every screen built on this class. initBaseViews must run
 * first, because initBaseListeners and refreshBaseViews use the fields it fills and would throw
 * NullPointerException otherwise. The menu button toggles the menu panel. Every other header or
 * menu entry hides the panel and starts its own screen. refreshBaseViews reads the sign-in state
 * from G.preferences, so calling it again picks up a sign-in made on another screen.
 */
package com.calrerex.taranomzekr;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the app's screens: the header (menu and search buttons, the signed-in user's name)
 * and its menu panel, which each screen's layout takes in with include layout="@layout/header".
 */
public class Master extends Activity {

    TextView menuButton, searchButton, nameView, noteView, signInView, signUpView;
    LinearLayout menuLayout;

    public void initBaseViews() {
        menuButton = (TextView) findViewById(R.id.header_menu);
        searchButton = (TextView) findViewById(R.id.header_search);
        nameView = (TextView) findViewById(R.id.header_name);
        menuLayout = (LinearLayout) findViewById(R.id.menu_lay);
        noteView = (TextView) findViewById(R.id.menu_note);
        signInView = (TextView) findViewById(R.id.menu_signin);
        signUpView = (TextView) findViewById(R.id.menu_signup);
    }

    public void initBaseListeners() {
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the panel: VISIBLE becomes GONE, and any other state, GONE or INVISIBLE,
                // becomes VISIBLE.
                menuLayout.setVisibility(menuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        openOnClick(searchButton, ActivitySearch.class);
        openOnClick(noteView, ActivityNote.class);
        openOnClick(signInView, ActivitySignIn.class);
        openOnClick(signUpView, ActivitySignUp.class);
    }

    private void openOnClick(View view, final Class<?> screen) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the panel first, so it is not still open on this screen when the user
                // comes back.
                menuLayout.setVisibility(View.GONE);
                startActivity(new Intent(Master.this, screen));
            }
        });
    }

    public void refreshBaseViews() {
        // A missing key counts as signed out. Signed out, the name is cleared to an empty string
        // and both sign-in and sign-up show; signed in, both are hidden.
        boolean isLogin = G.preferences.getBoolean("isLogin", false);
        nameView.setText(isLogin ? G.preferences.getString("name", "") : "");
        signInView.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        signUpView.setVisibility(isLogin ? View.GONE : View.VISIBLE);
    }
}
