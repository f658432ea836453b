package com.fenbevan.android.workers.offline;

import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.HttpManager;
import com.fenbevan.utils.IoUtils;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.Utilities;
import com.fenbevan.utils.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

import okhttp3.Response;

/**
 * Downloads a package's zip, checks it against the catalogue's digest, unpacks and installs it,
 * on a worker thread; listeners are called on the main thread.
 */
final class DownloadTask {

    private final OfflineService service;
    /** Set once the task was cancelled or has finished, so the service starts a new one. */
    volatile boolean cancelled;
    final List<ProgressListener> progressListeners = new CopyOnWriteArrayList<>();
    final List<Continuation> continuations = new CopyOnWriteArrayList<>();
    final List<CompletionListener> completionListeners = new CopyOnWriteArrayList<>();
    private Future<?> future;
    private volatile boolean started;

    DownloadTask(OfflineService service) {
        this.service = service;
    }

    void cancel(boolean interrupt) {
        cancelled = true;
        // A task cancelled before it ran never reaches its own finish.
        if ((future == null || future.cancel(interrupt)) && !started) finish();
    }

    void execute(Void unused) {
        future = Utilities.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                started = true;
                try {
                    install(download());
                    post(null);
                } catch (Throwable e) {
                    if (Logger.enabled) Logger.log("### DownloadTask: " + service.bundle.url + " failed: " + e);
                    post(e);
                } finally {
                    finish();
                }
            }
        });
    }

    private File download() throws Exception {
        File zip = new File(service.getCacheDir(), service.bundle.code + ".zip");
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (Response response = HttpManager.getResponse(AppPreferences.serviceUrl(service.bundle.url))) {
            long length = response.body().contentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(zip)) {
                byte[] buf = new byte[16384];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (cancelled) throw new InterruptedException("cancelled");
                    out.write(buf, 0, n);
                    digest.update(buf, 0, n);
                    done += n;
                    int percent = length > 0 ? (int) (done * 90 / length) : 0;
                    if (percent != lastPercent) progress(lastPercent = percent);
                }
            }
        }
        // An empty digest in the catalogue means the package is not checked.
        if (service.bundle.data.length > 0 && !Arrays.equals(service.bundle.data, digest.digest())) {
            throw new IOException("package " + service.bundle.code + " does not match its digest");
        }
        return zip;
    }

    private void install(File zip) throws IOException {
        if (service.packageDir.exists()) IoUtils.deleteRecursively(service.packageDir);
        ZipUtils.extract(zip, service.packageDir, null);
        zip.delete();
        synchronized (service) {
            if (service.installDir.exists()) IoUtils.deleteRecursively(service.installDir);
            service.installDir.getParentFile().mkdirs();
            if (!service.packageDir.renameTo(service.installDir)) {
                throw new IOException("cannot install " + service.bundle.code);
            }
            service.prefs.putString("installed-type", service.bundle.type);
            service.prefs.putString("installed-code", service.bundle.code);
            service.prefs.putLong("installed-version", service.bundle.version);
            service.installed = new InstallInfo(service.bundle.type, service.bundle.code, service.installDir, service.bundle.version);
            service.pending = null;
            service.markUsed();
        }
        progress(100);
    }

    private void finish() {
        cancelled = true;
        synchronized (service) {
            if (service.task == this) service.task = null;
            service.notifyAll();
        }
    }

    private void progress(final int percent) {
        Utilities.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ProgressListener l : progressListeners) l.onProgress(percent);
            }
        });
    }

    private void post(final Throwable error) {
        Utilities.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    for (Continuation c : continuations) c.onInstall();
                } else {
                    for (CompletionListener c : completionListeners) c.onError(error);
                }
            }
        });
    }
}
