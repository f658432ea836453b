// Stands in for ACRA (org.acra, a crash-reporting SDK): its error reporter only logs.
package org.acra;

public class ACRA {
    private static final ErrorReporter reporter = new ErrorReporter();

    public static ErrorReporter getErrorReporter() {
        return reporter;
    }
}
