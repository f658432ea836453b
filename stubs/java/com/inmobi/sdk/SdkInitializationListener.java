// Stand-in for the InMobi SDK (com.inmobi.sdk): told when initialisation ends (null: no error).
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
