// Stand-in for AppLovin MAX's ad error.
package com.applovin.mediation;

public final class MaxError {
    /** The code MAX reports when no network has an ad to serve. */
    public static final int NO_FILL = 204;

    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
