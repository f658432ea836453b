// Stand-in for Play services' Result (not rebuilt): the outcome of a pending call.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
