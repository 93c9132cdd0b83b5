package com.alrirex.internal.backend;

import org.json.JSONObject;

/**
 * Convenience interface for the API endpoints supported by backend server.
 */
public interface BackendApi {

    BackendCall sendEvents(ResponseParser parser, String accessKey, byte[] body);

    BackendCall init(ResponseParser parser, JSONObject body);

    BackendCall findVenues(VenueSearch parameters, ResponseParser parser);

    BackendCall getVenue(String venueId, ResponseParser parser);

    /**
     * Takes no parser. The OkHttp implementation returns the response status code as the result.
     */
    BackendCall updateParameters(String accessKey, byte[] body);

}
