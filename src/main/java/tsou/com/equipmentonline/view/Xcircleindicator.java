/*
 * Draws initData's count of circles side by side, each 4 dp in radius with 10 dp between them. The
 * one at the current index is filled in white and the rest are outlined with a one-dp white
 * stroke. onMeasure asks for exactly that row plus padding, and both setters redraw.
 */
package tsou.com.equipmentonline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page dots: one circle per page in a centred row, the current page filled, the others outlined.
 */
public class Xcircleindicator extends View {

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mSpacing;
    private int mCount;
    private int mCurrent;

    public Xcircleindicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mSpacing = 10 * density;
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(Color.WHITE);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(density);
        mStrokePaint.setColor(Color.WHITE);
    }

    /**
     * Sets the number of pages and the page shown.
     */
    public void initData(int count, int current) {
        mCount = count;
        mCurrent = current;
        invalidate();
    }

    public void setCurrentPage(int current) {
        mCurrent = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 with 3 pages, radius 8 and spacing 20 give 48 + 40 = 88, plus 2 and the
        // padding; the outline reaches density / 2 past the radius, and the extra 2 covers that up
        // to density 2.
        int wantedWidth = (int) (mCount * 2 * mRadius + Math.max(0, mCount - 1) * mSpacing) + getPaddingLeft() + getPaddingRight() + 2;
        int wantedHeight = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom() + 2;
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount <= 0) {
            return;
        }
        float rowWidth = mCount * 2 * mRadius + (mCount - 1) * mSpacing;
        // The row is centred on the full width, with padding ignored; a current index outside
        // 0..count-1 leaves every circle outlined.
        float x = (getWidth() - rowWidth) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            canvas.drawCircle(x, y, mRadius, i == mCurrent ? mFillPaint : mStrokePaint);
            x += 2 * mRadius + mSpacing;
        }
    }
}
