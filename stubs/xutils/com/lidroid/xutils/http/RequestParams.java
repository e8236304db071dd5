/*
 * Stand-in for xUtils 2's RequestParams, which no registry here serves:
 * query-string parameters and form-encoded body parameters.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {

    private final StringBuilder query = new StringBuilder();
    private final StringBuilder body = new StringBuilder();

    public void addQueryStringParameter(String name, String value) {
        append(query, name, value);
    }

    /**
     * Only string name and value pairs are kept; this stub has no headers, file parameters or
     * entity body, unlike xUtils RequestParams.
     */
    public void addBodyParameter(String name, String value) {
        append(body, name, value);
    }

    private static void append(StringBuilder to, String name, String value) {
        try {
            to.append(to.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8"))
                    .append('=').append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The url with the parameters appended to its query string. */
    public String appendTo(String url) {
        if (query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /** The body parameters, form-encoded, or null when there are none. */
    public String getBody() {
        return body.length() == 0 ? null : body.toString();
    }
}
