/*
 * Stand-in for xUtils 2's ResponseInfo, which no registry here serves:
 * only the result the app reads.
 */
package com.lidroid.xutils.http;

/**
 * Holds only the result; xUtils also exposes the status code and headers.
 */
public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
