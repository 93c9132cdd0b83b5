/*
 * Re-runs the login screen's input validation after every edit to a watched field; the before and
 * during hooks are left empty.
 */
package com.alrirex.mapcreator.main;

import android.text.Editable;
import android.text.TextWatcher;

class LoginTextWatcher
    implements TextWatcher
{

    LoginTextWatcher(LoginActivity activity)
    {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s)
    {
        activity.validateInput();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    final LoginActivity activity;
}
