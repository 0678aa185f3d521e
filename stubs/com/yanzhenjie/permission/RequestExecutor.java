// Stand-in for AndPermission's RequestExecutor (not served): lets a rationale go on with or drop the request.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
