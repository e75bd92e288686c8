package com.selsano.openvpn;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What a bound client may ask of OpenVPNService.
 */
public interface IOpenVPNServiceInternal extends IInterface {
    void onRevoke() throws RemoteException;

    void stopVPN() throws RemoteException;

    void updateState() throws RemoteException;

    /** The service side, handed out in onBind to clients in the same process. */
    abstract class Stub extends Binder implements IOpenVPNServiceInternal {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
