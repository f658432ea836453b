/*
 * Manages the watch's one shared Google API client link to the paired phone and sends it messages.
 * createApiClientFactory builds the static client, and connect starts the asynchronous connection.
 * When the connection succeeds, the connection callback asks for connected nodes; the first node
 * returned is stored in mNode and sent a LANGS_REQUEST at once. sendRequestToMobile refuses to
 * send until mNode is set and the client is connected. The asynchronous failure callbacks log a
 * wear-error analytics event through the shared AnalyticsManager.flurryMap, clearing it first, and
 * show a short toast.
 */
package com.fenbevan.android;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.fenbevan.android.workers.GfContextManager;
import com.fenbevan.android.workers.utils.AnalyticsManager;
import com.fenbevan.android.workers.utils.Utilities;

class GfWearApiClientFactory {
    /**
     * Used by every static method here and null until createApiClientFactory runs; connect calls
     * apiClient.connect() without a check, so that call must come first.
     */
    private static GoogleApiClient apiClient = null;
    /**
     * The target phone node, set only by the connected-nodes callback. sendRequestToMobile treats
     * null as not connected.
     */
    private static Node mNode;

    /**
     * Returns true when Play services are available and a connection attempt has started, not when
     * it has finished. The outcome arrives later through the connection callbacks.
     */
    static boolean connect() {
        boolean success = true;
        int servicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(GfContextManager.getAppContext());
        if (Utilities.debug) {
            Utilities.log("### GfWearApiClientFactory: connect: servicesAvailable = " + servicesAvailable);
        }
        if (servicesAvailable == ConnectionResult.SUCCESS) {
            apiClient.connect();
        } else {
            success = false;
            if (Utilities.debug) {
                Utilities.log("### GfWearApiClientFactory: connect: service not available");
            }
            Toast.makeText(GfContextManager.getAppContext(), "Error, Could not connect to the phone.", Toast.LENGTH_SHORT).show();
        }
        return success;
    }

