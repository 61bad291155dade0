/*
 * Renders one PDF page to an ARGB bitmap with the platform PdfRenderer, either at the page's own
 * size or as a fixed 320 x 240 thumbnail. Below Lollipop, or when reading fails and no retry is
 * left or the file is gone, it returns a blank 100 x 100 bitmap instead.
 */
package com.lanvitec.docmodule;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

public class PdfBitmapLoader {
    /**
     * Shared across all calls, so at most one retry happens until a render succeeds.
     */
    private static int retried = 0;

    static Bitmap renderPage(String path, int pageIndex, boolean thumbnail) {
        File pdfFile = new File(path);
        // Only IOException is handled here; other exceptions reach the caller.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
                PdfRenderer renderer = new PdfRenderer(descriptor);
                PdfRenderer.Page page = renderer.openPage(pageIndex);
                // A thumbnail is 320 x 240 whatever the page's shape; otherwise the size is the
                // page's own width and height.
                int width = thumbnail ? 320 : page.getWidth();
                int height = thumbnail ? 240 : page.getHeight();
                Bitmap bmpRendered = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmpRendered);
                // Fills white first so the page is drawn over an opaque background.
                canvas.drawColor(Color.WHITE);
                page.render(bmpRendered, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
                page.close();
                renderer.close();
                descriptor.close();
                // Resetting on success allows one retry again for a later failure.
                retried = 0;
                return bmpRendered;
            }
        } catch (IOException e) {
            // Try again once; the file is kept.
            e.printStackTrace();

            if (retried == 0) {
                retried = 1;

                // A retry that fails again returns the placeholder.
                if (pdfFile.exists()) {
                    return renderPage(path, pageIndex, thumbnail);
                }
            }
        }
        return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    }



    public static Bitmap loadThumbnail(File pdfFile) {
        // Thumbnails come from the first page.
        return renderPage(pdfFile.getAbsolutePath(), 0, true);
    }
}
