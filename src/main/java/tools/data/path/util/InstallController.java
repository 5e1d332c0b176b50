/*
 * Checks the device and copies the bundled data asset into a target directory, running every
 * delayed step on one main-looper Handler and reporting each outcome to views through
 * CopyActionManager. retryCheck finds the directory and the space needed, announces the check,
 * then a second later disables the views, reports failed checks, or marks the target as ready or
 * already present. startInstall opens both streams and copies one chunk per step, and pause and
 * resume move between COPYING and PAUSED without closing the streams. init must come first, and a
 * passing check must come before startInstall, because the check sets mTarget.
 */
package tools.data.path.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import tools.data.path.callback.CopyActionManager;

/**
 * 检测手机环境并把游戏数据 (assets/game.dat) 安装到目标目录。
 * 检测和复制都在主线程的 Handler 上分步执行，结果经 CopyActionManager 转给各视图。
 */
public class InstallController {
    public static final String DATA = "game.dat";
    // 检测结果延迟显示，让转圈可见
    private static final long CHECK_DELAY = 1000L;
    /**
     * One chunk of at most 8 KB per 50 ms step: a 40 KB asset takes five data steps plus one
     * end-of-stream step, about 300 ms.
     */
    private static final long STEP_DELAY = 50L;
    private static final int STEP_SIZE = 8 * 1024;
    // 0: 空闲, 1: 复制中, 2: 已暂停
    private static final int IDLE = 0, COPYING = 1, PAUSED = 2;

    private static final InstallController sInstance = new InstallController();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final CopyActionManager mActions = CopyActionManager.getInstance();
    /**
     * One buffer serves every step; steps never overlap because they all run on the main looper.
     */
    private final byte[] mBuffer = new byte[STEP_SIZE];
    private Context mContext;
    private File mTarget;
    private InputStream mIn;
    private OutputStream mOut;
    /**
     * mMax is the asset's available() at open and mDone the bytes written so far; views get them
     * as onProgress(max, progress).
     */
    private long mMax;
    private long mDone;
    private int mState = IDLE;

    public static InstallController getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void checkEnvironment() {
        retryCheck("", 0L);
    }

    /**
     * @param path  目标目录，"" 为应用的外部文件目录
     * @param space 需要的空间，0 为游戏数据的大小
     */
    public void retryCheck(String path, long space) {
        // An empty path selects the app's external files directory; any other path is used as
        // given.
        final File dir = path.isEmpty() ? mContext.getExternalFilesDir(null) : new File(path);
        long need = space;
        // Zero or negative space means the need is the asset's available() size; if the asset
        // can't be opened, views are disabled and no check is scheduled.
        if (need <= 0) {
            try (InputStream in = mContext.getAssets().open(DATA)) {
                need = in.available();
            } catch (IOException e) {
                mActions.onDisabled();
                return;
            }
        }
        final long total = need;
        // onCheckStart fires at once so views can show their spinners, and the decision runs
        // CHECK_DELAY later.
        mActions.onCheckStart(dir.getPath(), total);
        HandlerUtil.postDelayed(mHandler, new Runnable() {
            @Override
            public void run() {
                // A path that is missing or is a regular file disables the views without any check
                // results being reported.
                if (!dir.isDirectory()) {
                    mActions.onDisabled();
                    return;
                }
                boolean isOkVer = DeviceUtil.isDeviceSupported(mContext);
                // With Long.MAX_VALUE as the need, no directory has enough usable space, so only
                // the space check fails.
                boolean isOkSpace = dir.getUsableSpace() >= total;
                mActions.onCheckResult(isOkVer, isOkSpace);
                // mTarget is set only when both checks pass; after a failed check it keeps
                // whatever an earlier check set.
                if (isOkVer && isOkSpace) {
                    mTarget = new File(dir, DATA);
                    if (mTarget.exists()) {
                        mActions.onInstallPrompt();
                    } else {
                        mActions.onReady();
                    }
                }
            }
        }, CHECK_DELAY);
    }

    public void startInstall() {
        try {
            // If the asset or the target can't be opened, for example because the target is a
            // directory, fail closes whatever was opened and disables the views.
            mIn = mContext.getAssets().open(DATA);
            mMax = mIn.available();
            mOut = new FileOutputStream(mTarget);
        } catch (IOException e) {
            fail();
            return;
        }
        // mDone starts from zero on every start, and FileOutputStream truncates an existing file,
        // so a reinstall copies the whole asset again.
        mDone = 0;
        resume();
    }

    /**
     * 复制中则暂停，已暂停则从停下的地方继续
     */
    public void pauseInstall() {
        // PAUSED resumes with the same open streams and offset, COPYING pauses, and IDLE falls
        // through to pauseCopy, which does nothing.
        if (mState == PAUSED) {
            resume();
        } else {
            pauseCopy();
        }
    }

    // 只在复制中暂停 (离开界面时)
    public void pauseCopy() {
        if (mState == COPYING) {
            // Clearing the handler drops the pending copy step and also any check still waiting on
            // this handler; the streams stay open so that resume carries on at the same offset.
            HandlerUtil.release(mHandler);
            mState = PAUSED;
            mActions.onPaused();
        }
    }

    private void resume() {
        // onInstallStart fires on each resume as well as the first start, and the first step waits
        // STEP_DELAY.
        mState = COPYING;
        mActions.onInstallStart();
        HandlerUtil.postDelayed(mHandler, mStep, STEP_DELAY);
    }

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            try {
                // A read of -1 marks the end: the streams close, state returns to IDLE and
                // onInstalled fires; otherwise the n bytes read, maybe fewer than the buffer, are
                // written before progress is reported, so a 40960-byte asset reports
                // onProgress(40960, 8192) after the first step.
                int n = mIn.read(mBuffer);
                if (n < 0) {
                    close();
                    mState = IDLE;
                    mActions.onInstalled();
                    return;
                }
                mOut.write(mBuffer, 0, n);
                mDone += n;
                mActions.onProgress(mMax, mDone);
                HandlerUtil.postDelayed(mHandler, this, STEP_DELAY);
            } catch (IOException e) {
                fail();
            }
        }
    };

    /**
     * Returning to IDLE means pauseInstall can't resume a failed copy; a new startInstall is
     * needed.
     */
    private void fail() {
        close();
        mState = IDLE;
        mActions.onDisabled();
    }

    /**
     * Errors while closing are only printed; both fields are nulled either way, so a later close
     * does nothing and the next start opens fresh streams.
     */
    private void close() {
        try {
            if (mIn != null) mIn.close();
            if (mOut != null) mOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mIn = null;
        mOut = null;
    }
}
