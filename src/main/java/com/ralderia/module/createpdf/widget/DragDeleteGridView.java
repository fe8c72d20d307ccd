package com.ralderia.module.createpdf.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

/**
 * A grid whose cells are dragged after a long press: dropped on the trash can they are removed,
 * dropped on another cell they move there. The trash views show while a cell is dragged.
 */
public class DragDeleteGridView extends GridView {
    private ImageView trashView;
    private ImageView trashCircleView;
    private int dragPosition = INVALID_POSITION;
    private View dragView;

    public DragDeleteGridView(Context context) {
        super(context);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(view, position);
                return true;
            }
        });
    }

    public void setTrashViews(ImageView trash, ImageView trashCircle) {
        this.trashView = trash;
        this.trashCircleView = trashCircle;
        showTrash(false, false);
    }

    private void startDrag(View view, int position) {
        dragPosition = position;
        dragView = view;
        view.setAlpha(0.5f);
        showTrash(true, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION)
            return super.onTouchEvent(ev);
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragView.setTranslationX(ev.getX() - dragView.getLeft() - dragView.getWidth() / 2f);
                dragView.setTranslationY(ev.getY() - dragView.getTop() - dragView.getHeight() / 2f);
                showTrash(true, overTrash(rawX, rawY));
                return true;
            case MotionEvent.ACTION_UP:
                dragView.setTranslationX(0);
                dragView.setTranslationY(0);
                drop(overTrash(rawX, rawY), pointToPosition((int) ev.getX(), (int) ev.getY()));
                return true;
            case MotionEvent.ACTION_CANCEL:
                drop(false, INVALID_POSITION);
                return true;
            default:
                return true;
        }
    }

    private void drop(boolean delete, int target) {
        dragView.setAlpha(1f);
        dragView.setTranslationX(0);
        dragView.setTranslationY(0);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof GridFileAdapter) {
            if (delete)
                ((GridFileAdapter) adapter).removeItem(dragPosition);
            else if (target != INVALID_POSITION)
                ((GridFileAdapter) adapter).moveItem(dragPosition, target);
        }
        dragPosition = INVALID_POSITION;
        dragView = null;
        showTrash(false, false);
    }

    private boolean overTrash(int rawX, int rawY) {
        if (trashView == null || trashView.getVisibility() != VISIBLE)
            return false;
        Rect rect = new Rect();
        trashView.getGlobalVisibleRect(rect);
        return rect.contains(rawX, rawY);
    }

    private void showTrash(boolean shown, boolean active) {
        if (trashView != null)
            trashView.setVisibility(shown ? VISIBLE : GONE);
        if (trashCircleView != null)
            trashCircleView.setVisibility(shown && active ? VISIBLE : GONE);
    }
}
