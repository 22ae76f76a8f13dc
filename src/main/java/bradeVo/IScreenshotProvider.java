/*
 * Defines a Binder IPC contract with two calls, an availability check and a screenshot request
 * that returns a string, plus the Stub and Proxy pair that carries them between processes. A
 * caller turns a received IBinder into the interface through Stub.asInterface. The Proxy writes
 * the interface token into a Parcel, sends a numbered transaction and reads the result. The
 * service-side Stub's onTransact checks that token, runs the implementation and writes the reply.
 * Both sides must agree on the descriptor string and on the transaction numbers.
 */
package bradeVo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IScreenshotProvider extends IInterface {
    boolean isAvailable() throws RemoteException;

    String takeScreenshot() throws RemoteException;

    abstract class Stub extends Binder implements bradeVo.IScreenshotProvider
    {
        /**
         * Token the Proxy writes before each call and onTransact checks; attachInterface registers
         * under the same string, so changing it on one side breaks both the token check and
         * same-process lookup.
         */
        private static final String DESCRIPTOR = "bradeVo.IScreenshotProvider";
        /**
         * Transaction codes shared by Stub and Proxy; renumbering only one side sends calls to the
         * default branch of onTransact.
         */
        static final int TRANSACTION_isAvailable = 1;
        static final int TRANSACTION_takeScreenshot = 2;

        public Stub()
        {
            // Registers this object under DESCRIPTOR so queryLocalInterface can hand it straight
            // to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IScreenshotProvider asInterface(IBinder obj)
        {
            Object provider;

            if (obj == null)
                provider = null;
            else {
                // Yields the local Stub when the binder lives in this process, so calls skip
                // parceling; otherwise a Proxy is wrapped around the remote binder.
                provider = obj.queryLocalInterface(DESCRIPTOR);

                if ((provider != null) && ((provider instanceof IScreenshotProvider)))
                    provider = (IScreenshotProvider)provider;
                else
                    provider = new Proxy(obj);
            }
            return (IScreenshotProvider) provider;
        }

        public IBinder asBinder()
        {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled = true;
            switch (code)
            {

            default:
                // Codes not listed here are passed to Binder's own handling, which decides the
                // return value.
                handled = super.onTransact(code, data, reply, flags);
                break;

            case TRANSACTION_isAvailable:
                // Throws if the caller's interface token differs from DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                boolean available = isAvailable();
                // Written before the result because the Proxy calls readException first and only
                // then reads the payload.
                reply.writeNoException();
                // The boolean travels as an int, true as 1 and false as 0; the Proxy maps 0 to
                // false and any other value to true.
                reply.writeInt(available ? 1 : 0);
                break;

            case TRANSACTION_takeScreenshot:
                data.enforceInterface(DESCRIPTOR);
                String result = takeScreenshot();
                reply.writeNoException();
                reply.writeString(result);
                break;

            case INTERFACE_TRANSACTION:
                // Answers the framework's descriptor query with the same string callers send as
                // their token.
                reply.writeString(DESCRIPTOR);
            }

            return handled;
        }
        private static class Proxy implements IScreenshotProvider
        {
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                this.mRemote = remote;
            }

            public IBinder asBinder()
            {
                return this.mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            public boolean isAvailable()
                    throws RemoteException
            {
                boolean available = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int value;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_isAvailable, data, reply, 0);
                    // Rethrows an exception reported by the remote side instead of reading a
                    // result that was never written.
                    reply.readException();
                    value = reply.readInt();
                    if (value == 0)
                        available = false;
                }
                finally {
                    // Both Parcels come from a pool and are returned in finally, even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }

                return available;
            }

            public String takeScreenshot()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_takeScreenshot, data, reply, 0);
                    reply.readException();
                    // The string is read before the finally block recycles the reply Parcel.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

}
