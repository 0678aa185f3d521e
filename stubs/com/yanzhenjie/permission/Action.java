// Stand-in for AndPermission's Action (not served: the served 2.0.2 needs androidx): the outcome callback.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
