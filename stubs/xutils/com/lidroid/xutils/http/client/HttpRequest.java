/*
 * Stand-in for xUtils 2's HttpRequest, which no registry here serves:
 * only the method the app sends with.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * Only POST exists here; xUtils also defines GET and the other methods.
         */
        POST
    }
}
