/*
 * Unchecked exception that carries the server's numeric error code beside its message, so error
 * handlers can branch on getErrorCode.
 */
package com.nortara.sya.base;

/**
 * A failure the server reported with its own code (1001 not logged in, 1008 parse error, 30000
 * other); BaseObserver maps the code to the message it shows.
 */
public class ApiException extends RuntimeException {

    private final int errorCode;

    public ApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
