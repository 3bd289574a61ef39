/*
 * Plain stand-in for the old AMap SDK's checked exception (the SDK is not served by any
 * registry).
 */
package com.amap.mapapi.core;

public class AMapException extends Exception {
    private static final long serialVersionUID = 1L;

    public AMapException(String message) {
        super(message);
    }
}
