// Stand-in for the android-pdfview library (a renderer stand-in): PDFView fetches the document (http(s)
// URL into the cache folder, or a local path), counts its pages (each "/Type /Page" not followed by
// "s"), draws a page placeholder with its number, and reports to the caller's listeners.
package com.lidong.pdf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lidong.pdf.listener.OnDrawListener;
import com.lidong.pdf.listener.OnLoadCompleteListener;
import com.lidong.pdf.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final String TAG = "PDFView";
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnDrawListener onDrawListener;
    private String fileName;
    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the document at fileUrl (downloaded into the cache folder under fileName when it is an
     * http(s) URL) and then calls loadComplete and onPageChanged on the main thread.
     */
    public void fileFromLocalStorage(final OnPageChangeListener onPageChangeListener,
                                     final OnLoadCompleteListener onLoadCompleteListener,
                                     OnDrawListener onDrawListener, final String fileUrl, final String fileName) {
        this.onDrawListener = onDrawListener;
        this.fileName = fileName;
        new Thread(() -> {
            try {
                File file = fetch(fileUrl, fileName);
                final int pages = countPages(readAll(new FileInputStream(file)));
                mainHandler.post(() -> {
                    pageCount = pages;
                    currentPage = pages > 0 ? 1 : 0;
                    invalidate();
                    if (onLoadCompleteListener != null) {
                        onLoadCompleteListener.loadComplete(pages);
                    }
                    if (onPageChangeListener != null && pages > 0) {
                        onPageChangeListener.onPageChanged(currentPage, pages);
                    }
                });
            } catch (IOException e) {
                Log.e(TAG, "cannot load " + fileUrl, e);
            }
        }, "PDFView-load").start();
    }

    private File fetch(String fileUrl, String fileName) throws IOException {
        if (fileUrl.startsWith("http://") || fileUrl.startsWith("https://")) {
            String name = fileName == null || fileName.isEmpty() ? "document" : fileName.replace('/', '_');
            File target = new File(getContext().getCacheDir(), name + ".pdf");
            HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl).openConnection();
            try {
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            } finally {
                connection.disconnect();
            }
            return target;
        }
        return new File(fileUrl.startsWith("file://") ? fileUrl.substring("file://".length()) : fileUrl);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static int countPages(byte[] content) {
        Matcher matcher = PAGE.matcher(new String(content, StandardCharsets.ISO_8859_1));
        int pages = 0;
        while (matcher.find()) {
            pages++;
        }
        return pages;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount == 0) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        canvas.drawColor(Color.LTGRAY);
        paint.setColor(Color.WHITE);
        canvas.drawRect(width * 0.05f, height * 0.05f, width * 0.95f, height * 0.95f, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        canvas.drawText((fileName == null ? "" : fileName) + "  " + currentPage + "/" + pageCount,
                width * 0.1f, height * 0.1f, paint);
        if (onDrawListener != null) {
            onDrawListener.onLayerDrawn(canvas, width, height, currentPage);
        }
    }
}
