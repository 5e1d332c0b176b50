/*
 * A text span that sets both a pixel text size and a colour; the size is applied in measuring and
 * drawing, so line layout makes room for it, while the colour only affects drawing.
 */
package tools.data.path.characterstyle;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * 同时设置字号 (px) 和颜色
 */
public class SizeAndColorSpan extends MetricAffectingSpan {
    private final int mSize;
    private final int mColor;

    public SizeAndColorSpan(int sizePx, int color) {
        mSize = sizePx;
        mColor = color;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTextSize(mSize);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTextSize(mSize);
        paint.setColor(mColor);
    }
}
