/*
 * Saves the address typed into the custom backend dialog: the trimmed text must parse as a URI,
 * then it becomes the chosen backend and is added to the user's saved backends.
 */
package com.alrirex.mapcreator.main;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Set;

/**
* DialogInterface.OnClickListener for custom backend url dialog
*/
class CustomBackendClickListener implements DialogInterface.OnClickListener {
  final SettingsFragment fragment;
  final EditText input;
  final Context context;

  CustomBackendClickListener(SettingsFragment fragment, EditText input,
                             Context context) {
    this.fragment = fragment;
    this.input = input;
    this.context = context;
  }

  @Override public void onClick(DialogInterface dialogInterface, int which) {
    String uri = input.getText().toString().trim();
    // Empty or whitespace-only input saves nothing.
    if (!TextUtils.isEmpty(uri)) {
      try {
        new URI(uri);
        // URI ok, save the entry
        Set<String> userEntries = new HashSet<String>(fragment.prefs.getStringSet(
                "user_backend_addresses", new HashSet<String>()));
        // The stored set is copied before adding, since a set returned by SharedPreferences must
        // not be changed in place; a duplicate address leaves it unchanged.
        userEntries.add(uri);

        fragment.prefs.edit()
                .putString("backend_address", uri)
                .putStringSet("user_backend_addresses", userEntries)
                .commit();
        dialogInterface.dismiss();
      } catch (URISyntaxException e) {
        // A syntax error shows a short toast and stores nothing.
        Toast.makeText(context, R.string.error_bad_uri, Toast.LENGTH_SHORT).show();
      }
    }
  }
}
