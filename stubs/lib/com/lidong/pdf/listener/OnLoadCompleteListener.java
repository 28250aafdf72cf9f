// Stand-in for the android-pdfview library: told the page count once a document has loaded.
package com.lidong.pdf.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
