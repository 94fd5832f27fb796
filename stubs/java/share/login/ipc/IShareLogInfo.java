/*
 * Stands in for the Java that the Android build generates from the account SDK's AIDL file
 * share/login/ipc/IShareLogInfo.aidl (interface IShareLogInfo { String getShareInfo(); }), which
 * the Maven build here does not run; written by hand in the usual generated shape, service side
 * only (nothing here binds to it as a client).
 */
package share.login.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IShareLogInfo extends IInterface {

    String getShareInfo() throws RemoteException;

    abstract class Stub extends Binder implements IShareLogInfo {
        private static final String DESCRIPTOR = "share.login.ipc.IShareLogInfo";
        static final int TRANSACTION_getShareInfo = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_getShareInfo) {
                data.enforceInterface(DESCRIPTOR);
                String result = getShareInfo();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
