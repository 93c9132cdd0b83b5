/*
 * Shows the preference screen and keeps its summaries and backend list in step with shared
 * preferences. On creation it loads the preference XML, registers itself as change listener, fills
 * the summaries for the backend address and user name, and builds the backend list from built-in
 * servers, user-added addresses and a final custom entry. Each later backend change rebuilds that
 * list; the listener is removed in onDestroy.
 */
package com.alrirex.mapcreator.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

/**
 * This fragment shows the preferences.
 */
public class SettingsFragment extends PreferenceFragment
    implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Default shared preferences, set in onCreate; CustomBackendClickListener also reads and
	 * writes them.
	 */
	SharedPreferences prefs;
  /**
   * Keys whose stored string is shown as the preference summary.
   */
  private static final String preferenceKeys[] = {"backend_address", "user_name"};

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.preferences);

    prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
    prefs.registerOnSharedPreferenceChangeListener(this);

    refreshSummaries();
  }

  private void refreshSummaries() {
    for (String key : preferenceKeys) {
      updateSummary(prefs, key);
    }
    setupBackendList();
  }

  private void setupBackendList() {
    ListPreference backendPref = (ListPreference) findPreference("backend_address");
    String[] builtinNames = getResources().getStringArray(R.array.server_names);
    String[] builtinValues = getResources().getStringArray(R.array.server_addresses);

    // With no saved set an empty one is used, so the list holds just the built-in entries and
    // custom.
    Set<String> userEntries = prefs.getStringSet("user_backend_addresses", Collections.<String>emptySet());
    // put new entries before the "other" item
    backendPref.setEntries(mergeEntries(
            builtinNames, userEntries, getString(R.string.pref_custom_backend)));
    backendPref.setEntryValues(mergeEntries(builtinValues, userEntries, "custom"));

    backendPref.setOnPreferenceChangeListener(new BackendPreferenceListener(this));
  }

  @Override public void onDestroy() {
    prefs.unregisterOnSharedPreferenceChangeListener(this);
    super.onDestroy();
  }

  @Override public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
    for (String interestingKey : preferenceKeys) {
      if (interestingKey.equals(key)) {
        updateSummary(prefs, key);
        break;
      }
    }
    // Rebuilding here makes a newly saved custom address appear in the list.
    if (key.equals("backend_address"))
      setupBackendList();
  }

  final void showCustomBackendDialog() {
    Activity activity = getActivity();
    EditText input = new EditText(activity);
    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
    input.setText("https://");

    new AlertDialog.Builder(getActivity())
            .setView(input)
            .setPositiveButton(R.string.button_ok, new CustomBackendClickListener(this, input, activity))
            .setTitle(R.string.pref_title_custom_backend)
            .setCancelable(true)
            .show();
  }

  /**
   * A key with no stored value or no matching preference leaves the summary unchanged.
   */
  private void updateSummary(SharedPreferences sharedPreferences, String key) {
    String text = sharedPreferences.getString(key, null);
    if (text != null) {
      Preference prefItem = findPreference(key);
      if (prefItem != null) {
        prefItem.setSummary(text);
      }
    }
  }

  /**
   * Joins built-in entries, user entries in the set's iteration order, then extras; 2 built-ins, 1
   * user address and one extra give 4 entries with the extra last. Names and values are built from
   * the same set, so position i matches in both.
   */
  private String[] mergeEntries(String[] builtinEntries, Set userEntries, String ... extra) {
    ArrayList<String> entries = new ArrayList<>();
    Collections.addAll(entries, builtinEntries);
    entries.addAll(userEntries);
    Collections.addAll(entries, extra);
    return entries.toArray(new String[entries.size()]);
  }
}
