package com.ralderia.home.scan.editpdf;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.pellenia.android.appframework.DocumentSession;

/**
 * The scan editor's page grid. A long press picks a page up; moving it over another cell moves
 * the page there, and letting it go over the trash removes it. The pages are moved and removed in
 * their scan session, so the adapter's items must be PageThumbnails with their session set.
 */
public class DynamicGridView extends GridView {

    private ImageView trashIcon;
    private ImageView circleTrash;
    private int draggedPosition = INVALID_POSITION;
    private View draggedView;

    public DynamicGridView(Context context) {
        super(context);
        init();
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!((BaseDragGridAdapter) getAdapter()).isItemSelectable(position)) {
                    return false;
                }
                startDrag(view, position);
                return true;
            }
        });
    }

    /** The trash shown while a page is dragged: the icon, and the circle it lights up in. */
    public void setTrashViews(ImageView trashIcon, ImageView circleTrash) {
        this.trashIcon = trashIcon;
        this.circleTrash = circleTrash;
        showTrash(false, false);
    }

    /** True while a page is picked up and being dragged. */
    public boolean isEditMode() {
        return draggedPosition != INVALID_POSITION;
    }

    /** Puts a picked-up page down where it is. */
    public void stopEditMode() {
        endDrag();
    }

    private void startDrag(View view, int position) {
        draggedPosition = position;
        draggedView = view;
        view.setAlpha(0.5f);
        showTrash(true, false);
    }

    private void showTrash(boolean visible, boolean active) {
        if (trashIcon != null) {
            trashIcon.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
        if (circleTrash != null) {
            circleTrash.setVisibility(visible && active ? VISIBLE : INVISIBLE);
        }
    }

    private boolean isOverTrash(MotionEvent event) {
        if (trashIcon == null) {
            return false;
        }
        int[] location = new int[2];
        trashIcon.getLocationOnScreen(location);
        Rect bounds = new Rect(location[0], location[1], location[0] + trashIcon.getWidth(),
                location[1] + trashIcon.getHeight());
        // The circle around the icon counts too.
        bounds.inset(-trashIcon.getWidth() / 2, -trashIcon.getHeight() / 2);
        return bounds.contains((int) event.getRawX(), (int) event.getRawY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (draggedPosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        BaseDragGridAdapter adapter = (BaseDragGridAdapter) getAdapter();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                boolean overTrash = isOverTrash(event);
                showTrash(true, overTrash);
                int target = pointToPosition((int) event.getX(), (int) event.getY());
                if (!overTrash && target != INVALID_POSITION && target != draggedPosition) {
                    session(adapter).movePage(draggedPosition, target);
                    adapter.reorderItems(draggedPosition, target);
                    draggedPosition = target;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (isOverTrash(event)) {
                    session(adapter).removePage(draggedPosition);
                    adapter.removeItem(draggedPosition);
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private static DocumentSession session(BaseDragGridAdapter adapter) {
        return ((PageThumbnail) adapter.getItem(0)).getSession();
    }

    private void endDrag() {
        if (draggedView != null) {
            draggedView.setAlpha(1f);
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(1f);
        }
        draggedView = null;
        draggedPosition = INVALID_POSITION;
        showTrash(false, false);
    }
}
