// Stands in for the device's download service, which Robolectric's DownloadManager never runs:
// fetches each new request's URL (the local stand-in service), writes it to the request's
// destination, sets its status and broadcasts ACTION_DOWNLOAD_COMPLETE, as the system would.
package localservice;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public final class DownloadCompleter {
    /** The requests already completed (by identity: each test's download manager counts from 1 again). */
    private static final Set<DownloadManager.Request> done = new HashSet<>();

    private DownloadCompleter() {
    }

    /** Completes the requests enqueued since the last call; call it from the main thread. */
    public static void completePending() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager shadow = Shadow.extract(app.getSystemService(Context.DOWNLOAD_SERVICE));
        for (long id = 0; id <= shadow.getRequestCount() + 1; id++) {
            DownloadManager.Request request = shadow.getRequest(id);
            if (request == null || !done.add(request)) {
                continue;
            }
            ShadowDownloadManager.ShadowRequest shadowRequest = Shadow.extract(request);
            int status = DownloadManager.STATUS_FAILED;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(shadowRequest.getUri().toString()).openConnection();
                if (connection.getResponseCode() == 200 && shadowRequest.getDestination() != null) {
                    try (InputStream in = connection.getInputStream();
                         FileOutputStream out = new FileOutputStream(new File(shadowRequest.getDestination().getPath()))) {
                        in.transferTo(out);
                    }
                    status = DownloadManager.STATUS_SUCCESSFUL;
                }
            } catch (java.io.IOException e) {
                // a failed download, as the system reports it
            }
            shadowRequest.setStatus(status);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }
}
