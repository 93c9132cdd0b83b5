/*
 * Static helpers that route the user between the app's screens. Intents for the entry, world map,
 * venue explorer and positioning screens carry UserInfo under one extra key that getUserInfo reads
 * back. createEntryIntent chooses its target from Play Services status together with a flag in
 * default shared preferences, and the same preferences hold the last calibration time.
 * bundleFromIntent and getUri move an intent's data Uri into fragment arguments and back.
 */
package com.alrirex.mapcreator.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.alrirex.internal.scan.Preconditions;
import com.alrirex.mapcreator.explorer.VenueDetailsActivity;
import com.alrirex.mapcreator.explorer.VenueExplorerActivity;
import com.alrirex.mapcreator.main.PositioningActivity;
import com.alrirex.mapcreator.main.R;
import com.alrirex.mapcreator.main.WorldMapActivity;
import com.alrirex.mapcreator.model.Floor;
import com.alrirex.mapcreator.model.Level;
import com.alrirex.mapcreator.model.Building;
import com.alrirex.mapcreator.model.UserInfo;

public final class ActivityUtils {

    /**
     * Copies baseIntent so its action, data and extras carry over without changing the caller's
     * intent; putUserInfo then throws if userInfo is null.
     */
    public static Intent createEntryIntent(Context context, UserInfo userInfo, Intent baseIntent) {
        Intent entryIntent;
        if (baseIntent != null) {
            entryIntent = new Intent(baseIntent);
        } else {
            entryIntent = new Intent();
        }
        // The stored flag is checked first, so when it is true the Play Services check and its log
        // line are skipped and the explorer opens in ACTION_PICK mode.
        if (hasTroubleWithPlayServices(context) || !isPlayServicesAvailable(context)) {
            entryIntent.setClass(context, VenueExplorerActivity.class);
            entryIntent.setAction(Intent.ACTION_PICK);
        } else {
            entryIntent.setClass(context, WorldMapActivity.class);
        }
        putUserInfo(entryIntent, userInfo);
        return entryIntent;
    }

    public static boolean isPlayServicesAvailable(Context context) {
        int availability = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        Log.d("ActivityUtils", "GooglePlayServices status: " + availability);
        // Status 0 counts as available. Any other status is accepted only when isUserRecoverableError returns true
        // for it.
        return availability == 0 || GooglePlayServicesUtil.isUserRecoverableError(availability);
    }

    /**
     * Returns the same intent so calls can be chained; the key matches the one read by getUserInfo
     * and written by createPositioningIntent.
     */
    public static Intent putUserInfo(Intent intent, UserInfo userInfo) {
        intent.putExtra("com.alrirex.mapcreator.main.userInfo", Preconditions.checkNotNull(userInfo, "userInfo must be non null"));
        return intent;
    }

    public static UserInfo getUserInfo(Intent intent) {
        // Returns null when the extra is absent.
        return (UserInfo) intent.getSerializableExtra("com.alrirex.mapcreator.main.userInfo");
    }

    public static Intent createWorldMapIntent(Context context, Intent intent) {
        Preconditions.checkNotNull(intent, "base intent must be non null");
        // Only the target class is replaced; the copied action, data and extras are kept.
        Intent worldMapIntent = new Intent(intent);
        worldMapIntent.setClass(context, WorldMapActivity.class);
        return worldMapIntent;
    }

    public static Intent createPositioningIntent(Context context,
                                                 Building venue,
                                                 Floor selectedFloorplan,
                                                 Level selectedLevel,
                                                 UserInfo userInfo) {
        // Starts from an empty intent, not a base one, and unlike putUserInfo does not reject a
        // null userInfo.
        Intent intent = new Intent(context, PositioningActivity.class);
        intent.putExtra("com.alrirex.mapcreator.main.currentBuilding", venue);
        intent.putExtra("com.alrirex.mapcreator.main.currentBuilding.selectedFloorplan", selectedFloorplan);
        intent.putExtra("com.alrirex.mapcreator.main.currentBuilding.selectedLevel", selectedLevel);
        intent.putExtra("com.alrirex.mapcreator.main.userInfo", userInfo);
        return intent;
    }

    public static boolean isLocationEnabled(Context context) {
        boolean isEnabled;
        if (Build.VERSION.SDK_INT >= 19) {
            int mode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                // If the setting is missing, mode stays LOCATION_MODE_OFF and the method reports
                // location as disabled.
                mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException settingNotFoundException) {
                Log.w("ActivityUtils", "getting location mode failed", settingNotFoundException);
            }
            isEnabled = mode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            // Before API 19 the allowed-providers string is checked instead; null or empty means
            // no provider is on.
            isEnabled = !TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
        }
        return isEnabled;
    }

    public static void startVenueDetails(final Activity activity, final View cardView,
                                         Uri contentUri,
                                         Intent baseIntent) {
        // The transition name from this string resource ties cardView to the matching view on the
        // details screen for the shared-element animation.
        ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, cardView, activity.getString(R.string.transition_venue_card));
        ActivityCompat.startActivity(activity,
                VenueDetailsActivity.createIntent(activity, baseIntent, contentUri),
                transitionActivityOptions.toBundle());
    }

    public static Uri buildSearchUri(String currentQuery) {
        Uri.Builder builder = new Uri.Builder();
        // add query if present
        if (!TextUtils.isEmpty(currentQuery)) {
            builder.appendQueryParameter("q", currentQuery.trim());
        }
        return builder.build();
    }

    public static Uri getUri(Bundle arguments) {
        // Reads the key written by bundleFromIntent; null when the bundle has no Uri.
        return arguments.getParcelable("_uri");
    }

    public static Bundle bundleFromIntent(Intent intent) {
        Bundle bundle = new Bundle();
        // A null intent yields an empty bundle.
        if (intent != null) {
            Uri intentData = intent.getData();
            if (intentData != null) {
                bundle.putParcelable("_uri", intentData);
            }
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Extras are added after the data Uri, so an extra named "_uri" would replace it.
                bundle.putAll(extras);
            }
        }
        return bundle;
    }

    public static Intent createVenueExplorerIntent(Context context, Intent intent) {
        Preconditions.checkNotNull(intent, "base intent cannot be null");
        Intent explorerIntent = new Intent(intent);
        explorerIntent.setClass(context, VenueExplorerActivity.class);
        return explorerIntent;
    }

    /**
     * Read by createEntryIntent; apply writes to disk in the background, but later reads in this
     * process see the new value at once.
     */
    public static void setTroubleWithPlayServices(Context context, boolean hasTroubleWithPlayServices) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("has_trouble_with_google_play_services", hasTroubleWithPlayServices).apply();
    }

    public static boolean hasTroubleWithPlayServices(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("has_trouble_with_google_play_services", false);
    }

    public static void clearLastCalibration(Context context) {
        // After removal getLastCalibration returns 0 again.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("lastCalibration").apply();
    }

    public static long getLastCalibration(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("lastCalibration", 0L);
    }

    public static void setLastCalibration(Context context, long timestamp) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("lastCalibration", timestamp).apply();
    }
}
