/*
 * Passes every result it receives to the FloatWindowManager it was built with, unchanged, through
 * notifyFinishResult, which runs onFinishResult.
 */
package com.huawei.hms.support.api.game.a;

class FinishBuoyDialogCallback implements com.huawei.hms.support.api.game.b.a.a_2 {
    final FloatWindowManager manager;

    FinishBuoyDialogCallback(FloatWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(int resultCode, String data) {
        FloatWindowManager.notifyFinishResult(this.manager, resultCode, data);
    }
}
