/*
 * Accumulates a URL. path appends text at once, while query parameters are kept as ordered
 * name/value pairs and are encoded and joined only in build. build leaves the builder unchanged,
 * so it can be called again after more parameters are added.
 */
package com.alrirex.internal.backend;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds a URL string from a base, a path and query parameters. Query names and values are
 * percent-encoded as UTF-8.
 */
public class RequestBuilder {

    private final StringBuilder url;
    /**
     * An ordered list, so duplicate names from addParam are all emitted, in insertion order.
     */
    private final List<String[]> params = new ArrayList<String[]>();

    public RequestBuilder(String base) {
        url = new StringBuilder(base);
    }

    public RequestBuilder path(String format, Object... args) {
        // The formatted text is appended as is, without percent-encoding; only query names and
        // values are encoded.
        url.append(String.format(format, args));
        return this;
    }

    public void addParam(String name, String value) {
        params.add(new String[]{name, value});
    }

    /**
     * Replaces every earlier value of the parameter.
     */
    public void setParam(String name, String value) {
        for (Iterator<String[]> it = params.iterator(); it.hasNext(); ) {
            if (it.next()[0].equals(name)) {
                it.remove();
            }
        }
        // The replacement goes to the end of the list, so setParam can change the order of
        // parameters.
        addParam(name, value);
    }

    /**
     * A null value adds nothing.
     */
    public void addOptionalParam(String name, String value) {
        if (value != null) {
            addParam(name, value);
        }
    }

    /**
     * A null flag adds nothing.
     */
    public void addFlag(String name, Boolean flag) {
        if (flag != null) {
            addParam(name, flag ? "true" : "false");
        }
    }

    public String build() {
        StringBuilder result = new StringBuilder(url);
        for (int i = 0; i < params.size(); i++) {
            // The first pair gets '?' and later pairs '&'. With params a=1 and b="x y", the result
            // is base?a=1&b=x%20y, because a literal '+' is already encoded as %2B before spaces
            // are replaced.
            result.append(i == 0 ? '?' : '&').append(encode(params.get(i)[0])).append('=')
                .append(encode(params.get(i)[1]));
        }
        return result.toString();
    }

    private static String encode(String text) {
        try {
            // URLEncoder writes spaces as '+'; %20 reads the same in paths and queries.
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform is required to support UTF-8, so this branch is not expected to
            // run.
            throw new AssertionError(e);
        }
    }
}
