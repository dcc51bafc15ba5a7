/*
 * A Binder interface with two calls, ping and shutdown, built in the standard AIDL layout. Stub is
 * the service side: it checks the interface token and turns transaction codes into calls. Proxy is
 * the client side: it writes the token and transacts on a remote IBinder. Default does nothing.
 * Both sides must share DESCRIPTOR and the TRANSACTION_ codes. ping passes RemoteException to its
 * caller, while the proxy's shutdown catches it and prints it.
 */
package com.drarotix.qun;

import android.os.IBinder;
import android.os.RemoteException;

public interface StrongService extends android.os.IInterface {

    /**
     * Ping the service
     *
     * @throws RemoteException
     */
    void ping() throws RemoteException;

    /**
     * Shutdown the service
     *
     */
    void shutdown();

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends android.os.Binder implements com.drarotix.qun.StrongService {
        /**
         * Written by the proxy as the interface token and checked by enforceInterface, so both
         * processes must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.drarotix.qun.StrongService";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // attachInterface lets queryLocalInterface return this object to callers in the same
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            // Only user call codes have their token checked. System codes such as
            // INTERFACE_TRANSACTION arrive without one.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                // Answers a descriptor query with this interface's name.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_ping: {
                    this.ping();
                    // writeNoException writes the reply header that the proxy's readException
                    // expects.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_shutdown: {
                    this.shutdown();
                    reply.writeNoException();
                    return true;
                }
                default:
                    break;
            }
            // Codes not handled here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.drarotix.qun.StrongService {
            private android.os.IBinder remote;

            /**
             * Construct the proxy using remote binder.
             *
             * @param remote remote binder
             */
            /*package*/
            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public void ping() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes a two-way call that waits for the reply. readException then
                    // rethrows any exception reported by the service.
                    remote.transact(TRANSACTION_ping, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void shutdown() {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_shutdown, data, reply, 0);
                    reply.readException();
                } catch (RemoteException e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * ping is FIRST_CALL_TRANSACTION (1) and shutdown is the next code (2). Stub and Proxy
         * both use these values.
         */
        static final int TRANSACTION_ping = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_shutdown = FIRST_CALL_TRANSACTION + 1;
    }

    /**
     * A no-op implementation whose asBinder returns null.
     */
    class Default implements StrongService {
        @Override
        public void ping() {
        }

        @Override
        public void shutdown() {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