    /**
     * Returns true once the message is handed to MessageApi, before delivery is known. A delivery
     * failure shows up only later in the result callback, as a wear-error event and a toast, so
     * the return value cannot reveal it.
     */
    static boolean sendRequestToMobile(final String path, final String dataString) {
        boolean success = false;
        if (Utilities.debug) {
            Utilities.log("### GfWearApiClientFactory: sendRequestToMobile: path = " + path + ", dataString = " + dataString + ", mNode = " + mNode);
        }
        if (mNode == null || apiClient == null || !apiClient.isConnected()) {
            if (Utilities.debug) {
                Utilities.log("### GfWearApiClientFactory: sendTextToTranslate: ERROR: not connected.");
            }
            Toast.makeText(GfContextManager.getAppContext(), "Error, not connected to phone.", Toast.LENGTH_SHORT).show();
        } else {
            // The payload bytes use the platform default charset. An empty dataString sends an
            // empty payload.
            Wearable.MessageApi.sendMessage(apiClient, mNode.getId(), path, dataString.getBytes()).setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                @Override
                public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {
                    if (Utilities.debug) {
                        Utilities.log("### GfWearApiClientFactory: sendRequestToMobile: onResult: sendMessageResult = " + sendMessageResult.getStatus());
                    }
                    if (sendMessageResult.getStatus().isSuccess()) {
                        if (Utilities.debug) {
                            Utilities.log("### GfWearApiClientFactory: sendRequestToMobile: success: status code: " + sendMessageResult.getStatus().getStatusCode());
                        }
                    } else {
                        // flurryMap is a shared static, so clearing it first drops keys left by
                        // earlier events.
                        AnalyticsManager.flurryMap.clear();
                        AnalyticsManager.flurryMap.put("path", path);
                        AnalyticsManager.flurryMap.put("dataString", dataString);
                        AnalyticsManager.flurryMap.put("error", sendMessageResult.getStatus().toString());
                        AnalyticsManager.logEvent("wear-error", AnalyticsManager.flurryMap);
                        if (Utilities.debug) {
                            Utilities.log("### GfWearApiClientFactory: sendRequestToMobile: Failed to send message with status = " + sendMessageResult.getStatus());
                        }
                        Toast.makeText(GfContextManager.getAppContext(), "Error: not connected to phone.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            success = true;
        }
        return success;
    }

    private static GoogleApiClient.ConnectionCallbacks getConnectionCallback() {
        return new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                if (Utilities.debug) {
                    Utilities.log("### GfWearApiClientFactory: onConnected: bundle = " + bundle);
                }
                // Looking up the nodes is asynchronous. Until its callback sets mNode,
                // sendRequestToMobile rejects sends as not connected.
                Wearable.NodeApi.getConnectedNodes(GfWearApiClientFactory.apiClient).setResultCallback(GfWearApiClientFactory.getNodeApiResultCallback());
                Wearable.NodeApi.addListener(GfWearApiClientFactory.apiClient, GfWearApiClientFactory.getNodeListener());
            }

            @Override
            public void onConnectionSuspended(int i) {
                if (Utilities.debug) {
                    Utilities.log("### GfWearApiClientFactory: onConnectionSuspended: i = " + i);
                }
            }
        };
    }

    /**
     * Each call replaces apiClient with a new, unconnected client, so connect must follow before
     * anything can be sent.
     */
    static void createApiClientFactory() {
        apiClient = new GoogleApiClient.Builder(GfContextManager.getAppContext()).addApi(Wearable.API).addConnectionCallbacks(getConnectionCallback()).addOnConnectionFailedListener(getConnectionFailedListener()).build();
        if (Utilities.debug) {
            Utilities.log("### GfWearApiClientFactory: onCreate: apiClient = " + apiClient);
        }
    }

    private static GoogleApiClient.OnConnectionFailedListener getConnectionFailedListener() {
        return new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                if (Utilities.debug) {
                    Utilities.log("##### GfWearApiClientFactory: ConnectionCallback onConnectionFailed: connectionResult = " + connectionResult);
                }
                AnalyticsManager.flurryMap.clear();
                AnalyticsManager.flurryMap.put("error", "onConnectionFailed:status=" + connectionResult.toString());
                AnalyticsManager.logEvent("wear-error", AnalyticsManager.flurryMap);
                Toast.makeText(GfContextManager.getAppContext(), "Error: not connected to phone!", Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Both peer events only log and leave mNode unchanged.
     */
    private static NodeApi.NodeListener getNodeListener() {
        return new NodeApi.NodeListener() {
            @Override
            public void onPeerConnected(Node node) {
                if (Utilities.debug) {
                    Utilities.log("### GfWearApiClientFactory: onPeerConnected: node = " + node);
                }
            }

            @Override
            public void onPeerDisconnected(Node node) {
                if (Utilities.debug) {
                    Utilities.log("### GfWearApiClientFactory: onPeerDisconnected: node = " + node);
                }
            }
        };
    }

    private static ResultCallback<? super NodeApi.GetConnectedNodesResult> getNodeApiResultCallback() {
        return new ResultCallback<NodeApi.GetConnectedNodesResult>() {
            @Override
            public void onResult(@NonNull NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
                if (Utilities.debug) {
                    Utilities.log("### GfWearApiClientFactory: getNodeApiResultCallback: onConnected: onResult: status = " + getConnectedNodesResult.getStatus() + ", nodes = " + getConnectedNodesResult.getNodes());
                }
                // When several nodes are connected, the first is taken; with two nodes listed,
                // index 0 becomes the target. A failed status or an empty list falls through to
                // the error reporting below.
                if (getConnectedNodesResult.getStatus().isSuccess() && getConnectedNodesResult.getNodes().size() > 0) {
                    GfWearApiClientFactory.mNode = getConnectedNodesResult.getNodes().get(0);
                    if (Utilities.debug) {
                        Utilities.log("### GfWearApiClientFactory: getNodeApiResultCallback: onConnected: onResult: mNode = " + String.valueOf(GfWearApiClientFactory.mNode));
                    }
                    // Sent with an empty payload. The phone answers on the same path with the
                    // language pair, which ListenerForPhone.handleLanguagesRequest applies.
                    GfWearApiClientFactory.sendRequestToMobile(ListenerForPhone.LANGS_REQUEST, "");
                    AnalyticsManager.flurryMap.clear();
                    // Timed, since ListenerForPhone ends it when the phone's pair arrives.
                    AnalyticsManager.logTimedEvent("wear-lang-request", AnalyticsManager.flurryMap);
                    // Returning here keeps a successful lookup from also reporting the error
                    // below.
                    return;
                }
                AnalyticsManager.flurryMap.clear();
                AnalyticsManager.flurryMap.put("error", "onConnected: 0 nodes, status=" + getConnectedNodesResult.getStatus().toString());
                AnalyticsManager.logEvent("wear-error", AnalyticsManager.flurryMap);
                Toast.makeText(GfContextManager.getAppContext(), "Error, not connected to phone.", Toast.LENGTH_SHORT).show();
            }
        };
    }
}
