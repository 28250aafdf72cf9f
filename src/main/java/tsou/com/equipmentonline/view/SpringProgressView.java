/*
 * Draws a rounded track across the content area and, over it, a fill whose share of that width is
 * currentCount divided by maxCount. Each setter stores its value and calls invalidate, so the next
 * onDraw picks it up. maxCount starts at 100 and currentCount at 0.
 */
package tsou.com.equipmentonline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar with round ends: a grey track filled from the left by
 * currentCount / maxCount.
 */
public class SpringProgressView extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mMaxCount = 100;
    private float mCurrentCount;

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.parseColor("#E0E0E0"));
        mFillPaint.setColor(Color.parseColor("#FF8A00"));
    }

    public void setMaxCount(float maxCount) {
        mMaxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(float currentCount) {
        mCurrentCount = currentCount;
        invalidate();
    }

    public float getMaxCount() {
        return mMaxCount;
    }

    public float getCurrentCount() {
        return mCurrentCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Half the content height as corner radius turns both ends into semicircles; mRect is
        // reused for track and fill, so drawing allocates nothing.
        float radius = (bottom - top) / 2;
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        // Clamped to 0..1, and 0 when maxCount is not positive; with width 200, max 100 and
        // current 25, the fill spans 0 to 50.
        float fraction = mMaxCount > 0 ? Math.max(0, Math.min(1, mCurrentCount / mMaxCount)) : 0;
        if (fraction > 0) {
            mRect.set(left, top, left + (right - left) * fraction, bottom);
            canvas.drawRoundRect(mRect, radius, radius, mFillPaint);
        }
    }
}
