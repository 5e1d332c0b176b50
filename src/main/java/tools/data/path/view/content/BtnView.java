/*
 * Provides the main action button, a text view whose click action depends on an integer state. The
 * state changes only through the ViewCallback methods below, which the view receives once it is
 * registered with CopyActionManager. A click reads the state and then calls InstallController,
 * opens the install dialog or shows a toast. The same callbacks also set the label, the visibility
 * and whether the button is clickable.
 */
package tools.data.path.view.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import hackgamesandroid.com.obtalia.warz.R;

import tools.data.path.util.DensityUtil;
import tools.data.path.util.DeviceUtil;
import tools.data.path.util.DialogHelper;
import tools.data.path.util.InstallController;
import tools.data.path.callback.CopyActionManager;
import tools.data.path.callback.ViewCallback;

/**
 * 主按钮
 */
public class BtnView extends TextView implements ViewCallback {
    /**
     * Starts at 0, and so do successful checks; 0, 3, 4, 7 and any other unlisted value send a
     * click to the final else branch.
     */
    private int mState = 0;

    public BtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setOnClickListener makes the view clickable, so the setClickable(false) below must come
        // after it for the button to start disabled.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                /**
                 * 以下是各状态判断及相应的点击事件处理
                 */
                if (8 == mState) {
                    ////ready状态,
                    //完成检测（环境的版本检测和空间的检测），此时允许点击。
                    InstallController.getInstance().startInstall();
                } else if (2 == mState) {///install
                    // On a supported device the click opens the dialog and does not install
                    // directly; on any other device it installs straight away, as in the ready
                    // state.
                    if (DeviceUtil.isDeviceSupported(getContext())) {
                        showInstallDialog();
                    } else {
                        InstallController.getInstance().startInstall();
                    }
                } else if (1 == mState) {///retry

                    //如果版本和空间只要有一个没有通过，那么按钮就会变成再次检测的状态，
                    InstallController
                            .getInstance()
                            .retryCheck("", 0L);

                } else if (6 == mState) {////play
                    //如果安装完成，此时允许点击。
                    DeviceUtil
                            .showToast(
                                    v.getContext(),
                                    getResources().getString(
                                            R.string.dummy_ae_4));

                } else if (5 == mState) {///continue
                    //如果安装阶段手动停止，此时允许点击，点击后继续安装。
                    InstallController
                            .getInstance()
                            .pauseInstall();

                } else {
                    // Reached in states 0 (check passed or started), 3 (disabled), 4 (progress)
                    // and 7 (install started), so all of these restart the environment check.
                    InstallController
                            .getInstance()
                            .checkEnvironment();

                }


            }

        });

        // 禁用
        setClickable(false);

        // Horizontal padding is twice the vertical padding; for example, if dpToPx gives 15 for
        // 7.5dp, the padding is 30 left and right and 15 top and bottom.
        int px = DensityUtil.dpToPx(getContext(), 7.5f);
        setPadding(2 * px, px, 2 * px, px);
        // The view is registered at construction and again in onAttachedToWindow, and removed in
        // onDetachedFromWindow.
        CopyActionManager.getInstance().addCopyAction(this);
    }

    private void showInstallDialog() {
        DialogHelper.getInstance().showDialog(getContext());
    }

    @Override
    public void onReady() {
        mState = 8;
        setText("Install");
        setVisibility(VISIBLE);
        setClickable(true);
    }

    @Override
    public void onInstallPrompt() {
        showInstallDialog();
        // The dialog is shown before the state becomes 2, so any code that runs during
        // showInstallDialog still sees the previous state.
        mState = 2;
        setText("安装");
        setVisibility(VISIBLE);
        setClickable(true);
    }

    @Override
    public void onInstalled() {
        mState = 6;
        setText("打开游戏");
        setVisibility(VISIBLE);
        setClickable(true);
    }

    @Override
    public void onProgress(long max, long progress) {
        // Only the state changes here, and the label and visibility stay as they were; a click
        // during progress goes to the else branch.
        mState = 4;
    }

    @Override
    public void onInstallStart() {
        // The button is hidden but still clickable, so the state is set to 7 to make sure a click
        // restarts the check.
        mState = 7;
        setVisibility(View.INVISIBLE);
        setClickable(true);
    }

    @Override
    public void onCheckResult(boolean isOkVer, boolean isOkSpace) {
        // When both checks pass, the text, visibility and clickability stay as they were until a
        // later callback such as onReady or onInstallPrompt changes them.
        if (isOkVer && isOkSpace) {
            mState = 0;
        } else {
            mState = 1;
            setText("再次检测");
            setVisibility(VISIBLE);
            setClickable(true);// 再次检测
        }
    }

    @Override
    public void onPaused() {
        mState = 5;// 继续安装
        setText("继续安装");
        setVisibility(VISIBLE);
        setClickable(true);
    }

    @Override
    public void onCheckStart(String path, long totalSpace) {
        // Resets the state so that a click during a check goes to checkEnvironment and does not
        // repeat the previous action.
        mState = 0;
    }

    @Override
    public void onDisabled() {
        mState = 3;
        setVisibility(View.INVISIBLE);
        setClickable(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after onDetachedFromWindow has removed the view, so a view that is
        // reattached still gets callbacks.
        CopyActionManager.getInstance().addCopyAction(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CopyActionManager.getInstance().removeCopyAction(this);
    }

}
