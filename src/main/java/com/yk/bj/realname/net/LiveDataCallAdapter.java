/*
 * Turns a Retrofit Call into a LiveData that starts the request the first time it gains an active
 * observer and publishes the outcome as its value. A non-null body passes through as it is. An
 * HTTP error with no body, a timeout or an unknown host becomes a Result whose code and message
 * come from ErrorCode. Any other failure posts null, so observers must handle a Result cast to R
 * as well as null.
 */
package com.yk.bj.realname.net;

import android.arch.lifecycle.LiveData;

import com.yk.bj.realname.netBean.ErrorCode;
import com.yk.bj.realname.netBean.Result;
import com.yk.bj.realname.utils.YkConfig;
import com.yk.bj.realname.utils.logger.Logger;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<R>> {
    /**
     * Type Retrofit converts the response body to, handed back through responseType().
     */
    private final Type responseType;


    public LiveDataCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @NotNull
    @Override
    public Type responseType() {
        return responseType;
    }

    @NotNull
    @Override
    public LiveData<R> adapt(@NotNull final Call<R> call) {
        return new LiveData<R>() {
            // onActive runs each time observers become active again, but compareAndSet lets only
            // the first call through, so the Call is enqueued at most once per adapted LiveData.
            AtomicBoolean started = new AtomicBoolean(false);

            @Override
            protected void onActive() {
                super.onActive();
                if (started.compareAndSet(false, true)) {
                    call.enqueue(new Callback<R>() {
                        @Override
                        public void onResponse(@NotNull Call<R> call, final @NotNull Response<R> response) {
                            R body = response.body();
                            String path = call.request()
                                    .url()
                                    .encodedPath();
                            // Request path and body are logged only in debug builds.
                            if (YkConfig.isDebug()) {

                                if (body != null) {
                                    Logger.v("onResponse(LiveDataCallAdapter.java:54) =>  => " + path + "   ----   " + body.toString());

                                } else {

                                    Logger.v("onResponse(LiveDataCallAdapter.java:56) => body = null => " + path);
                                }
                            }
                            // For a failed status with no body, codeType is set before setCode
                            // because setCode only fills in message when codeType is already
                            // HTTP_CODE_ERROR. Swapping the two lines would leave message null.
                            // The unchecked cast relies on the service method returning a Result
                            // type.
                            if (body == null && !response.isSuccessful()) {
                                Result<R> result = new Result<>();
                                result.setCodeType(ErrorCode.HTTP_CODE_ERROR);
                                result.setCode(response.code());
                                body = (R) result;
                            } else if (body instanceof Result){
                                Result<R> result = (Result<R>) body;
                                if (!result.isTokenException() && !result.isNeedToken()) {
                                    result.isSuccess();
                                }
                            }
                            // postValue works from any thread, so the value reaches observers on
                            // the main thread whichever thread runs this callback.
                            postValue(body);
                        }

                        @Override
                        public void onFailure(@NotNull Call<R> call, @NotNull Throwable throwable) {
                            if (YkConfig.isDebug()){
                                Logger.e("onFailure:" + call.request().url().toString() + ", error:" + throwable +"---"+ throwable.getMessage());
                            }
                            // A timeout maps to CONNECT_ERROR's code and an unknown host to
                            // NO_CONNECT's. In both cases codeType is set first, so setCode
                            // derives the message.
                            if(throwable instanceof SocketTimeoutException|throwable instanceof TimeoutException){//连接超时
                                Result<R> result = new Result<>();
                                result.setCodeType(ErrorCode.HTTP_CODE_ERROR);
                                result.setCode(ErrorCode.CONNECT_ERROR.getCode());
                                R body = (R) result;
                                postValue(body);
                            } else if(throwable instanceof UnknownHostException){//无网络
                                Result<R> result = new Result<>();
                                result.setCodeType(ErrorCode.HTTP_CODE_ERROR);
                                result.setCode(ErrorCode.NO_CONNECT.getCode());
                                R body = (R) result;
                                postValue(body);
                            }else {
                                // Every other failure reaches observers as a null value.
                                postValue(null);
                            }
                        }
                    });
                }
            }
        };
    }
}
