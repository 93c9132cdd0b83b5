/*
 * Checks how RequestBuilder assembles a URL: path formatting, percent-encoding, replacement of a
 * set parameter, and dropping of null optional values and flags.
 */
package com.alrirex.internal.backend;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RequestBuilderTest {

    @Test
    public void encodesQueryAndSkipsUnsetValues() {
        RequestBuilder builder = new RequestBuilder("http://h/v2").path("/venues/%s", "a1");
        builder.addParam("latlon", "60.1,24.9");
        builder.setParam("radius", "1");
        // setParam replaces the earlier radius=1, so only 50000 appears in the query.
        builder.setParam("radius", "50000");
        builder.addOptionalParam("search", "caf\u00e9 & bar+");
        builder.addOptionalParam("creatorId", null);
        builder.addFlag("isOwn", true);
        builder.addFlag("isPrivate", null);
        // The space becomes %20, not +, and é becomes its UTF-8 bytes %C3%A9.
        assertEquals("http://h/v2/venues/a1?latlon=60.1%2C24.9&radius=50000"
            + "&search=caf%C3%A9%20%26%20bar%2B&isOwn=true", builder.build());
    }
}
