package com.ralderia.app.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.ralderia.doc.DocView;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * The soft keyboard: showing and hiding it, watching a root view to learn when it opens and how
 * high it is, and moving the document up so an edited field or menu stays above it.
 */
public class KeyboardUtil {
    /** Told when the keyboard opens (with its height in pixels) and closes. */
    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

    /** A bar or panel above the keyboard that is padded by its height. */
    public interface PaddingHost {
        Rect getPadding();

        void setPadding(int left, int top, int right, int bottom);

        /** Height of the content, without padding. */
        int getContentHeight();
    }

    private static int sKeyboardHeight;
    private static final WeakHashMap<View, ViewTreeObserver.OnGlobalLayoutListener> sWatchers =
            new WeakHashMap<View, ViewTreeObserver.OnGlobalLayoutListener>();

    public static void showKeyboard(View view) {
        if (view == null) return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Hides the keyboard of whatever has the focus in the main activity. */
    public static void hideKeyboard() {
        android.app.Activity activity = com.ralderia.app.AppContext.getInstance().getMainActivity();
        if (activity != null) {
            View focus = activity.getCurrentFocus();
            hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Height of the open keyboard in pixels, 0 while it is closed (as seen by the watched root). */
    public static int getKeyboardHeight() {
        return sKeyboardHeight;
    }

    /**
     * Watches root's layout for the keyboard and tells listener when it opens or closes; a
     * listener set before on the same root is replaced. A null root or listener only removes.
     */
    public static void setKeyboardListener(final View root, final KeyboardListener listener) {
        if (root == null) {
            return;
        }
        removeKeyboardListener(root);
        if (listener == null) {
            return;
        }
        final WeakReference<View> rootRef = new WeakReference<View>(root);
        ViewTreeObserver.OnGlobalLayoutListener watcher = new ViewTreeObserver.OnGlobalLayoutListener() {
            private int mLast = -1;

            @Override
            public void onGlobalLayout() {
                View view = rootRef.get();
                if (view == null) {
                    return;
                }
                Rect visible = new Rect();
                view.getWindowVisibleDisplayFrame(visible);
                int full = view.getRootView().getHeight();
                int height = full - visible.bottom;
                // less than a fifth of the screen is a navigation bar, not a keyboard
                if (height < full / 5) {
                    height = 0;
                }
                if (height == mLast) {
                    return;
                }
                mLast = height;
                sKeyboardHeight = height;
                if (height > 0) {
                    listener.onKeyboardShown(height);
                } else {
                    listener.onKeyboardHidden();
                }
            }
        };
        sWatchers.put(root, watcher);
        root.getViewTreeObserver().addOnGlobalLayoutListener(watcher);
    }

    public static void removeKeyboardListener(View root) {
        if (root == null) return;
        ViewTreeObserver.OnGlobalLayoutListener watcher = sWatchers.remove(root);
        if (watcher != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(watcher);
        }
    }

    // ---- keeping edited content above the keyboard ----

    /** Pads the bar by the keyboard height, so it sits on top of the keyboard. */
    public static void adjustNavigation(PaddingHost bar) {
        if (bar == null) return;
        Rect p = bar.getPadding();
        bar.setPadding(p.left, p.top, p.right, sKeyboardHeight);
    }

    /** Puts the document and the bar back where they were without the keyboard. */
    public static void resetDocViewOffset(DocView docView, PaddingHost bar) {
        if (docView != null) {
            docView.setBottomOffset(0);
        }
        if (bar != null) {
            Rect p = bar.getPadding();
            bar.setPadding(p.left, p.top, p.right, 0);
        }
    }

    /**
     * Moves the document up just enough for the page rectangle to show above the keyboard and
     * the bar on it.
     */
    public static void scrollRectIntoView(DocView docView, PaddingHost bar, int pageIndex, RectF pageRect) {
        if (docView == null || pageRect == null) return;
        int covered = sKeyboardHeight + (bar != null ? bar.getContentHeight() : 0);
        docView.setBottomOffset(offsetFor(docView, pageIndex, pageRect, covered));
    }

    /** Moves the document up so the rectangle and the menu under it show above the keyboard. */
    public static void adjustOffset(DocView docView, PopupWindow menu, int pageIndex, RectF pageRect) {
        if (docView == null || pageRect == null) return;
        int menuHeight = menu != null && menu.getContentView() != null ? menu.getContentView().getHeight() : 0;
        docView.setBottomOffset(offsetFor(docView, pageIndex, pageRect, sKeyboardHeight + menuHeight));
    }

    /** Closes the menu and puts the document back. */
    public static void restoreOffset(DocView docView, PopupWindow menu) {
        dismissMenu(menu);
        if (docView != null) {
            docView.setBottomOffset(0);
        }
    }

    public static void dismissMenu(PopupWindow menu) {
        if (menu != null && menu.isShowing()) {
            menu.dismiss();
        }
    }

    private static int offsetFor(DocView docView, int pageIndex, RectF pageRect, int coveredBottom) {
        RectF viewRect = new RectF(pageRect);
        Matrix m = docView.getPageMatrix(pageIndex);
        if (m != null) {
            m.mapRect(viewRect);
        }
        View root = docView.getRootLayout();
        int height = root != null ? root.getHeight() : 0;
        int visibleBottom = height - coveredBottom;
        int offset = (int) Math.ceil(viewRect.bottom + docView.getBottomOffset() - visibleBottom);
        return Math.max(0, Math.min(offset, coveredBottom));
    }
}
