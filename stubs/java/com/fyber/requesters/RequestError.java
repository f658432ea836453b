// Stand-in for the Fyber SDK (com.fyber.requesters): why a request failed. The stand-in's
// requests never fail this way, so it names no error.
package com.fyber.requesters;

public enum RequestError {
    ;

    public String getDescription() {
        return name();
    }
}
