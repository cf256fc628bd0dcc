/*
 * Callback for an asynchronous UUID request: the UUID on success, a message on failure.
 */
package com.mellador.cn.common.sdk;

public interface UuidListener {
    void onSuccess(String uuid);

    void onFail(String msg);
}
