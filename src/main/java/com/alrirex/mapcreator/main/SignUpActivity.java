/*
 * Sign-up screen that collects a username, an email and a password typed twice, checks them
 * locally, then sends them through RestClient.signUp. attemptSignUp validates the fields and calls
 * startSignUp. startSignUp locks the inputs, shows progress and keeps the returned HttpRequestTask
 * so that Back can cancel it. signUpInProgress blocks a second request and decides whether Back
 * cancels the request or closes the screen. onSignUpSuccess, showErrorMessage and
 * showFailureMessage post their UI changes with runOnUiThread, so they can be called off the main
 * thread.
 */
package com.alrirex.mapcreator.main;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrirex.mapcreator.controller.HttpRequestTask;
import com.alrirex.mapcreator.controller.RestClient;
import com.alrirex.mapcreator.controller.Util;

import org.apache.http.cookie.Cookie;

public class SignUpActivity extends Activity
{
    public static String logTag;
    SignUpActivity selfActivity;
    private RestClient accountService;
    /**
     * True from startSignUp until success or cancellation. While it is set, attemptSignUp does
     * nothing and Back cancels the request instead of leaving.
     */
    boolean signUpInProgress;
    String username;
    String email;
    String password;
    Cookie sessionCookie;
    /**
     * Clickable spans inside termsMessage; resetLinks clears their pressed flag.
     */
    TermsLinkSpan termsLink;
    TermsLinkSpan privacyLink;
    SpannableStringBuilder termsMessage;
    EditText usernameField;
    EditText emailField;
    EditText passwordField;
    EditText passwordConfirmField;
    Button signUpButton;
    TextView errorText;
    TextView termsText;
    /**
     * Handle to the running request, so that Back can cancel it; it is cleared on cancel or
     * success.
     */
    HttpRequestTask signUpTask;
    
    static {
        SignUpActivity.logTag = "SignUpActivity";
    }
    
