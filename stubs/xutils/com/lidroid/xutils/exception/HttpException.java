/*
 * Stand-in for xUtils 2's HttpException, which no registry here serves:
 * only what the app calls.
 */
package com.lidroid.xutils.exception;

/**
 * Carries no exception code, unlike the xUtils HttpException.
 */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
