/*
 * Collects a login and password and starts a LoginTask with them, with a LoginCallback that closes
 * this screen on success. The Up button returns to Main and clears the activities above it. A menu
 * item opens a sign-up web page. The password field has a key listener, and a checkbox toggles
 * password visibility.
 */
package me.belratro.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import me.belratro.LayoutIds;
import me.belratro.MenuIds;
import me.belratro.ViewIds;
import me.belratro.method.LoginTask;

/**
 * Handles user login
 */
public class LoginActivity extends BaseActivity {

    /**
     * Package-visible so the listener and task classes in this package can read the fields.
     */
    EditText loginField;
    EditText passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(LayoutIds.a_login);
        super.onCreate(savedInstanceState);

        // Show the Up button in the action bar.
        getActionBar().setDisplayHomeAsUpEnabled(true);

        loginField = (EditText) findViewById(ViewIds.editText1);
        passwordField = (EditText) findViewById(ViewIds.editText2);
        passwordField.setOnKeyListener(new PasswordKeyListener(this));

        // Posted so the focus request runs after the view is attached and laid out, not during
        // onCreate.
        loginField.post(new FocusLoginFieldTask(this));

        ((Button) findViewById(ViewIds.button_login)).setOnClickListener(new LoginClickListener(this));

        ((CheckBox) findViewById(ViewIds.checkbox)).setOnCheckedChangeListener(new PasswordVisibilityListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, Main.class);
            // CLEAR_TOP reuses an existing Main and finishes the activities above it instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(Intent.ACTION_MAIN);
            startActivity(intent);

        } else if (item.getItemId() == ViewIds.action_sign_up) {
            // Opens the sign-up page in an outside viewer.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/?_fm=1")));

        } else {
            // Other items go to the default handling, whose result is returned.
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    final void signIn() {
        // Reads both fields as plain strings and passes this activity along with a callback that
        // finishes it.
        LoginTask.obtain().login(loginField.getText().toString(), passwordField.getText().toString(), this, new LoginCallback(this));
    }

    @Override
    protected void onDestroy() {
        LoginTask.obtain();
        super.onDestroy();
    }

}
