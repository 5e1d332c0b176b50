/*
 * Shared helper for the reinstall question: confirming calls InstallController.startInstall, which
 * reopens the target and overwrites the existing file, while cancelling only dismisses the dialog
 * and leaves the controller unchanged.
 */
package tools.data.path.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 询问是否安装的对话框
 */
public class DialogHelper {
    private static final DialogHelper sInstance = new DialogHelper();

    public static DialogHelper getInstance() {
        return sInstance;
    }

    public void showDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage("已有游戏数据，是否重新安装？")
                .setPositiveButton("安装", (dialog, which) -> InstallController.getInstance().startInstall())
                .setNegativeButton("取消", null)
                .show();
    }
}
