/*
 * Packs venue fields into a content URI with Uri.Builder and reads them back with matching
 * getters, so both sides must agree on the query names.
 */
package com.alrirex.mapcreator.explorer.venue;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries a venue list item (id, name, address, private flag) in the data URI of the details
 * intent: content://com.alrirex.mapcreator/venues/ID?name=..&address=..&isPrivate=..
 */
public final class VenueUris {

    /**
     * id and name are required and throw JSONException when missing; a missing address becomes an
     * empty string and isPrivate defaults to false.
     */
    public static Uri buildVenueUri(JSONObject venue) throws JSONException {
        return new Uri.Builder()
                .scheme("content")
                .authority("com.alrirex.mapcreator")
                .appendPath("venues")
                .appendPath(venue.getString("id"))
                .appendQueryParameter("name", venue.getString("name"))
                .appendQueryParameter("address", venue.optString("address"))
                .appendQueryParameter("isPrivate", String.valueOf(venue.optBoolean("isPrivate", false)))
                .build();
    }

    public static String getVenueId(Uri uri) {
        return uri.getLastPathSegment();
    }

    public static String getVenueName(Uri uri) {
        return uri.getQueryParameter("name");
    }

    public static String getVenueAddress(Uri uri) {
        return uri.getQueryParameter("address");
    }

    public static boolean isVenuePrivate(Uri uri) {
        // A missing parameter gives false, as do false or 0; any other value counts as true.
        return uri.getBooleanQueryParameter("isPrivate", false);
    }
}
