package com.yk.bj.realname.net;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;

/**
 * 只跟随一个数据源的 LiveData：每次 setSource 换掉上一个源，之后只转发新源的值。
 */
public class SingleSourceLiveData<T> extends MediatorLiveData<T> {
    private LiveData<T> mSource;

    private final Observer<T> mObserver = new Observer<T>() {
        @Override
        public void onChanged(T t) {
            setValue(t);
        }
    };

    public SingleSourceLiveData() {
    }

    public void setSource(LiveData<T> source) {
        if (mSource == source) {
            return;
        }
        if (mSource != null) {
            removeSource(mSource);
        }
        mSource = source;
        if (source != null) {
            addSource(source, mObserver);
        }
    }
}
