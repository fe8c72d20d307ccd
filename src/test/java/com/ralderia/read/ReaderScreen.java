package com.ralderia.read;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.start.AppStart;

/** What the reader tests share: the reader, its page area, its bars and what the page area shows. */
final class ReaderScreen {
    private ReaderScreen() {
    }

    static ReaderContext reader() {
        return AppContext.getInstance().getReaderContext();
    }

    /** The page area of the reader. */
    static View pages(AppStart app) {
        return app.view(R.id.read_docview_ly);
    }

    /** Taps the middle of the page until the reader's top and bottom bars show. */
    static void showBars(AppStart app) {
        app.showBars();
    }

    /** Taps the middle of the page until the bars are gone, so the page area shows pages only. */
    static void hideBars(AppStart app) {
        View pages = pages(app);
        for (int i = 0; i < 2 && app.view(R.id.read_top_bar_ly).getVisibility() == View.VISIBLE; i++) {
            app.drag(pages, pages.getWidth() / 2f, pages.getHeight() / 2f, pages.getWidth() / 2f, pages.getHeight() / 2f);
        }
    }

    /** What the page area shows. */
    static Bitmap shot(AppStart app) {
        View pages = pages(app);
        Bitmap bitmap = Bitmap.createBitmap(pages.getWidth(), pages.getHeight(), Bitmap.Config.ARGB_8888);
        pages.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** How many pixels in the area are dark, as text is. */
    static int dark(Bitmap bitmap, Rect area) {
        int n = 0;
        for (int y = Math.max(0, area.top); y < Math.min(bitmap.getHeight(), area.bottom); y++) {
            for (int x = Math.max(0, area.left); x < Math.min(bitmap.getWidth(), area.right); x++) {
                int c = bitmap.getPixel(x, y);
                if (Color.red(c) + Color.green(c) + Color.blue(c) < 3 * 100) {
                    n++;
                }
            }
        }
        return n;
    }
}
