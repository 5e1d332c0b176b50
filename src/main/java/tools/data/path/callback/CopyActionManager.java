/*
 * A single broadcaster that views register with as ViewCallback listeners; it is itself a
 * ViewCallback, so InstallController sends each event to this one object and every call is
 * forwarded, with the same arguments, to all registered listeners.
 */
package tools.data.path.callback;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 登记各视图，并把每个事件转给所有已登记的视图
 */
public class CopyActionManager implements ViewCallback {
    private static final CopyActionManager sInstance = new CopyActionManager();
    /**
     * The copy-on-write set ignores duplicate registrations, keeps registration order for
     * delivery, and lets a listener add or remove itself during forwarding, because forEach walks
     * a snapshot.
     */
    private final CopyOnWriteArraySet<ViewCallback> mActions = new CopyOnWriteArraySet<>();

    public static CopyActionManager getInstance() {
        return sInstance;
    }

    /**
     * Listeners stay registered until removeCopyAction is called, and the singleton keeps a
     * reference to each one until then.
     */
    public void addCopyAction(ViewCallback action) {
        mActions.add(action);
    }

    public void removeCopyAction(ViewCallback action) {
        mActions.remove(action);
    }

    @Override
    public void onReady() {
        mActions.forEach(ViewCallback::onReady);
    }

    @Override
    public void onInstallPrompt() {
        mActions.forEach(ViewCallback::onInstallPrompt);
    }

    @Override
    public void onInstalled() {
        mActions.forEach(ViewCallback::onInstalled);
    }

    @Override
    public void onProgress(long max, long progress) {
        mActions.forEach(c -> c.onProgress(max, progress));
    }

    @Override
    public void onInstallStart() {
        mActions.forEach(ViewCallback::onInstallStart);
    }

    @Override
    public void onCheckResult(boolean isOkVer, boolean isOkSpace) {
        mActions.forEach(c -> c.onCheckResult(isOkVer, isOkSpace));
    }

    @Override
    public void onPaused() {
        mActions.forEach(ViewCallback::onPaused);
    }

    @Override
    public void onCheckStart(String path, long totalSpace) {
        mActions.forEach(c -> c.onCheckStart(path, totalSpace));
    }

    @Override
    public void onDisabled() {
        mActions.forEach(ViewCallback::onDisabled);
    }
}
