/*
 * Fetches the advertising id and the limit-ad-tracking flag from the Play services identifier
 * service on a background thread. getAdvertisingInfo binds to that service with a
 * ServiceConnectionWaiter, blocks until onServiceConnected hands over the IBinder through a
 * one-slot queue, then wraps the binder in IdServiceProxy, which makes two Binder transactions
 * with hand-built Parcels. Both answers go into an immutable AdInfo. Once the bind succeeds, the
 * binding is released in a finally block whether the calls succeed or not.
 */
package me.lorlato.internal.adid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Retrieves the "Advertising ID" (AdId) from Google Play services.
 */
public final class AdvertisingIdClient {

    /**
     * Holder for the advertising id and the limit-ad-tracking flag.
     */
    public static final class AdInfo {
        private final String advertisingId;
        private final boolean limitAdTracking;

        /**
         * Package-private, so only code in this package creates instances; both fields are final,
         * so an AdInfo never changes after construction.
         */
        AdInfo(String advertisingId, boolean limitAdTracking) {
            this.advertisingId = advertisingId;
            this.limitAdTracking = limitAdTracking;
        }

        public String getAdvertisingId() {
            return advertisingId;
        }

        public boolean isLimitAdTracking() {
            return limitAdTracking;
        }
    }

    /**
     * Retrieves the user's advertising ID info. It must not be called from the main thread
     * because it blocks until the service is bound.
     */
    public static AdInfo getAdvertisingInfo(Context context) throws IOException {
        // Service connection callbacks arrive on the main thread, so blocking there in awaitBinder
        // would never receive the binder; this check fails fast instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(
                    "Cannot be called from the main thread");
        }

        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
            // A missing Play Store is ignored here
        }

        ServiceConnectionWaiter waiter = new ServiceConnectionWaiter();
        // The action together with setPackage makes an explicit intent aimed at the identifier
        // service, which bindService requires on current Android versions.
        Intent intent = new Intent(
                "com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // BIND_AUTO_CREATE starts the service if it is not running; a false return skips this
        // block, so nothing is unbound and the IOException at the end is thrown.
        if (context.bindService(intent, waiter, Context.BIND_AUTO_CREATE)) {
            try {
                // awaitBinder has no timeout, so this waits until the connection callback has put
                // the binder in the queue.
                IdServiceProxy service = new IdServiceProxy(waiter.awaitBinder());
                // The tracking query is sent with true as its argument; any RemoteException or
                // interruption from these steps becomes the IOException below, without its cause
                // attached.
                return new AdInfo(service.getAdvertisingId(),
                        service.isAdTrackingLimited(true));
            } catch (Exception exception) {
                throw new IOException("Google Play connection failed");
            } finally {
                // Runs after success and failure alike; both values are already read by then, so
                // the binder is no longer needed.
                context.unbindService(waiter);
            }
        }

        throw new IOException("Google Play connection failed");
    }

    private static final class ServiceConnectionWaiter implements ServiceConnection {
        /**
         * Capacity 1 holds the single binder passed from the callback thread to the waiting
         * caller; a second put would block until the slot is taken.
         */
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
        /**
         * Marks that awaitBinder has run, so each waiter hands out its binder at most once.
         */
        boolean taken = false;

        @Override public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.binderQueue.put(service);
            } catch (InterruptedException e) {}
        }

        @Override public void onServiceDisconnected(ComponentName name) {}

        public IBinder awaitBinder() throws InterruptedException {
            // A second call throws, because the queue only ever received one binder and a second
            // take would block.
            if (taken) {
                throw new IllegalStateException();
            }
            taken = true;
            return this.binderQueue.take();
        }
    }

    private static final class IdServiceProxy implements IInterface {

        /**
         * Remote end of the identifier service; each call writes the interface token and its
         * arguments, transacts, then reads the reply.
         */
        private IBinder binder;

        public IdServiceProxy(IBinder binder) {
            this.binder = binder;
        }

        public String getAdvertisingId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                // The remote side checks this descriptor before reading any arguments, so it must
                // match the service's interface exactly.
                data.writeInterfaceToken(
                        "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.binder.transact(1, data, reply, 0);
                // readException rethrows any exception the service wrote into the reply header, so
                // only a clean reply reaches readString.
                reply.readException();
                id = reply.readString();
            } finally {
                // Parcels come from a shared pool; recycling both in finally returns them even
                // when transact or readException throws.
                reply.recycle();
                data.recycle();
            }
            return id;
        }

        @Override
        public IBinder asBinder() {
            return this.binder;
        }

        public boolean isAdTrackingLimited(boolean flag)
                throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean limitAdTracking;
            try {
                data.writeInterfaceToken(
                        "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Booleans travel as ints: true is written as 1, false as 0.
                data.writeInt(flag ? 1 : 0);
                this.binder.transact(2, data, reply, 0);
                reply.readException();
                // Any nonzero int reads as true; a reply of 1 gives true and 0 gives false.
                limitAdTracking = 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return limitAdTracking;
        }
    }
}
