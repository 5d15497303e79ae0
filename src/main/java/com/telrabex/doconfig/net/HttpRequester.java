/*
 * Contract for one asynchronous request whose result comes back either as the body text or as a
 * failure hint.
 */
package com.telrabex.doconfig.net;

import java.util.Map;

/**
 * 网络请求接口
 */
public interface HttpRequester {

    void request(String url, Map<String, String> headers, ResponseCallback callback);

    interface ResponseCallback {

        void onSuccess(String body);

        void onFailure(String hint);
    }
}
