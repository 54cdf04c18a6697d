/*
 * Callback for the exit dialog: confirming kills the app's own process at once through its pid,
 * with no finish or cleanup step, and cancelling does nothing.
 */
package com.ht.adsdk;

import android.os.Process;

import addialog.AlertDialogListener;

/**
 * 退出监听器
 */
public class ExitListener implements AlertDialogListener {

    public final HTTestActivity activity;

    public ExitListener(HTTestActivity activity){
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // 结束进程
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onCancel() {
        // 取消退出游戏
    }
}
