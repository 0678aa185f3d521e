package com.yk.bj.realname.net;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;

import com.yk.bj.realname.netBean.ErrorCode;
import com.yk.bj.realname.netBean.Resource;
import com.yk.bj.realname.netBean.Result;

/**
 * 只走网络的请求：先发 LOADING，再把 createCall 的结果变成 SUCCESS 或 ERROR。
 *
 * @param <ResultType>  界面拿到的数据类型
 * @param <RequestType> 接口返回的类型（一般是 Result&lt;ResultType&gt;）
 */
public abstract class NetworkOnlyResource<ResultType, RequestType> {

    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    private boolean mStarted;

    public NetworkOnlyResource() {
        result.setValue(Resource.loading(null));
    }

    /**
     * Starts the call once (createCall runs here, after the subclass is fully constructed).
     */
    private void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        final LiveData<RequestType> apiResponse = createCall();
        result.addSource(apiResponse, new Observer<RequestType>() {
            @Override
            public void onChanged(RequestType response) {
                result.removeSource(apiResponse);
                result.setValue(toResource(response));
            }
        });
    }

    private Resource<ResultType> toResource(RequestType response) {
        if (response == null) {
            ErrorCode error = ErrorCode.UNKNOWN;
            return Resource.error(error.getCode(), error.getMessage(), null);
        }
        if (response instanceof Result) {
            Result<?> res = (Result<?>) response;
            if (!res.isSuccess()) {
                String message = res.message;
                if (message == null || message.length() == 0) {
                    message = res.getErrorMessage();
                }
                return Resource.error(res.code, message, null);
            }
            return Resource.success(transformRequestType(response), res.code, res.message);
        }
        return Resource.success(transformRequestType(response), NetConstant.REQUEST_SUCCESS_CODE, null);
    }

    /**
     * 把接口返回转成界面数据；默认取 Result 的 data。
     */
    @SuppressWarnings("unchecked")
    protected ResultType transformRequestType(RequestType response) {
        if (response instanceof Result) {
            return (ResultType) ((Result<?>) response).getData();
        }
        return (ResultType) response;
    }

    @NonNull
    protected abstract LiveData<RequestType> createCall();

    public LiveData<Resource<ResultType>> asLiveData() {
        start();
        return result;
    }
}
