// Stand-in for the Agora Chat SDK (io.agora.ValueCallBack): result of an async call with a value.
package io.agora;

public interface ValueCallBack<T> {
    void onSuccess(T value);
    void onError(int error, String errorMsg);
}
