// Stand-in for the AutoLayout library: AutoUtils.autoSize scales a view's positive pixel sizes (width,
// height, margins, paddings) by the screen width against a design width of 750 px.
package com.zhy.autolayout.utils;

import android.view.View;
import android.view.ViewGroup;

public class AutoUtils {

    private static final float DESIGN_WIDTH = 750f;

    public static void autoSize(View view) {
        float scale = view.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = scaled(params.width, scale);
            params.height = scaled(params.height, scale);
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.leftMargin = scaled(margins.leftMargin, scale);
                margins.topMargin = scaled(margins.topMargin, scale);
                margins.rightMargin = scaled(margins.rightMargin, scale);
                margins.bottomMargin = scaled(margins.bottomMargin, scale);
            }
            view.setLayoutParams(params);
        }
        view.setPadding(scaled(view.getPaddingLeft(), scale), scaled(view.getPaddingTop(), scale),
                scaled(view.getPaddingRight(), scale), scaled(view.getPaddingBottom(), scale));
    }

    /** Only positive sizes are pixels; MATCH_PARENT, WRAP_CONTENT and 0 stay as they are. */
    private static int scaled(int size, float scale) {
        if (size <= 0) {
            return size;
        }
        return Math.max(1, Math.round(size * scale));
    }
}
