/*
 * Binder interface with no methods of its own, used only to hand a binder between processes. Stub
 * is the local side and registers itself under DESCRIPTOR. asInterface turns an IBinder into a
 * ProcessConnect: it returns the Stub itself when the binder lives in the same process, and
 * otherwise returns a Proxy that wraps the remote binder.
 */
package com.lanvavia.keeperlive;

public interface ProcessConnect extends android.os.IInterface {

    public static abstract class Stub extends android.os.Binder implements
            ProcessConnect {
        private static final java.lang.String DESCRIPTOR = "com.lanvavia.keeperlive.ProcessConnect";

        public Stub() {
            // Registering under DESCRIPTOR makes queryLocalInterface on this binder return the
            // Stub, which is how asInterface skips the Proxy for same-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ProcessConnect asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ProcessConnect))) {
                return ((ProcessConnect) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data,
                                  android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the standard interface query with DESCRIPTOR; every other transaction
                // code falls through to Binder's default handling.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ProcessConnect {
            /**
             * Binder of the other process; asBinder hands it back so the proxy can be passed on in
             * further Binder calls.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
