// Stand-in for the android-pdfview library: told the shown page (1-based) and the page count.
package com.lidong.pdf.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
