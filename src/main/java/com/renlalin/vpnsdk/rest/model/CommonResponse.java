package com.renlalin.vpnsdk.rest.model;

/**
 * Fields every backend answer carries; result is "success" when the call worked.
 */
public class CommonResponse {
    public String result;
    public String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
