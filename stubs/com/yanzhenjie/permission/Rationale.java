// Stand-in for AndPermission's Rationale (not served): explains denied permissions before asking again.
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
