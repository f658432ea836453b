/*
 * SimpleCallback with an empty onDone, for calls that need a callback but no follow-up.
 */
package com.fenbevan.utils;

final class NoOpAction implements SimpleCallback {
    @Override // com.fenbevan.utils.SimpleCallback
    public void onDone() {
    }
}
