/*
 * Stand-in for AndroidPdfViewer's PDFView (not served here): opens the given PDF file with the
 * platform's PdfRenderer and shows its pages one under the other (or side by side) at the view's
 * width, scrolled to the default page. Swipe, double tap, antialiasing, annotations, password and
 * scroll handle are accepted and have no effect.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.IOException;

public class PDFView extends FrameLayout {
    private Configurator pending;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pending != null && w > 0) {
            final Configurator configurator = pending;
            pending = null;
            post(new Runnable() {
                @Override
                public void run() {
                    show(configurator);
                }
            });
        }
    }

    private void show(final Configurator configurator) {
        removeAllViews();
        final LinearLayout pages = new LinearLayout(getContext());
        pages.setOrientation(configurator.horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        final ViewGroup scroller = configurator.horizontal ? new HorizontalScrollView(getContext())
                : new ScrollView(getContext());
        scroller.addView(pages);
        addView(scroller);
        int width = getWidth();
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(configurator.file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()),
                        Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                ImageView image = new ImageView(getContext());
                image.setImageBitmap(bitmap);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, bitmap.getHeight());
                if (i > 0) {
                    if (configurator.horizontal) {
                        params.leftMargin = configurator.spacing;
                    } else {
                        params.topMargin = configurator.spacing;
                    }
                }
                pages.addView(image, params);
            }
        } catch (IOException | RuntimeException e) {
            Log.w("PDFView", "cannot open " + configurator.file, e);
            return;
        }
        scroller.post(new Runnable() {
            @Override
            public void run() {
                View page = pages.getChildAt(configurator.defaultPage);
                if (page != null) {
                    scroller.scrollTo(page.getLeft(), page.getTop());
                }
            }
        });
    }

    /** 打开文件前的设置，load() 时生效 */
    public class Configurator {
        private final File file;
        private boolean horizontal;
        private int defaultPage;
        private int spacing;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            this.horizontal = horizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator password(String password) {
            return this;
        }

        public Configurator scrollHandle(ScrollHandle handle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            return this;
        }

        /** 页与页之间的间隔（像素） */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public void load() {
            if (getWidth() > 0) {
                show(this);
            } else {
                pending = this;
            }
        }
    }
}
