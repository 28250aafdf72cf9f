/*
 * Draws the 27 labels in equal-height cells between the top and bottom padding, and maps a touch's
 * Y to a cell. onTouchEvent stores that cell in mTouchedIndex, which onDraw reads to colour the
 * touched label, and calls the listener only when the index changes. Up or cancel resets it to -1
 * and calls onReset.
 */
package tsou.com.equipmentonline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter index A-Z and # beside the contact list. Touching or sliding over it reports the
 * letter under the finger (once per change); lifting the finger reports a reset.
 */
public class QuickIndexBar extends View {

    /** Upper-case, as the contact keys made by PinYinUtil; "#" stands for names without a letter. */
    private static final String[] LETTERS = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mNormalColor = Color.parseColor("#666666");
    private final int mTouchedColor = Color.parseColor("#2B7BD6");
    private int mTouchedIndex = -1;
    private OnLetterChangeListener mListener;

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converting 12 by scaledDensity gives 12sp, so the labels follow the font-size setting.
        // Centre alignment makes the x given to drawText the middle of the label.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        mListener = listener;
    }

    /**
     * Example: height 540 with no padding gives 540 / 27 = 20px per label. Before layout the
     * height is 0, so this is 0.
     */
    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellHeight();
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Distance from a cell's top to a baseline that centres the text in the cell (ascent is
        // negative). Example: cell 20, ascent -11, descent 3 gives (20 - 14) / 2 + 11 = 14.
        float baselineShift = (cell - (fm.descent - fm.ascent)) / 2 - fm.ascent;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mTouchedIndex ? mTouchedColor : mNormalColor);
            canvas.drawText(LETTERS[i], x, getPaddingTop() + i * cell + baselineShift, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float cell = cellHeight();
                // Example: cell 20, top padding 0, y 105 gives index 5, "F". A zero cell height
                // gives -1, so nothing is reported.
                int index = cell > 0 ? (int) ((event.getY() - getPaddingTop()) / cell) : -1;
                // Skipping an unchanged index means one redraw and one callback per new letter
                // while sliding.
                if (index >= 0 && index < LETTERS.length && index != mTouchedIndex) {
                    mTouchedIndex = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onLetterChange(LETTERS[index]);
                    }
                }
                // Returning true for DOWN claims the gesture, so MOVE and UP keep arriving.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchedIndex = -1;
                invalidate();
                if (mListener != null) {
                    mListener.onReset();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnLetterChangeListener {
        /** The finger is now over letter. */
        void onLetterChange(String letter);

        /** The finger left the bar. */
        void onReset();
    }
}
