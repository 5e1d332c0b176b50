/*
 * Drawable that draws a wrapped bitmap rotated by a set angle about the centre of its own bounds;
 * each setter invalidates so the host redraws, and intrinsic size, alpha and colour filter all
 * come from or go to the bitmap.
 */
package tools.data.path.color;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 按角度旋转绘制的进度图
 */
public class ProgressRing extends Drawable {
    /**
     * setDrawable must be called before this ring is drawn or measured, since draw and the size
     * getters read this field directly.
     */
    private BitmapDrawable mDrawable;
    private int mDegrees = 0;

    public void setDrawable(BitmapDrawable drawable) {
        mDrawable = drawable;
        invalidateSelf();
    }

    public void setDegrees(int degrees) {
        mDegrees = degrees;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.save();
        // The pivot is the bounds' exact centre, so the bitmap spins in place: 90 degrees on
        // bounds 0,0 to 40,40 turns about 20,20. save and restore keep the rotation from leaking
        // into later drawing.
        canvas.rotate(mDegrees, bounds.exactCenterX(), bounds.exactCenterY());
        mDrawable.setBounds(bounds);
        mDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the bitmap holds.
        return PixelFormat.TRANSLUCENT;
    }
}
