// Stand-in for LiveEventBus's Observable (not served): one channel over a LiveData; observers get only the events
// posted after they subscribe.
package com.jeremyliao.liveeventbus.core;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;

public class Observable<T> {
    private final MutableLiveData<T> liveData = new MutableLiveData<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int version;

    /** Delivers on the main thread: at once when called there, else posted to it. */
    public void post(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            set(value);
        } else {
            mainHandler.post(() -> set(value));
        }
    }

    public void postDelay(T value, long delayMillis) {
        mainHandler.postDelayed(() -> set(value), delayMillis);
    }

    private void set(T value) {
        version++;
        liveData.setValue(value);
    }

    public void observe(LifecycleOwner owner, final Observer<T> observer) {
        final int startVersion = version;
        liveData.observe(owner, new Observer<T>() {
            private int seen = startVersion;

            @Override
            public void onChanged(T t) {
                if (version > seen) {
                    seen = version;
                    observer.onChanged(t);
                }
            }
        });
    }
}
