/*
 * Requests Android runtime permissions through the EasyPermissions library and reports the outcome
 * to a caller-supplied callback. requestPermissions stores the request in static fields, then
 * either answers at once when all permissions are held or starts the system prompt. The results
 * come back through requestPermissionsResult, which EasyPermissions routes to this class's granted
 * and denied handlers. A permanent denial with a rationale also opens a dialog that leads to the
 * app's settings screen.
 */
package com.fenbevan.android.workers.utils;

import android.support.annotation.NonNull;

import com.fenbevan.android.workers.GfContextManager;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * One instance receives EasyPermissions callbacks. The callback, rationale and permissions are
 * static, so a newer request overwrites those of a pending one.
 */
public class PermissionsManager implements EasyPermissions.PermissionCallbacks{

    private static PermissionsManager permissionsManager = new PermissionsManager();
    /**
     * Request code passed to EasyPermissions for every request made here.
     */
    private static final int MY_PERMISSIONS_REQUEST = 76;
    private static PermissionsCallback _permissionsCallback;
    private static String _rationaleMessage;
    private static String[] _permissions;

    private PermissionsManager(){
    }

    public static void requestPermission(String permission, String rationaleMessage, PermissionsCallback permissionsCallback) {
        String[] permissions = {permission};
        requestPermissions(permissions, rationaleMessage, permissionsCallback);
    }

	public static void requestPermissions(final String[] permissions, final String rationaleMessage, final PermissionsCallback permissionsCallback) {

        _permissionsCallback = permissionsCallback;
        _rationaleMessage = rationaleMessage;
        _permissions = permissions;

        // While the activity is finishing nothing happens, not even a callback.
        if(!GfContextManager.getActivity().isFinishing()) {
            if (EasyPermissions.hasPermissions(GfContextManager.getActivity(), permissions)) {
                // Permissions already held are answered synchronously through hasPermissions, not
                // onPermissionGranted.
                permissionsCallback.hasPermissions();

            } else {
                //ask for all permissions
                try{
                    // A failure to start the prompt is only printed; the callback then gets no
                    // answer.
                    EasyPermissions.requestPermissions(GfContextManager.getActivity(), rationaleMessage, MY_PERMISSIONS_REQUEST, permissions);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public static void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the raw results to EasyPermissions with the singleton as receiver, which then
        // calls onPermissionsGranted, onPermissionsDenied or both.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionsManager);
    }

    /**
     * Left empty; results arrive through the EasyPermissions callbacks below.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
    }


    @Override
    public void onPermissionsGranted(
            int requestCode,
            List<String> list) {
        // A partial grant also reaches onPermissionsDenied, which reports it.
        if(_permissionsCallback != null && list.containsAll(Arrays.asList(_permissions)))
            _permissionsCallback.onPermissionGranted();
    }

    @Override
    public void onPermissionsDenied(
            int requestCode,
            List<String> list) {

        // True when a permission in the denied list was refused for good, so the system prompt
        // cannot show it again.
        final boolean isPermissionDenied = EasyPermissions.somePermissionPermanentlyDenied(GfContextManager.getActivity(), list);
        try {
            // The settings dialog appears only when a rationale was given; it uses request code
            // 8910, separate from the request code above.
            if (isPermissionDenied && _rationaleMessage != null) {
                new AppSettingsDialog.Builder(GfContextManager.getActivity())
                        .setTitle("Permission required")
                        .setRationale(_rationaleMessage)
                        .setPositiveButton("Open Settings")
                        .setNegativeButton("Cancel")
                        .setRequestCode(8910)
                        .build()
                        .show();
            }

            if (_permissionsCallback != null) {
                // hardDeny tells the caller whether the denial was permanent.
                _permissionsCallback.onPermissionDenied(isPermissionDenied);
            }
        }catch(Exception e){
            // Any error from the dialog or the callback is reported as an Exception event with its
            // stack trace.
            AnalyticsManager.flurryMap.clear();
            AnalyticsManager.addStackTraceToMap(e);
            AnalyticsManager.logEvent("Exception", AnalyticsManager.flurryMap);
            e.printStackTrace();
        }
    }

    /**
     * hasPermissions answers a request that needed no prompt; onPermissionGranted follows a prompt
     * in which all were granted; onPermissionDenied follows any denial.
     */
    public interface PermissionsCallback {
        void hasPermissions();
        void onPermissionGranted();
        void onPermissionDenied(boolean hardDeny);
    }

}
