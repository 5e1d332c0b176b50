/*
 * Shows one line of the environment check, either the version check or the space check. The
 * constructor picks which one from the numeric contentDescription. When a check starts, a
 * ProgressRing is placed as the left drawable and turned by a self-rescheduling Handler task. When
 * the result arrives, the rotation is cancelled and the ring is replaced by a success or fail icon
 * for this view's own check.
 */
package tools.data.path.view.content;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import hackgamesandroid.com.obtalia.warz.R;

import tools.data.path.util.HandlerUtil;
import tools.data.path.callback.CopyActionManager;
import tools.data.path.callback.ViewCallback;
import tools.data.path.color.ProgressRing;

public class CheckView extends TextView implements ViewCallback {
	// 0: 版本检测, 1: 空间检测 (取自 contentDescription)
	private int mMode = 0;
	/**
	 * A single ring instance is reused, and onCheckStart attaches it again each time a check
	 * begins.
	 */
	private ProgressRing mRing = new ProgressRing();
	private Handler mHandler = new Handler();
	/**
	 * Holds the rotation angle in steps of 10, from 0 to 350.
	 */
	private int mDegrees = 0;

	public CheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// If the description is null or not a number, the exception is swallowed and the mode
		// stays 0, so the view acts as the version check.
		try {
			mMode = Integer.parseInt(getContentDescription().toString());
		} catch (Exception e) {
		}

		if (mMode == 0) {
			// Left-aligns and pads the label to 15 characters; for example, "abc" gets 12 trailing
			// spaces, and a longer label is not cut.
			setText(String.format("%-15s",
					getResources().getString(R.string.text_min)));
		} else {
			setText(String.format("%-15s",
					getResources().getString(R.string.text_str)));
		}
	}

	// 转动
	private void scheduleRotation(long delay) {
		// Each run reschedules itself 10 ms later, so one full turn takes 36 steps of 10 degrees.
		HandlerUtil.postDelayed(mHandler, new Runnable() {
			@Override
			public void run() {
				try {
					mRing.setDegrees(mDegrees);

					mDegrees += 10;
					// Keeps the angle in range; 350 + 10 = 360 wraps to 0.
					mDegrees = mDegrees % 360;
					scheduleRotation(10L);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, delay);
	}

	private void cancelRotation() {
		HandlerUtil.release(mHandler);
	}

	@Override
	public void onInstalled() {
	}

	@Override
	public void onProgress(long max, long progress) {
	}

	@Override
	public void onInstallStart() {
	}

	@Override
	public void onCheckResult(boolean isOkVer, boolean isOkSpace) {
		cancelRotation();

		// These two checks are separate, so a mode other than 0 or 1 keeps the ring in place with
		// no result icon.
		if (mMode == 0) {
			if (!isOkVer) {
				setCompoundDrawablesWithIntrinsicBounds(R.drawable.fail, 0, 0,
						0);
			} else {
				setCompoundDrawablesWithIntrinsicBounds(R.drawable.success, 0,
						0, 0);
			}
		}
		if (1 == mMode) {
			if (!isOkSpace) {
				setCompoundDrawablesWithIntrinsicBounds(R.drawable.fail, 0, 0,
						0);
			} else {
				setCompoundDrawablesWithIntrinsicBounds(R.drawable.success, 0,
						0, 0);
			}
		}

	}

	@Override
	public void onPaused() {
	}

	@Override
	public void onReady() {
	}

	@Override
	public void onInstallPrompt() {
	}

	@Override
	public void onCheckStart(String path, long totalSpace) {
		// The cast requires R.drawable.progress to resolve to a BitmapDrawable; any other drawable
		// type throws ClassCastException here.
		BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(
				R.drawable.progress);
		mRing.setDrawable(drawable);
		setCompoundDrawablesWithIntrinsicBounds(mRing, null, null, null);

		scheduleRotation(0L);
	}

	@Override
	public void onDisabled() {
		cancelRotation();

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		CopyActionManager.getInstance().addCopyAction(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelRotation();
		CopyActionManager.getInstance().removeCopyAction(this);
	}

}
