// Stand-in for the Agora Chat SDK (io.agora.CallBack, not served by a Maven registry): result of an async call.
package io.agora;

public interface CallBack {
    void onSuccess();
    void onError(int code, String error);
    default void onProgress(int progress, String status) {}
}
