/*
 * Defines a cross-process control interface for an audio player over Android Binder. Callers get
 * an implementation through Stub.asInterface, which returns the local object in the same process
 * or a Proxy that packs each call into a Parcel and sends it with a numeric transaction code. On
 * the receiving side Stub.onTransact checks the interface token, switches on the code, calls the
 * matching method of the concrete subclass and writes back the result or an exception marker. Both
 * sides must agree on the transaction numbers, the descriptor string and the order in which
 * arguments and results are written, and the _Parcel helpers supply the null-marked encoding used
 * for the snapshot key and the bean lists.
 */
package com.drarotix.qun;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.drarotix.qun.service.model.AudioRoomBean;
import com.drarotix.qun.service.model.AudioSnapshotKey;

import java.util.List;

public interface IAudioRoomService extends IInterface {
    int getBufferPercent();

    int getCurrentPosition();

    /**
     * Returns a raw List; across processes its elements are AudioRoomBean objects, because the
     * proxy rebuilds the reply with AudioRoomBean.CREATOR.
     */
    List getData();

    int getDuration();

    String getMediaName();

    String getMediaPath();

    String getRoomName();

    int getSeekWhenPrepared();

    float getVolume();

    boolean isPlaying();

    void next();

    void pause();

    void release();

    /**
     * The list travels as a typed list, so every element must be Parcelable, and the receiving
     * Stub rebuilds it as AudioRoomBean objects; a null key or list is sent as a null marker and
     * arrives as null.
     */
    void saveSnapshot(AudioSnapshotKey key, List list);

    /**
     * Whatever int the implementation returns is passed back to the caller unchanged.
     */
    int seekTo(int msec);

    void setDataSource(String url);

    void setVolume(float volume);

    void start();

    void stop();

    boolean isReady();

    /**
     * Base class for the service side: subclasses supply the player methods, and the inherited
     * onTransact turns incoming Binder transactions into calls on them.
     */
    public static abstract class Stub extends Binder implements IAudioRoomService {
        /**
         * Every proxy call writes this token first and onTransact checks it with enforceInterface,
         * so the string must be identical in both processes.
         */
        private static final String DESCRIPTOR = "com.drarotix.qun.IAudioRoomService";
        /**
         * The codes do not follow the order of the interface declarations, and Proxy passes the
         * same numbers as literals, so changing a constant here means changing the matching
         * literal in Proxy too.
         */
        static final int TRANSACTION_getBufferPercent = 19;
        static final int TRANSACTION_getCurrentPosition = 6;
        static final int TRANSACTION_getData = 11;
        static final int TRANSACTION_getDuration = 5;
        static final int TRANSACTION_getMediaName = 13;
        static final int TRANSACTION_getMediaPath = 14;
        static final int TRANSACTION_getRoomName = 15;
        static final int TRANSACTION_getSeekWhenPrepared = 8;
        static final int TRANSACTION_getVolume = 17;
        static final int TRANSACTION_isPlaying = 4;
        static final int TRANSACTION_next = 10;
        static final int TRANSACTION_pause = 2;
        static final int TRANSACTION_release = 9;
        static final int TRANSACTION_saveSnapshot = 12;
        static final int TRANSACTION_seekTo = 7;
        static final int TRANSACTION_setDataSource = 16;
        static final int TRANSACTION_setVolume = 18;
        static final int TRANSACTION_start = 1;
        static final int TRANSACTION_stop = 3;
        static final int TRANSACTION_isReady = 20;

