/* Stand-in for the Google Play services library, which is not served here: the result of a
   call. The calls here finish at once, so the result is already known and setResultCallback
   delivers it straight away, on the calling thread. */
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
