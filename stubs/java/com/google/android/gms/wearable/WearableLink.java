// Part of the Play services wearable stand-in: the device link, carried in this one process.
// The watch app and the phone app are built into one application here, so each listener service
// in the manifest names the device it runs on with the meta-data "wearable.node" (for example
// "phone" or "watch"); the node ids are those names. A client built inside a listener service is
// on that service's device; any other client is the watch app's (on the phone, only the listener
// service talks to the watch). A node is connected while at least one enabled listener service
// runs on it; a message to it is handed to those services' onMessageReceived on the main thread.
package com.google.android.gms.wearable;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class WearableLink {
    static final String NODE_META_DATA = "wearable.node";
    static final String DEFAULT_CLIENT_NODE = "watch";

    private static final AtomicInteger requestIds = new AtomicInteger();
    private static final Map<String, WearableListenerService> running = new HashMap<>();
    private static Context runningIn;

    private WearableLink() {
    }

    /** Enabled listener services by class name, with the node each runs on. */
    private static Map<String, String> listenerNodes(Context context) {
        Map<String, String> nodes = new LinkedHashMap<>();
        PackageManager pm = context.getPackageManager();
        PackageInfo info;
        try {
            info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES | PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return nodes;
        }
        if (info.services == null) {
            return nodes;
        }
        for (ServiceInfo service : info.services) {
            if (service.metaData == null || service.metaData.getString(NODE_META_DATA) == null) {
                continue;
            }
            int state = pm.getComponentEnabledSetting(new ComponentName(context, service.name));
            boolean enabled = state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    || (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && service.enabled);
            if (enabled) {
                nodes.put(service.name, service.metaData.getString(NODE_META_DATA));
            }
        }
        return nodes;
    }

    static String clientNode(GoogleApiClient client) {
        Context context = client.getContext();
        if (context instanceof WearableListenerService) {
            String node = listenerNodes(context).get(context.getClass().getName());
            if (node != null) {
                return node;
            }
        }
        return DEFAULT_CLIENT_NODE;
    }

    static List<Node> connectedNodes(GoogleApiClient client) {
        String own = clientNode(client);
        List<Node> nodes = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (String node : listenerNodes(client.getContext()).values()) {
            if (!node.equals(own) && !seen.contains(node)) {
                seen.add(node);
                nodes.add(new LinkNode(node));
            }
        }
        return nodes;
    }

    /** Returns the request id, or -1 when no device with that id is connected. */
    static int send(GoogleApiClient client, final String nodeId, final String path, final byte[] data) {
        final Context context = client.getContext().getApplicationContext();
        final String source = clientNode(client);
        final List<String> targets = new ArrayList<>();
        for (Map.Entry<String, String> listener : listenerNodes(context).entrySet()) {
            // Every enabled listener on the target node gets the message whatever its path,
            // whereas Play services hands it only to services whose declared filter matches.
            if (listener.getValue().equals(nodeId) && !nodeId.equals(source)) {
                targets.add(listener.getKey());
            }
        }
        if (targets.isEmpty()) {
            return -1;
        }
        final int requestId = requestIds.incrementAndGet();
        final MessageEvent event = new MessageEvent() {
            public String getPath() { return path; }
            public byte[] getData() { return data; }
            public String getSourceNodeId() { return source; }
            public int getRequestId() { return requestId; }
            @Override
            public String toString() { return "MessageEvent[" + path + " from " + source + "]"; }
        };
        // Delivery runs on the main thread, whereas Play services calls a listener service's
        // onMessageReceived on a background thread, so listener code that blocks here stalls the
        // UI.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String target : targets) {
                    service(context, target).onMessageReceived(event);
                }
            }
        });
        return requestId;
    }

    /** One running instance per listener service, created on first use, as the system binds one. */
    private static synchronized WearableListenerService service(Context context, String className) {
        // Instances are kept until the context changes and are then dropped without onDestroy,
        // while Android calls onDestroy once it stops a bound service.
        if (context != runningIn) {
            running.clear();
            runningIn = context;
        }
        WearableListenerService service = running.get(className);
        if (service == null) {
            try {
                service = (WearableListenerService) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot start listener service " + className, e);
            }
            service.attachTo(context);
            service.onCreate();
            running.put(className, service);
        }
        return service;
    }

    private static final class LinkNode implements Node {
        private final String id;

        LinkNode(String id) {
            this.id = id;
        }

        public String getId() { return id; }
        public String getDisplayName() { return id; }
        public boolean isNearby() { return true; }

        @Override
        public String toString() { return "Node[" + id + "]"; }
    }
}
