/*
 * Base callback that turns a response body string into the caller's type T. A Class or TypeToken,
 * given at construction or through setResponseType, picks the target type. parseResponse then
 * deserializes with Gson or returns the string itself. Subclasses must implement onSuccess, while
 * onFailure returns false and onStart does nothing unless overridden.
 */
package com.welvivik.oknet2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public abstract class CommonCallback<T> implements CommonCallbackInterface<T> {

    private static final String TAG = CommonCallback.class.getSimpleName();

    private Type responseType;
    private Class cls;


    public CommonCallback(Class<T> cls) {
        if (cls == null) {
            throw new NullPointerException();
        }
        this.cls = cls;
    }

    public CommonCallback(TypeToken<T> typeToken) {
        if (typeToken == null) {
            throw new NullPointerException();
        }
        this.responseType = typeToken.getType();
    }

    public CommonCallback() {

    }

    @Override
    public abstract void onSuccess(T value, CommonMessage commonMessage, String allResponseString);

    @Override
    public boolean onFailure(int httpCode, Exception e, CommonMessage commonMessage, String allResponseString) {
        return false;
    }

    @Override
    public void onStart() {

    }

    /**
     * The Class takes priority over the TypeToken when both are set. For example, String.class
     * returns the body unchanged, and a TypeToken for a generic list goes through Gson's Type
     * overload. With neither set, the raw body string is returned cast to T.
     */
    @Override
    public T parseResponse(String bodyString, CommonMessage commonMessage, String allResponseString) {
        if (cls != null && cls.equals(String.class)) {
            return cast(bodyString);
        }

        if (cls != null) {
            return cast(new Gson().fromJson(bodyString, cls));
        }

        if (responseType != null) {
            if (responseType == String.class) {
                return cast(bodyString);
            }

            return cast(new Gson().fromJson(bodyString, responseType));
        }

        return cast(bodyString);
    }




    /**
     * 这里统一处理类型转换
     *
     * @param obj
     * @param <T>
     * @return
     */
    protected static <T> T cast(Object obj) {

        // The cast is unchecked, so a type mismatch does not fail here but as a ClassCastException
        // where the caller uses the value.
        return (T) obj;
    }

    public void setResponseType(TypeToken<T> typeToken) {
        if (typeToken == null) {
            throw new NullPointerException();
        }
        this.responseType = typeToken.getType();
    }

}
