// Stand-in for the Tappx SDK (com.tappx.sdk.android): why a load failed.
package com.tappx.sdk.android;

public enum TappxAdError { NO_FILL, NETWORK_ERROR, INTERNAL_ERROR, DEVELOPER_ERROR }
