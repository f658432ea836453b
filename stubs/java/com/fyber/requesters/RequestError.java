// Stand-in for the Fyber SDK (com.fyber.requesters): why a request failed.
package com.fyber.requesters;

public enum RequestError {
    DEVICE_NOT_SUPPORTED("The device is not supported"),
    CONNECTION_ERROR("Connection error"),
    UNKNOWN_ERROR("Unknown error");

    private final String description;

    RequestError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
