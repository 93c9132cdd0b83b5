/*
 * Tests login, sign-up and the backend setting. signUp is the shared step: it fills the form with
 * the user's name, an example.org address and PASSWORD twice, clicks sign up and waits until the
 * activity finishes, returning it so its result can be read. The first test follows the launcher
 * intent through login and sign-up, feeding the sign-up result back to login by hand, then logs in
 * and checks the UserInfo passed on to the world map. Other tests cover a wrong password,
 * cancelling sign-up with back, the login button's enabled state and a backend address chosen in
 * settings.
 */
package com.alrirex.mapcreator.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alrirex.mapcreator.MapCreatorApplication;
import com.alrirex.mapcreator.controller.ActivityUtils;
import com.alrirex.mapcreator.model.ErrorMessages;
import com.alrirex.mapcreator.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends StandInSession {

	private static SignUpActivity signUp(Intent intent, String user) throws Exception {
		SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
		signUp.usernameField.setText(user);
		// The address is derived from the name, so each user gets a distinct one.
		signUp.emailField.setText(user + "@example.org");
		signUp.passwordField.setText(PASSWORD);
		signUp.passwordConfirmField.setText(PASSWORD);
		signUp.signUpButton.performClick();
		// Waits for the asynchronous sign-up to finish the activity before its result is read.
		await(signUp::isFinishing);
		return signUp;
	}

	@Test
	public void signedUpUserLogsInToTheWorldMap() throws Exception {
		// the application and the launcher screen, both from the manifest
		assertSame(RuntimeEnvironment.getApplication(), MapCreatorApplication.getInstance());
		// The launch intent comes from the package manager, so it is the manifest's launcher entry
		// that is checked.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		assertTrue(login.usernameField.isShown() && login.passwordField.isShown() && login.loginButton.isShown());
		login.findViewById(R.id.btn_signup).performClick();
		Intent signUpIntent = shadowOf(login).getNextStartedActivity();
		SignUpActivity signUp = signUp(signUpIntent, "ann");
		assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
		// The sign-up result is delivered back to login, which must copy the new name into its
		// username field.
		shadowOf(login).receiveResult(signUpIntent, Activity.RESULT_OK, shadowOf(signUp).getResultIntent());
		assertEquals("ann", login.usernameField.getText().toString());

		login.loginButton.performClick();
		// await yields the intent once login has started one.
		Intent next = await(() -> shadowOf(login).getNextStartedActivity());
		assertEquals(WorldMapActivity.class.getName(), next.getComponent().getClassName());
		UserInfo user = ActivityUtils.getUserInfo(next);
		assertEquals("ann", user.username);
		assertNotNull(user.userId);
		assertNotNull(user.apiKey);
		// Login must finish itself after handing over to the world map.
		assertTrue(login.isFinishing());
	}

	@Test
	public void signUpKeepsNoPasswordInPreferences() throws Exception {
		signUp(new Intent(), "eve");
		// Only the absence of a password key in the default shared preferences is checked.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("password"));
	}

	@Test
	public void wrongPasswordShowsTheErrorAndStays() throws Exception {
		standIn.signUp("bob");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.usernameField.setText("bob");
		login.passwordField.setText("wrong1");
		login.loginButton.performClick();
		// The lambda returns null until a dialog exists, then the dialog's message view.
		TextView message = await(() -> ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.message));
		// The expected text is the second element of what ErrorMessages gives for code 3104.
		assertEquals(ErrorMessages.describeApiError(3104, null)[1], message.getText().toString());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		// After the failure the button must be enabled again for another try.
		assertTrue(login.loginButton.isEnabled());
	}

	@Test
	public void backDuringSignUpCancelsIt() throws Exception {
		List<Runnable> requests = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(requests::add); // the request starts only after back is pressed
		SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		signUp.usernameField.setText("dee");
		signUp.emailField.setText("dee@example.org");
		signUp.passwordField.setText(PASSWORD);
		signUp.passwordConfirmField.setText(PASSWORD);
		signUp.signUpButton.performClick();
		// Back is pressed while the request is only queued, so the cancel comes before the request
		// runs.
		signUp.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The queued requests now run and idling the main looper delivers their results; the
		// cancelled sign-up must not finish and must show the cancel message.
		requests.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(signUp.isFinishing());
		assertEquals("Sign up cancelled.", signUp.errorText.getText().toString());
	}

	@Test
	public void loginNeedsBothFields() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.usernameField.setText("ann");
		// With an empty password the button stays disabled, and one character in each field is
		// enough to enable it.
		assertFalse(login.loginButton.isEnabled());
		login.passwordField.setText("x");
		assertTrue(login.loginButton.isEnabled());
	}

	@Test
	public void backendChosenInSettingsTakesTheNextRequest() throws Exception {
		// A different backend address is stored first, so the requests at the end reach standIn
		// only if the address entered below replaces it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("backend_address", "http://127.0.0.1:9").commit();
		DeveloperSettings settings = Robolectric.buildActivity(DeveloperSettings.class).setup().get();
		SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
		ListPreference backend = (ListPreference) fragment.findPreference("backend_address");
		// Choosing custom returns false, so the preference keeps its old value until the dialog
		// below is confirmed.
		assertFalse(backend.getOnPreferenceChangeListener().onPreferenceChange(backend, "custom"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(standIn.url());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The summary shows the entered address once the dialog's click is processed on the main
		// looper.
		assertEquals(standIn.url(), backend.getSummary());

		assertEquals(Activity.RESULT_OK, shadowOf(signUp(new Intent(), "cid")).getResultCode());
		assertEquals(WorldMapActivity.class.getName(), logIn("cid").getComponent().getClassName());
	}
}
