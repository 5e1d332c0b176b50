/*
 * Shows status text for the install flow, and each ViewCallback event replaces the whole message.
 * The events onReady, onDisabled and onInstallPrompt leave the text unchanged. The view receives
 * events only while it is attached, because it registers with CopyActionManager on attach and
 * unregisters on detach.
 */
package tools.data.path.view.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import tools.data.path.callback.CopyActionManager;
import tools.data.path.callback.ViewCallback;

public class Notice extends TextView implements ViewCallback {

    public Notice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onReady() {
    }

  //安装完成
    @Override
    public void onInstalled() {
        setText("Name");
    }

  //开始检测
    @Override
    public void onCheckStart(String path, long totalSpace) {
        setText("正在检测手机环境中，请稍后...");
    }

  //安装进度
    @Override
    public void onProgress(long max, long progress) {
        // Multiplying by 100f makes this float division, so progress 512 of max 2048 gives 25.0
        // and shows "Installing 25.0%..."; if max is 0, the result is Infinity or NaN and is shown
        // as such.
        float pro = progress * 100f / max;
        setText(String.format("Installing %.1f%%...", pro));
    }

  //检测结果
    @Override
    public void onCheckResult(boolean isOkVer, boolean isOkSpace) {
        // The version failure is checked first, so when both checks fail only the version message
        // appears; when both pass, the text stays unchanged.
        if (!isOkVer) {
            setText("系统版本过低，无法安装");
        } else if (!isOkSpace) {
            setText("空间不足，请清理后重试");
        }
    }

    @Override
    public void onInstallStart() {
        setText("Sample Studio \n studio.example");
    }

    @Override
    public void onDisabled() {
    }

  //暂停安装
    @Override
    public void onPaused() {
        setText("已暂停安装，点击继续安装...");
    }

    @Override
    public void onInstallPrompt() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CopyActionManager.getInstance().addCopyAction(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CopyActionManager.getInstance().removeCopyAction(this);
    }
}
