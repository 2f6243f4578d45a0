// Stand-in for the security guard SDK's error (the SDK is not served by any registry; the vendor
// ships it as local archives with native libraries).
package com.alibaba.wireless.security.jaq;

public class JAQException extends Exception {
    private final int errorCode;

    public JAQException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
