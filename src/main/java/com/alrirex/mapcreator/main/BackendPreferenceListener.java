/*
 * Intercepts selection of the "custom" backend entry and opens the address dialog instead.
 */
package com.alrirex.mapcreator.main;

import android.preference.Preference;

/**
* OnPreferenceChangeListener for the backend list
*/
class BackendPreferenceListener implements Preference.OnPreferenceChangeListener {
  final SettingsFragment fragment;

  BackendPreferenceListener(SettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
    if ("custom".equals(newValue)) {
      fragment.showCustomBackendDialog();
      // False rejects the change, so "custom" itself is never stored; the dialog saves the real
      // address.
      return false;
    }
    return true;
  }
}
