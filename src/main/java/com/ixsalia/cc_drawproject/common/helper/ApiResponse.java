package com.ixsalia.cc_drawproject.common.helper;

/**
 * The state and message that every server answer carries; 200 is success.
 */
public class ApiResponse {
    private int state;
    private String message;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
