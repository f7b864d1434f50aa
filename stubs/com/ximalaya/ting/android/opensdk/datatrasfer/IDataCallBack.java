// Stand-in for the online music service's request callback (com.ximalaya opensdk, not on Maven
// Central).
package com.ximalaya.ting.android.opensdk.datatrasfer;

public interface IDataCallBack<T> {
    void onSuccess(T object);

    void onError(int code, String message);
}
