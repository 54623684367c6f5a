// Stand-in for Google Play services' PendingResult: the answer is worked out on the calling
// thread, by await() or just before the callback gets it.
package com.google.android.gms.common.api;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class PendingResult<R extends Result> {
    private final Callable<R> work;

    public PendingResult(Callable<R> work) {
        this.work = work;
    }

    public R await(long time, TimeUnit unit) {
        try {
            return work.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(await(0, TimeUnit.SECONDS));
    }
}
