package com.ralderia.read.func.grid;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.foxit.mobile.pdf.edit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of page thumbnails whose items can be dragged to a new place and, in edit mode, selected
 * by a tap: a long press lifts the item, the items under it make room while it moves, the grid
 * scrolls near its edges, and the drop ends the drag. The other items wobble while one is lifted.
 */
public class PageGridView extends GridView {

    public interface SizeChangeListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    /** Told where a drag started and, after each move, where the lifted item now is. */
    public interface DragListener {
        void onDragStarted(int position);

        void onDragMoved(int fromPosition, int toPosition);
    }

    /** Told when a drag starts (true) and when the item is dropped (false). */
    public interface DragStateListener {
        void onDragStateChanged(boolean dragging);
    }

    // position of the lifted item, -1 when none
    int pendingAnnot = -1;
    // an item is lifted
    boolean padding;
    // the grid scrolls by itself because the lifted item is near an edge
    boolean barShown;
    // the drop waits for that scroll to stop
    boolean waitingForScrollFinish;
    boolean wobbleInEditMode = true;
    // a wobble animation runs
    boolean redoRects;
    // last scroll state seen
    int textSelection = OnScrollListener.SCROLL_STATE_IDLE;
    OnScrollListener userScrollListener;

    private DragListener dragListener;
    private DragStateListener dragStateListener;
    private SizeChangeListener sizeChangeListener;

    private final List<ObjectAnimator> wobbleAnimators = new ArrayList<ObjectAnimator>();
    private BitmapDrawable hoverCell;
    private final Rect hoverBounds = new Rect();
    private final Rect hoverStartBounds = new Rect();
    private int downX;
    private int downY;
    private int lastX;
    private int lastY;
    private int startPosition = -1;
    private final int touchSlop;
    private final int scrollStep;
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            startDrag(pointToPosition(downX, downY));
        }
    };

    public PageGridView(Context context) {
        this(context, null);
    }

    public PageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scrollStep = (int) (8 * context.getResources().getDisplayMetrics().density);
        super.setOnScrollListener(new WobbleScrollListener(this));
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getAdapter() instanceof PageGridAdapter)
                    ((PageGridAdapter) getAdapter()).toggleSelection(view, position);
            }
        });
    }

    /** In edit mode a tap anywhere on an item, its picture too, selects or unselects the item. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getAdapter() instanceof PageGridAdapter && ((PageGridAdapter) getAdapter()).mode == 1)
            return true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        userScrollListener = listener;
    }

    public void setOnDragListener(DragListener listener) {
        dragListener = listener;
    }

    public void setOnEditModeChangeListener(DragStateListener listener) {
        dragStateListener = listener;
    }

    public void setSizeChangeListener(SizeChangeListener listener) {
        sizeChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangeListener != null)
            sizeChangeListener.onSizeChanged(w, h, oldw, oldh);
    }

    boolean isWobbleSupported() {
        return padding;
    }

    void updateEnableState() {
        setEnabled(!redoRects || padding);
    }

    void animateWobble(View v) {
        startWobble(v, -2f, 2f);
    }

    void animateWobbleInverted(View v) {
        startWobble(v, 2f, -2f);
    }

    private void startWobble(View v, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotation", from, to);
        animator.setDuration(180);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addListener(new WobbleAnimationListener(this));
        wobbleAnimators.add(animator);
        animator.start();
    }

    private void stopWobble() {
        for (ObjectAnimator animator : wobbleAnimators)
            animator.cancel();
        wobbleAnimators.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setRotation(0);
            child.setTag(R.id.editpdf_wobble_tag, Boolean.FALSE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = (int) ev.getX();
                downY = lastY = (int) ev.getY();
                removeCallbacks(longPress);
                if (!padding)
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!padding && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop))
                    removeCallbacks(longPress);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                break;
        }
        if (padding) {
            onTouchEvent(ev);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!padding)
            return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                lastX = (int) ev.getX();
                lastY = (int) ev.getY();
                hoverBounds.offsetTo(hoverStartBounds.left + lastX - downX, hoverStartBounds.top + lastY - downY);
                if (hoverCell != null)
                    hoverCell.setBounds(hoverBounds);
                invalidate();
                handleCellSwitch();
                handleMobileCellScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchEventsEnded();
                break;
        }
        return true;
    }

    private void startDrag(int position) {
        if (position == INVALID_POSITION || padding)
            return;
        View view = getChildAt(position - getFirstVisiblePosition());
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0)
            return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        hoverCell = new BitmapDrawable(getResources(), bitmap);
        hoverStartBounds.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        hoverBounds.set(hoverStartBounds);
        hoverCell.setBounds(hoverBounds);
        view.setVisibility(View.INVISIBLE);

        padding = true;
        pendingAnnot = position;
        startPosition = position;
        getParent().requestDisallowInterceptTouchEvent(true);
        if (dragStateListener != null)
            dragStateListener.onDragStateChanged(true);
        if (dragListener != null)
            dragListener.onDragStarted(position);
        updateNeighborViewsForId(position);
        invalidate();
    }

    /** Makes the lifted item's place the hidden one, and every other item visible. */
    void updateNeighborViewsForId(int position) {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(first + i == position ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** Moves the lifted item to the place under its centre, when that is another place. */
    void handleCellSwitch() {
        if (!padding || pendingAnnot == -1)
            return;
        int target = pointToPosition(hoverBounds.centerX(), hoverBounds.centerY());
        if (target == INVALID_POSITION || target == pendingAnnot)
            return;
        ListAdapter adapter = getAdapter();
        if (adapter instanceof PageGridAdapter) {
            List<Object> items = ((PageGridAdapter) adapter).getItems();
            if (pendingAnnot < items.size() && target < items.size())
                items.add(target, items.remove(pendingAnnot));
        }
        int from = pendingAnnot;
        pendingAnnot = target;
        if (adapter instanceof BaseAdapter)
            ((BaseAdapter) adapter).notifyDataSetChanged();
        updateNeighborViewsForId(target);
        if (dragListener != null && from != target)
            dragListener.onDragMoved(startPosition, target);
    }

    /** Scrolls while the lifted item touches the top or bottom edge. */
    void handleMobileCellScroll() {
        if (!padding)
            return;
        int offset = computeVerticalScrollOffset();
        int extent = computeVerticalScrollExtent();
        int range = computeVerticalScrollRange();
        if (hoverBounds.top <= 0 && offset > 0) {
            smoothScrollBy(-scrollStep, 0);
            barShown = true;
        } else if (hoverBounds.bottom >= getHeight() && offset + extent < range) {
            smoothScrollBy(scrollStep, 0);
            barShown = true;
        } else {
            barShown = false;
        }
    }

    /** The finger left: drops the lifted item, once any edge scroll has stopped. */
    void touchEventsEnded() {
        if (!padding)
            return;
        if (barShown && textSelection != OnScrollListener.SCROLL_STATE_IDLE) {
            waitingForScrollFinish = true;
            return;
        }
        waitingForScrollFinish = false;
        barShown = false;
        padding = false;
        pendingAnnot = -1;
        hoverCell = null;
        stopWobble();
        updateNeighborViewsForId(-1);
        updateEnableState();
        invalidate();
        if (dragStateListener != null)
            dragStateListener.onDragStateChanged(false);
        startPosition = -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (hoverCell != null)
            hoverCell.draw(canvas);
    }
}
