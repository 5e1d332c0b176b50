/*
 * Events that InstallController sends through CopyActionManager as the check and the copy move
 * forward, which every registered view receives.
 */
package tools.data.path.callback;

/**
 * 安装流程中各视图接收的事件
 */
public interface ViewCallback {

    void onReady();

    void onInstallPrompt();

    void onInstalled();

    /**
     * Both values are byte counts; max is the asset size read when the copy started.
     */
    void onProgress(long max, long progress);

    void onInstallStart();

    void onCheckResult(boolean isOkVer, boolean isOkSpace);

    void onPaused();

    void onCheckStart(String path, long totalSpace);

    void onDisabled();
}
