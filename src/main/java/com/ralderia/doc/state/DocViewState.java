package com.ralderia.doc.state;

import com.ralderia.doc.model.DM_RectF;

/**
 * How a document is shown: the current page and the offset into it, zoom, view and page mode,
 * crop, rotation and orientation. The reader keeps one per open document and the history stores
 * it, so a document opens again where it was left.
 */
public class DocViewState {
    public int pageIndex;
    /** Offset of the view's top left corner into the current page, in page view pixels. */
    public int offsetX;
    public int offsetY;
    public float zoom = 1.0f;
    public float maxScale = 8.0f;
    public float scale = 1.0f;
    public float reflowZoom = 1.0f;
    public float reflowScale = 1.0f;
    public boolean reflowLandscape;
    /** 1 single page, 2 continuous, 3 reflow. */
    public int viewMode = 2;
    /** 1 one page at a time, 2 continuous, 4 and 8 facing pages (cover on the left or right). */
    public int pageMode = 2;
    public int fitMode;
    public int zoomMode;
    public int layout;
    public int rotation;
    public int cropMode;
    public DM_RectF cropMargin = new DM_RectF();
    /** The crop margins under the names the view (cropRect) and the page layout (pageMargin) use. */
    public DM_RectF cropRect = cropMargin;
    public DM_RectF pageMargin = cropMargin;
    public boolean showImage = true;
    public int orientation;
    public int screenOrientation;
    /** 0 follows the sensor; other values lock the orientation. */
    public int orientationLock;
    /** The view's state: 3 while the document is being laid out. */
    public int state;
    /** An action to run once the layout is done (3: scroll to the pending page). */
    public int pendingAction;
    /** The reflowed layout must be computed again. */
    public boolean needLayout;
    public int pageWidth;
    public int pageHeight;
    public int pageStartX;
    public int pageStartY;
    public float displayWidth;
    public float displayHeight;
    public float baseWidth;
    public float baseHeight;

    public DocViewState() {
    }

    public DocViewState(DocViewState other) {
        set(other);
    }

    public void set(DocViewState other) {
        pageIndex = other.pageIndex;
        offsetX = other.offsetX;
        offsetY = other.offsetY;
        zoom = other.zoom;
        maxScale = other.maxScale;
        scale = other.scale;
        reflowZoom = other.reflowZoom;
        reflowScale = other.reflowScale;
        reflowLandscape = other.reflowLandscape;
        viewMode = other.viewMode;
        pageMode = other.pageMode;
        fitMode = other.fitMode;
        zoomMode = other.zoomMode;
        layout = other.layout;
        rotation = other.rotation;
        cropMode = other.cropMode;
        cropMargin = new DM_RectF(other.cropMargin);
        cropRect = cropMargin;
        pageMargin = cropMargin;
        showImage = other.showImage;
        orientation = other.orientation;
        screenOrientation = other.screenOrientation;
        orientationLock = other.orientationLock;
        state = other.state;
        pendingAction = other.pendingAction;
        needLayout = other.needLayout;
        pageWidth = other.pageWidth;
        pageHeight = other.pageHeight;
        pageStartX = other.pageStartX;
        pageStartY = other.pageStartY;
        displayWidth = other.displayWidth;
        displayHeight = other.displayHeight;
        baseWidth = other.baseWidth;
        baseHeight = other.baseHeight;
    }
}
