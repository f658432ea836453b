/*
 * Continues the SMS flow after the READ_SMS request: whether the permission was already held or
 * has just been granted, it opens the SMS picker. A denial only logs.
 */
package com.fenbevan.android.translator.settings;

import com.fenbevan.utils.Logger;
import com.fenbevan.utils.PermissionUtils;

final class SmsPermissionCallback implements PermissionUtils.PermissionCallback {

    @Override
    public void hasPermissions() {
        if (Logger.enabled)
            Logger.log("##### SMSHelper: hasPermissions");
        SmsHelper.showSmsPicker();
    }

    /**
     * A denial ends the flow here, and the timed sms analytics event is not ended.
     */
    @Override
    public void onPermissionDenied(boolean permanently) {
        if (Logger.enabled)
            Logger.log("##### SMSHelper: onPermissionDenied: permanentlyDenied = " + permanently);
    }

    @Override
    public void onPermissionGranted() {
        if (Logger.enabled)
            Logger.log("##### SMSHelper: onPermissionGranted");
        SmsHelper.showSmsPicker();
    }
}