        private static class Proxy implements IAudioRoomService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void start() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flag 0 makes the call block until the service has replied, so _reply is
                    // already filled when transact returns.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // Rethrows an exception that the service side wrote instead of calling
                    // writeNoException; this must come before any result is read from _reply.
                    _reply.readException();
                } catch (RemoteException e) {
                    // Rethrows the checked RemoteException unchecked, because the interface
                    // methods declare no throws clause.
                    throw sneakyThrow(e);
                } finally {
                    // Both parcels go back to the pool on every path, including after an
                    // exception, and must not be touched afterwards.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pause() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stop() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isPlaying() {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    // Booleans travel as an int, and any non-zero value is read as true;
                    // onTransact writes 1 or 0.
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getDuration() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCurrentPosition() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int seekTo(int msec) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The argument sits between the token and the end of the parcel, where
                    // onTransact reads it with readInt before calling seekTo.
                    _data.writeInt(msec);
                    this.mRemote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getSeekWhenPrepared() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(8, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void release() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(9, _data, _reply, 0);
                    _reply.readException();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void next() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(10, _data, _reply, 0);
                    _reply.readException();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List getData() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(11, _data, _reply, 0);
                    _reply.readException();
                    // Decodes the size-prefixed list that onTransact writes with
                    // _Parcel.writeList; a size of -1 gives null instead of an empty list.
                    List _result = _reply.createTypedArrayList(AudioRoomBean.CREATOR);
                    return _result;
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void saveSnapshot(AudioSnapshotKey key, List list) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The key goes first and the list second, the same order onTransact reads them
                    // in; swapping these writes would misalign the parcel for the service.
                    _Parcel.writeParcelable(_data, key, 0);
                    _Parcel.writeList(_data, list, 0);
                    this.mRemote.transact(12, _data, _reply, 0);
                    _reply.readException();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getMediaName() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(13, _data, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getMediaPath() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(14, _data, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getRoomName() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(15, _data, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDataSource(String url) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // writeString accepts null, so a null url reaches the service as null.
                    _data.writeString(url);
                    this.mRemote.transact(16, _data, _reply, 0);
                    _reply.readException();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public float getVolume() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(17, _data, _reply, 0);
                    _reply.readException();
                    // The float is read with readFloat to match the writeFloat in onTransact;
                    // mixing int and float reads would return the wrong bits.
                    float _result = _reply.readFloat();
                    return _result;
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setVolume(float volume) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeFloat(volume);
                    this.mRemote.transact(18, _data, _reply, 0);
                    _reply.readException();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getBufferPercent() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(19, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isReady() {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(20, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            // Rethrows a checked exception without declaring it.
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }

        /**
         * Attaching this object under the descriptor makes queryLocalInterface return it within
         * the same process, which lets asInterface skip the Proxy.
         */
        public Stub() {
            attachInterface(this, Stub.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when the binder lives in this process,
         * and otherwise a new Proxy, so same-process calls run directly with no parcels at all.
         */
        public static IAudioRoomService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(Stub.DESCRIPTOR);
            if (iin == null || !(iin instanceof IAudioRoomService)) {
                return new Proxy(obj);
            }
            return (IAudioRoomService) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes in the user range, 1 up to IBinder.LAST_CALL_TRANSACTION, must carry the
            // interface token; the system code handled at the end of the switch is answered
            // without it.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(Stub.DESCRIPTOR);
            }
            int _result;
            // Each case reads its arguments in the order Proxy wrote them, calls the subclass
            // method, writes the no-exception marker and then the result, returning true to signal
            // the code was handled.
            switch (code) {
                case TRANSACTION_start /*1*/:
                    start();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_pause /*2*/:
                    pause();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stop /*3*/:
                    stop();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isPlaying /*4*/:
                    boolean _result2 = isPlaying();
                    reply.writeNoException();
                    reply.writeInt(_result2 ? 1 : 0);
                    return true;
                case TRANSACTION_getDuration /*5*/:
                    int _result3 = getDuration();
                    reply.writeNoException();
                    reply.writeInt(_result3);
                    return true;
                case TRANSACTION_getCurrentPosition /*6*/:
                    int _result4 = getCurrentPosition();
                    reply.writeNoException();
                    reply.writeInt(_result4);
                    return true;
                case TRANSACTION_seekTo /*7*/:
                    int _result5 = seekTo(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result5);
                    return true;
                case TRANSACTION_getSeekWhenPrepared /*8*/:
                    int _result6 = getSeekWhenPrepared();
                    reply.writeNoException();
                    reply.writeInt(_result6);
                    return true;
                case TRANSACTION_release /*9*/:
                    release();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_next /*10*/:
                    next();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getData /*11*/:
                    List _result7 = getData();
                    reply.writeNoException();
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE and is passed on to each
                    // element's writeToParcel.
                    _Parcel.writeList(reply, _result7, 1);
                    return true;
                case TRANSACTION_saveSnapshot /*12*/:
                    // The key is read with its presence marker first, then the size-prefixed list,
                    // mirroring the order used by the proxy's writes.
                    saveSnapshot((AudioSnapshotKey) _Parcel.readParcelable(data, AudioSnapshotKey.CREATOR), data.createTypedArrayList(AudioRoomBean.CREATOR));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getMediaName /*13*/:
                    String _result8 = getMediaName();
                    reply.writeNoException();
                    reply.writeString(_result8);
                    return true;
                case TRANSACTION_getMediaPath /*14*/:
                    String _result9 = getMediaPath();
                    reply.writeNoException();
                    reply.writeString(_result9);
                    return true;
                case TRANSACTION_getRoomName /*15*/:
                    String _result10 = getRoomName();
                    reply.writeNoException();
                    reply.writeString(_result10);
                    return true;
                case TRANSACTION_setDataSource /*16*/:
                    setDataSource(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getVolume /*17*/:
                    float _result11 = getVolume();
                    reply.writeNoException();
                    reply.writeFloat(_result11);
                    return true;
                case TRANSACTION_setVolume /*18*/:
                    setVolume(data.readFloat());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getBufferPercent /*19*/:
                    int _result12 = getBufferPercent();
                    reply.writeNoException();
                    reply.writeInt(_result12);
                    return true;
                case TRANSACTION_isReady /*20*/:
                    boolean _result13 = isReady();
                    reply.writeNoException();
                    // Encodes the boolean as 1 or 0, the same form used for isPlaying and expected
                    // by the proxy's non-zero test.
                    if (_result13) {
                        _result = 1;
                    } else {
                        _result = 0;
                    }
                    reply.writeInt(_result);
                    return true;
                // This is IBinder.INTERFACE_TRANSACTION: the reply is the descriptor alone, so a
                // caller can learn which interface this binder implements.
                case 1598968902:
                    reply.writeString(Stub.DESCRIPTOR);
                    return true;
                default:
                    // Codes not listed above fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Encoding helpers shared by Proxy and Stub: each object is preceded by a presence int and
     * each list by its size, so null values survive the trip.
     */
    public class _Parcel {
        private static Object readTypedObject(Parcel in, Parcelable.Creator c) {
            // Reads the presence marker written by writeTypedObject; 0 means the value was null
            // and no payload follows.
            if (in.readInt() != 0) {
                return c.createFromParcel(in);
            }
            return null;
        }

        private static void writeTypedObject(Parcel parcel, Parcelable value, int parcelableFlags) {
            // Writes 1 followed by the object's own fields, or just 0 for null, so the reader
            // knows whether to call the creator.
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
                return;
            }
            parcel.writeInt(0);
        }

        private static void writeTypedList(Parcel dest, List val, int flags) {
            // A null list is written as -1, which differs from an empty list: that writes 0 and
            // nothing else.
            if (val == null) {
                dest.writeInt(-1);
                return;
            }
            // For two beans the parcel receives 2, then 1 and the first bean's fields, then 1 and
            // the second bean's fields; each element is cast to Parcelable, so a non-Parcelable
            // entry throws ClassCastException.
            int N = val.size();
            dest.writeInt(N);
            for (int i = 0; i < N; i++) {
                writeTypedObject(dest, (Parcelable) val.get(i), flags);
            }
        }

        /**
         * These package-visible wrappers are the entry points used by Proxy and Stub; they
         * delegate to the private typed helpers above.
         */
        static Object readParcelable(Parcel parcel, Parcelable.Creator value) {
            return readTypedObject(parcel, value);
        }

        static void writeParcelable(Parcel parcel, Parcelable value, int parcelableFlags) {
            writeTypedObject(parcel, value, parcelableFlags);
        }

        static void writeList(Parcel parcel, List value, int parcelableFlags) {
            writeTypedList(parcel, value, parcelableFlags);
        }
    }

    /**
     * Implementation with no behaviour: the actions do nothing and the queries return 0, false or
     * null.
     */
    class Default implements IAudioRoomService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public boolean isReady() {
            return false;
        }

        @Override
        public void setDataSource(String url) {}

        @Override
        public void saveSnapshot(AudioSnapshotKey key, List list) {}

        @Override
        public int getCurrentPosition() {
            return 0;
        }

        @Override
        public List getData() {
            // Returns null rather than an empty list, so a caller holding this implementation must
            // handle null.
            return null;
        }

        @Override
        public int getDuration() {
            return 0;
        }

        @Override
        public String getMediaPath() {
            return null;
        }

        @Override
        public int getSeekWhenPrepared() {
            return 0;
        }

        @Override
        public String getRoomName() {
            return null;
        }

        @Override
        public boolean isPlaying() {
            return false;
        }

        @Override
        public float getVolume() {
            return 0.0F;
        }

        @Override
        public void release() {}

        @Override
        public void next() {}

        @Override
        public void pause() {}

        @Override
        public String getMediaName() {
            return null;
        }

        @Override
        public int getBufferPercent() {
            return 0;
        }

        @Override
        public int seekTo(int msec) {
            return 0;
        }

        @Override
        public void start() {}

        @Override
        public void stop() {}

        @Override
        public void setVolume(float volume) {}
    }
}
