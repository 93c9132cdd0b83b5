package com.alrirex.mapcreator.main;

import android.text.Editable;
import android.text.TextWatcher;

class LoginTextWatcher
    implements TextWatcher
{

    LoginTextWatcher(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    public void afterTextChanged(Editable editable)
    {
        // Revalidates after every edit, including deletions and pasted text.
        activity.validateInput();
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    final LoginActivity activity;
}
