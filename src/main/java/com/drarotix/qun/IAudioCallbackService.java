/*
 * Binder interface for playback-progress callbacks, built in the AIDL pattern: the receiver
 * subclasses Stub, asInterface hands a caller either that local object or a Proxy, and the Proxy
 * marshals onPlayback into a transaction that Stub.onTransact unmarshals. Both sides write and
 * read the descriptor, then a string and two ints in that order, so changing the argument list
 * means changing Proxy and onTransact together. Default is a do-nothing implementation that
 * returns no binder.
 */
package com.drarotix.qun;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAudioCallbackService extends IInterface {

    void onPlayback(String songPath, int progress, int total) throws RemoteException;

    /**
     * Default implementation for IAudioCallbackService. Override the methods
     * you want to receive call backs for
     */
    class Default implements IAudioCallbackService {
        @Override
        public void onPlayback(String songPath, int progress, int total) throws RemoteException {

        }


        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IAudioCallbackService {
        /**
         * The interface token written by the Proxy and checked by enforceInterface; a mismatch
         * makes the incoming call fail.
         */
        private static final String DESCRIPTOR = "com.drarotix.qun.IAudioCallbackService";
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(Stub.this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.drarotix.qun.IAudioCallbackService interface,
         * generating a proxy if needed.
         */
        public static com.drarotix.qun.IAudioCallbackService asInterface(IBinder objBinder) {
            if ((objBinder == null)) {
                return null;
            }
            // queryLocalInterface returns the object registered by attachInterface only when the
            // binder lives in this process, so same-process callers skip marshalling.
            IInterface iInterface = objBinder.queryLocalInterface(DESCRIPTOR);
            if (((iInterface != null) && (iInterface instanceof
                    com.drarotix.qun.IAudioCallbackService))) {
                return ((com.drarotix.qun.IAudioCallbackService) iInterface);
            }

            return new com.drarotix.qun.IAudioCallbackService.Stub.Proxy(objBinder);

        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Only user-defined codes carry an interface token; system codes such as
            // INTERFACE_TRANSACTION are exempt.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onPlayback: {
                    // The reads mirror the Proxy's writes: the string, then progress, then total.
                    String songName = data.readString();
                    int progress = data.readInt();
                    int total = data.readInt();
                    this.onPlayback(songName, progress, total);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }


        /**
         * onPlayback
         */
        static final int TRANSACTION_onPlayback = (IBinder.FIRST_CALL_TRANSACTION + 0);

        private static class Proxy implements com.drarotix.qun.IAudioCallbackService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPlayback(String songName, int progress,int total) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(songName);
                    data.writeInt(progress);
                    data.writeInt(total);

                    // Flags 0 make this a two-way call that blocks until the remote onTransact
                    // returns.
                    remote.transact(Stub.TRANSACTION_onPlayback, data, reply, 0);

                    // readException rethrows an exception that the remote side wrote in place of
                    // writeNoException.
                    reply.readException();

                } finally {
                    // Both parcels come from Parcel.obtain's pool and go back to it in finally,
                    // even if transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

}
