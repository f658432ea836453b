/*
 * Drives SMS translation: translateSms counts uses and starts a timed analytics event, then either
 * shows an upgrade prompt or asks for the READ_SMS permission. SmsPermissionCallback calls
 * showSmsPicker once the permission is held, and showSmsPicker lists recent inbox message bodies
 * in a dialog. SmsPickListener or SmsCancelListener then ends the same timed event. The analytics
 * params map is shared, so each use clears it first.
 */
package com.fenbevan.android.translator.settings;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.DialogHelper;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.PermissionUtils;
import com.fenbevan.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public abstract class SmsHelper {
    public static void translateSms() {
        // The count starts at 1, so the first call reports 1 and stores 2.
        int smsUsageCount = AppPreferences.getInt("smsUsageCount", 1);
        AppPreferences.putInt("smsUsageCount", smsUsageCount + 1);
        AnalyticsManager.params.clear();
        AnalyticsManager.params.put("package", Utilities.packageName);
        AnalyticsManager.params.put("build", "" + Build.VERSION.SDK_INT);
        AnalyticsManager.params.put("sms_usage_count", "" + smsUsageCount);
        AnalyticsManager.startTimedEvent("sms", AnalyticsManager.params);

        // Only one package id gets the feature; every other build shows an Update prompt that
        // opens the market URL, and the flow stops there.
        if (!Utilities.packageName.equals("com.fenbevan.android.translator.enes.b")) {
            final String url = Utilities.getMarketUrl(true);
            String text = "SMS Translation feature is available on 'Talking Translator Pro' from App store!";
            DialogHelper.showDialogOnTopActivity(text, "Update", new OpenUrlClickListener(url));
            return;
        }
        requestSmsPermission();
    }

    static void showSmsPicker() {
        List<String> messages = null;
        try {
            // Any exception while reading falls back to an empty list, which the next step turns
            // into a placeholder row.
            messages = readRecentSms(AppContext.getAppContext(), 15);
        } catch (Exception e) {
            messages = new ArrayList<String>();
            if (Logger.enabled) Logger.logException(e);
        }
        // With no messages, a single placeholder string is listed, and picking it sends that text
        // to the translator.
        if (messages.size() == 0) {
            String message = AppContext.getCurrentActivity().getString(R.string.message_sms_no_found);
            messages.add(message);
        }
        // toArray with a zero-length array allocates one of the right size.
        String[] items = new String[] {};
        items = messages.toArray(items);
        Context context = AppContext.getCurrentActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.message_pick_message));
        builder.setItems(items, new SmsPickListener(items));
        builder.setOnCancelListener(new SmsCancelListener());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private static void requestSmsPermission() {
        if (Logger.enabled)
            Logger.log("##### SMSHelper: handleMarshMellowOrNewer");

        PermissionUtils.PermissionCallback callback = new SmsPermissionCallback();

         String message = "To translate SMS, the app needs permission to read SMS.";
        PermissionUtils.requestPermission(AppContext.getCurrentActivity(),
                Manifest.permission.READ_SMS, message, callback);
    }

    private static List<String> readRecentSms(Context context, int smsCount) {
        // The inbox is read through the SMS content URI, so this needs the READ_SMS permission
        // requested earlier.
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null);
        List<String> sms = new ArrayList<String>();
        while (cursor.moveToNext()) {
            String body = cursor.getString(cursor.getColumnIndex("body"));
            sms.add(body);
            // The check runs after adding, so up to smsCount + 1 bodies are returned, e.g. 16 for
            // the 15 that showSmsPicker asks for.
            if (sms.size() > smsCount)
                break;
        }
        cursor.close();
        return sms;
    }
}
