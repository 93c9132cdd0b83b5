/*
 * Keeps the login button in step with the two fields through validateInput, which runs on
 * creation, when a login starts and when it fails. login sends the user name, the password and the
 * device ANDROID_ID through RestClient and keeps the returned task in loginTask while the request
 * runs. On success it opens the entry screen and finishes this one; on failure it clears the task
 * and shows the message. Both callbacks go through runOnUiThread because they touch views and
 * loginTask.
 */
package com.alrirex.mapcreator.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alrirex.mapcreator.controller.ActivityUtils;
import com.alrirex.mapcreator.controller.CompletionListener;
import com.alrirex.mapcreator.controller.HttpRequestTask;
import com.alrirex.mapcreator.controller.RestClient;
import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.UserInfo;

/**
 * The launcher. Logs in with the user name and password, the stored user name filled in, then opens
 * the world map, or the venue explorer without Play services. A new account is made on the sign-up
 * screen, which stores its user name and hands back its password.
 */
public class LoginActivity extends Activity {

	private static final String TAG = "LoginActivity";
	/**
	 * Ties onActivityResult to the sign-up screen started from this screen.
	 */
	private static final int REQUEST_CODE_SIGN_UP = 1;

	EditText usernameField;
	EditText passwordField;
	Button loginButton;
	/**
	 * Non-null while a login request is running; validateInput then keeps the button disabled, so
	 * a second login cannot start.
	 */
	HttpRequestTask loginTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Util.logDebug(TAG, " -lifecycle- LoginActivity.onCreate");
		super.onCreate(savedInstanceState);
		Util.setLayoutFactory(this);
		setContentView(R.layout.login);

		usernameField = (EditText) findViewById(R.id.et_un);
		passwordField = (EditText) findViewById(R.id.et_pw);
		loginButton = (Button) findViewById(R.id.btn_login);
		// The stored name is filled in before the text watchers are attached, so this setText does
		// not reach them; the validateInput call at the end of onCreate sets the starting button
		// state.
		fillStoredAccount();
		usernameField.addTextChangedListener(new LoginTextWatcher(this));
		passwordField.addTextChangedListener(new LoginTextWatcher(this));

		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		findViewById(R.id.btn_signup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(LoginActivity.this, SignUpActivity.class), REQUEST_CODE_SIGN_UP);
			}
		});
		validateInput();
	}

	private void fillStoredAccount() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Falls back to an empty field when no user name is stored.
		usernameField.setText(prefs.getString("user_name", ""));
	}

	/**
	 * The login button is enabled only while both fields have text and no login is running.
	 */
	void validateInput() {
		loginButton.setEnabled(loginTask == null && usernameField.length() > 0 && passwordField.length() > 0);
	}

	/**
	 * The server's answer fills in the user's id, API key and app name.
	 */
	final void login() {
		final UserInfo user = new UserInfo(usernameField.getText().toString(), passwordField.getText().toString(),
				Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), null, null, null, null);
		loginTask = new RestClient(null, this).login(user, new CompletionListener() {
			@Override
			public void onComplete() {
				runOnUiThread(new Runnable() {
					public void run() {
						Util.logDebug(TAG, "login successful, userId = " + user.userId);
						loginTask = null;
						startActivity(ActivityUtils.createEntryIntent(LoginActivity.this, user, null));
						finish();
					}
				});
			}

			@Override
			public void onError(int code, final String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						loginTask = null;
						validateInput();
						Util.showSimpleDialog(LoginActivity.this, null, message, getString(R.string.dialog_answer_ok), true);
					}
				});
			}
		});
		// Runs right after loginTask is assigned, so the button stays disabled for the whole
		// request.
		validateInput();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_SIGN_UP && resultCode == RESULT_OK) {
			fillStoredAccount();
			// data is read only for RESULT_OK; the sign-up screen returns the new password in the
			// "password" extra.
			passwordField.setText(data.getStringExtra("password"));
		}
	}
}