    public SignUpActivity() {
        this.sessionCookie = null;
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Util.logDebug(SignUpActivity.logTag, "--lifecycle-- onCreate");
        super.onCreate(savedInstanceState);
        Util.setLayoutFactory(this);
        this.selfActivity = this;
        this.signUpInProgress = false;
        this.accountService = new RestClient(null, this);
        this.setContentView(R.layout.signup);
        this.usernameField = (EditText)this.findViewById(R.id.et_un);
        this.emailField = (EditText)this.findViewById(R.id.et_ue);
        this.passwordField = (EditText)this.findViewById(R.id.et_pw);
        this.passwordConfirmField = (EditText)this.findViewById(R.id.et_pw2);
        this.errorText = (TextView)this.findViewById(R.id.tv_error);
        this.usernameField.setEnabled(true);
        this.emailField.setEnabled(true);
        this.passwordField.setEnabled(true);
        this.passwordConfirmField.setEnabled(true);
        this.termsText = (TextView)this.findViewById(R.id.terms);
        // LinkTouchHandler is installed as the movement method so that taps reach the link spans
        // in the terms text.
        this.termsText.setMovementMethod(new LinkTouchHandler(this));
        this.termsMessage = new SpannableStringBuilder();
        this.termsMessage.append("By clicking \"Sign up\" below, you agree to the ");
        this.termsMessage.append("Terms of Service");
        this.termsMessage.append(" and the ");
        this.termsMessage.append("Privacy Policy");
        this.termsMessage.append(".");
        this.termsLink = new TermsLinkSpan(this, this.getResources().getString(R.string.terms_url));
        // The span offsets are computed from the same literals appended above, so editing one
        // without the other misplaces a link. The prefix is 46 characters, which puts the terms
        // link at 46..62. The privacy link covers 71..85 of the 86-character message.
        this.termsMessage.setSpan(this.termsLink, "By clicking \"Sign up\" below, you agree to the ".length(), "By clicking \"Sign up\" below, you agree to the ".length() + "Terms of Service".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.privacyLink = new TermsLinkSpan(this, this.getResources().getString(R.string.privacy_url));
        this.termsMessage.setSpan(this.privacyLink, this.termsMessage.length() - "Privacy Policy".length() - ".".length(), this.termsMessage.length() - ".".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.termsText.setText(this.termsMessage);
        this.signUpButton = (Button)this.findViewById(R.id.btn_signup);
        this.signUpButton.setOnClickListener(new SignUpClickListener(this));
    }
    
    @Override
    public void onStart() {
        Util.logDebug(SignUpActivity.logTag, "--lifecycle-- onStart");
        super.onStart();
    }
    
    @Override
    public void onResume() {
        Util.logDebug(SignUpActivity.logTag, "--lifecycle-- onResume");
        // Clears the pressed state of both links each time the screen comes back to the
        // foreground.
        this.resetLinks();
        super.onResume();
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        Util.logDebug(SignUpActivity.logTag, "onKeyDown():" + event.toString());
        boolean ret = true;
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            ret = false;
        }
        else {
            Util.logDebug(SignUpActivity.logTag, "onKeyDown(): keyCode == KeyEvent.KEYCODE_BACK: ");
            if (this.signUpInProgress) {
                Util.logDebug(SignUpActivity.logTag, "onKeyDown(): cancelling signUpTask");
                if (this.signUpTask != null) {
                    this.signUpTask.cancel();
                    this.signUpTask = null;
                }
                this.signUpInProgress = false;
                this.showErrorMessage("Sign up cancelled.");
            }
            else {
                this.resetLinks();
                this.selfActivity.finish();
            }
        }
        return ret;
    }
    
    @Override
    public void onPause() {
        Util.logDebug(SignUpActivity.logTag, "--lifecycle-- onPause");
        super.onPause();
    }
    
    @Override
    public void onStop() {
        Util.logDebug(SignUpActivity.logTag, "--lifecycle-- onStop");
        super.onStop();
    }
    
    /**
     * Checks the fields in order and shows only the first failure: empty username, empty email,
     * empty password, then a mismatch with the confirmation. Nothing happens while a request is
     * already running.
     */
    final void attemptSignUp() {
        if (!this.signUpInProgress) {
            this.errorText.setText("");
            this.username = this.usernameField.getText().toString();
            this.email = this.emailField.getText().toString();
            this.password = this.passwordField.getText().toString();
            final String passwordConfirmation = this.passwordConfirmField.getText().toString();
            if (this.username == null || this.username.length() < 1) {
                this.showErrorMessage(this.getResources().getString(R.string.signup_invalid_username));
            }
            else if (this.email == null || this.email.length() < 1) {
                this.showErrorMessage(this.getResources().getString(R.string.signup_invalid_email));
            }
            else if (this.password == null || this.password.length() < 1) {
                this.showErrorMessage(this.getResources().getString(R.string.signup_invalid_password));
            }
            else if (!this.password.equals(passwordConfirmation)) {
                this.showErrorMessage(this.getResources().getString(R.string.signup_invalid_password_match));
            }
            else {
                Util.logDebug(SignUpActivity.logTag, "signUpClicked(), email before clean = " + this.email);
                this.email = this.email.replaceAll("\\s", "");
                Util.logDebug(SignUpActivity.logTag, "signUpClicked(), username = " + this.username);
                Util.logDebug(SignUpActivity.logTag, "signUpClicked(), email after clean = " + this.email);
                this.startSignUp();
            }
        }
    }
    
    /**
     * The flag is set before the request is issued, so a second tap cannot start another one. The
     * fields are disabled so the values being sent cannot change.
     */
    private void startSignUp() {
        this.signUpInProgress = true;
        this.showProgress();
        this.usernameField.setEnabled(false);
        this.emailField.setEnabled(false);
        this.passwordField.setEnabled(false);
        this.passwordConfirmField.setEnabled(false);
        this.signUpTask = this.accountService.signUp(this.username, this.email, this.password, new SignUpCallback(this));
    }
    
    /**
     * Hides the progress indicator first, then posts the message to the UI thread.
     */
    final void showErrorMessage(final String message) {
        this.hideProgress();
        this.runOnUiThread(new SignUpFailureRunnable(this, message));
    }
    
    /**
     * Clears the request state, then stores the username under "user_name" in the default
     * SharedPreferences. commit writes synchronously and returns whether the write succeeded. The
     * success handling runs on the UI thread afterwards.
     */
    final void onSignUpSuccess() {
        Util.logDebug(SignUpActivity.logTag, "signUpSuccessful()");
        this.hideProgress();
        this.signUpTask = null;
        this.signUpInProgress = false;
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        final SharedPreferences.Editor editor = settings.edit();
        editor.putString("user_name", this.username);
        final boolean writtenPersistently = editor.commit();
        Util.logDebug(SignUpActivity.logTag, "stored username to preferences, writtenPersistently = " + writtenPersistently);
        this.runOnUiThread(new SignUpSuccessRunnable(this));
    }
    
    final void resetLinks() {
        Util.logDebug(SignUpActivity.logTag, "resetLinks()");
        this.termsLink.pressed = false;
        this.privacyLink.pressed = false;
        // Setting the styled text again makes the view redraw the spans without their pressed
        // state.
        this.termsText.setText(this.termsMessage);
    }
    
    /**
     * A null text is ignored; any other text is posted to the status view on the UI thread.
     */
    final void showFailureMessage(final String text) {
        if (text != null) {
            this.runOnUiThread(new SetStatusTextRunnable(this, text));
        }
    }
    
    private void showProgress() {
        Util.logDebug(SignUpActivity.logTag, "showProgressCircle");
        this.runOnUiThread(new ShowProgressRunnable(this));
        Util.logDebug(SignUpActivity.logTag, "showProgressCircle done.");
    }
    
    private void hideProgress() {
        this.runOnUiThread(new HideSignUpProgressRunnable(this));
    }
    
}
