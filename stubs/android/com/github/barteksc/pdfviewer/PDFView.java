/*
 * Stand-in for com.github.barteksc.pdfviewer.PDFView (android-pdf-viewer, which renders through a native
 * library that cannot load here). It takes the document and the configurator's settings, checks that the
 * document is a readable PDF, counts its pages and shows a plain placeholder instead of the pages.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String placeholder = "";
    boolean swipeEnabled;
    boolean doubletapEnabled;
    boolean antialiasing;
    boolean swipeHorizontal;
    int spacing;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    private void load(Configurator config) {
        swipeEnabled = config.swipe;
        doubletapEnabled = config.doubletap;
        antialiasing = config.antialiasing;
        swipeHorizontal = config.horizontal;
        spacing = config.spacing;
        try {
            // Reads the whole file on the calling thread, while the library decodes the document
            // in the background.
            int pages = countPages(config.uri);
            placeholder = config.uri.getLastPathSegment() + " (" + pages + (pages == 1 ? " page)" : " pages)");
        } catch (IOException | RuntimeException e) {
            placeholder = "";
        }
        invalidate();
    }

    private int countPages(Uri uri) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("cannot open " + uri);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) throw new IOException("not a PDF document: " + uri);
        int pages = 0;
        // Scans the raw text for page objects and misses any inside compressed object streams, so
        // the count can drop to the floor of 1; the library gets the count from PDFium.
        for (Matcher m = PAGE.matcher(text); m.find(); ) pages++;
        return Math.max(pages, 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(placeholder, getWidth() / 2f, getHeight() / 2f, paint);
    }

    public class Configurator {
        private final Uri uri;
        private boolean swipe = true;
        private boolean doubletap = true;
        private boolean antialiasing = true;
        private boolean horizontal;
        private int spacing;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator enableAntialiasing(boolean enable) {
            antialiasing = enable;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            doubletap = enable;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            swipe = enable;
            return this;
        }

        /** @param spacing the space between pages, in dp */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            this.horizontal = horizontal;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
