/*
 * Lets the user crop the current page. loadModule adds a crop item to the view bar and marks it
 * selected when the page already has a crop. showCropView builds the overlay once, puts a fresh
 * CropView2 in it, locks orientation, hides the toolbars and loads the page's existing crop into
 * cropRect and cropMode. The user then drags the rectangle in CropView2. applyCrop turns the view
 * rectangle into page margins, passes them to DocView.setCropMode as mode 2 (all pages) or 4/8
 * (odd/even pages) and calls hideCropView. The button, menu and dialog listeners share cropMode,
 * cropRect and cropView with this class.
 */
package com.ralderia.read.func;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.config.AppConfig;
import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.view.menu.ToolBar;
import com.ralderia.view.menu.ToolItem;

/**
 * 裁切页模块
 */
public class CropModule implements AppModule{
    //视图
    private RelativeLayout rootLayout;  //来自框架，不自己创建
    /**
     * Selected whenever the current page already has a crop; loadModule() and applyCrop() only ever
     * set it to true.
     */
    ToolItem cropItem;  //裁切模式工具项

    /**
     * Inflated on the first showCropView and reused afterwards; the button references below are
     * filled at the same time.
     */
    ViewGroup cropContainer;
    private ViewGroup imageContainer;
    private ImageView cancelButton;
    private ImageView detectButton;
    private ImageView settingButton;
    private ImageView okButton;
    /**
     * Replaced with a new instance on every showCropView and set to null by hideCropView, so
     * applyCrop only works while the view is shown.
     */
    CropView2 cropView;

    View.OnClickListener clickListener = new CropButtonClickListener(this);

    /**
     * 0 applies one crop to all pages, 1 crops odd and even pages separately. It is also the
     * checked index in the settings dialog, whose two options are listed in that order.
     */
    int cropMode = 0;
    /**
     * Page margins loaded by showCropView from the document; reset to (0, 0, -1, -1) when the page
     * has no crop.
     */
    DM_RectF cropRect = new DM_RectF(0, 0, -1, -1);

    @Override
    public boolean loadModule() {
        rootLayout = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout();

        //创建工具项
        ToolBar toolBar = AppContext.getInstance().getReaderContext().getMainFrame().getViewBar();
        ImageView arrow = new ImageView(AppContext.getInstance().getApplicationContext());
        arrow.setImageResource(R.drawable._70000_view_select_selector);
        cropItem = new ToolItem(AppContext.getInstance().getApplicationContext(), 6,
                AppResource.getString("", R.string.crop_mode),
                R.drawable._70000_view_crop_mode_selector,
                null,
                arrow,
                new CropModeItemListener(this));
        cropItem.setBackground(new ColorDrawable(Color.WHITE));

        // Only the returned mode is used here; any value above 0 means the page has a crop.
        if (AppContext.getInstance().getReaderContext().getDocView().getCropMode((DM_RectF) null) > 0) {
            //页面已有裁切时，工具项显示为选中
            cropItem.setSelected(true);
        }

        toolBar.addItem(1, cropItem);

        AppContext.getInstance().getReaderContext().registerDocEventListener(new CropBackKeyListener(this));

        AppContext.getInstance().getReaderContext().registerDocEventListener(new DocEventAdapter(this));

        return true;
    }

    public void showCropView() {
        // Views and click listeners are created only once; later calls skip straight to replacing
        // the crop view.
        if (cropContainer == null) {
            //创建视图
            cropContainer = (ViewGroup) View.inflate(AppContext.getInstance().getMainActivity(), R.layout._60600_rd_crop_view, null);
            imageContainer = (ViewGroup) cropContainer.findViewById(R.id.crop_image_container);
            cancelButton = (ImageView) cropContainer.findViewById(R.id.crop_btn_cancel);
            detectButton = (ImageView) cropContainer.findViewById(R.id.crop_btn_detect);
            settingButton = (ImageView) cropContainer.findViewById(R.id.crop_btn_setting);
            okButton = (ImageView) cropContainer.findViewById(R.id.crop_btn_ok);

            //设置点击监听器
            cancelButton.setOnClickListener(clickListener);
            detectButton.setOnClickListener(clickListener);
            settingButton.setOnClickListener(clickListener);
            okButton.setOnClickListener(clickListener);

            cropContainer.setOnTouchListener(new ConsumeTouchListener(this));

            //平板图标改变
            if (AppContext.getInstance().getAppDisplay().isPad()) {
                cancelButton.setBackgroundResource(R.drawable._30800_rd_snap_screenshot_circle_ipad);
                detectButton.setBackgroundResource(R.drawable._30800_rd_snap_screenshot_circle_ipad);
                settingButton.setBackgroundResource(R.drawable._30800_rd_snap_screenshot_circle_ipad);
                okButton.setBackgroundResource(R.drawable._30800_rd_snap_screenshot_circle_ipad);
            }
        }
        // A new CropView2 each time drops any drag state and bitmap from an earlier session; the
        // old one is removed from the container first.
        cropView = new CropView2(AppContext.getInstance().getApplicationContext());
        imageContainer.removeAllViews();
        imageContainer.addView(cropView);

        //锁定屏幕方向
        AppContext.getInstance().getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        //隐藏工具栏
        AppContext.getInstance().getReaderContext().getMainFrame().hideToolbars();
        //添加到视图
        rootLayout.addView(cropContainer);

        // post defers NotifyRunnable to a later main-thread message, so when called on the main
        // thread it runs after cropRect and cropMode are set below.
        AppContext.getInstance().getThreadManager().getMainHandler().post(new NotifyRunnable(this));

        //根据原始页面状态获取裁切区
        int pageCropMode = AppContext.getInstance().getReaderContext().getDocView().getCropMode(cropRect);
        if (pageCropMode == 4 || pageCropMode == 8) {
            cropMode = 1;

            //奇偶页裁切时按当前页交换左右边距
            int pageIndex = AppContext.getInstance().getReaderContext().getDocView().getCurrentPageIndex();
            // Stored odd/even margins follow the page parity used in applyCrop, so pages of the
            // other parity see them mirrored: with mode 4 and pageIndex 3, margins left 10 and
            // right 30 are shown as left 30 and right 10.
            if ((pageCropMode == 4 && pageIndex % 2 == 1)
                    || (pageCropMode == 8 && pageIndex % 2 == 0)) {
                float temp = cropRect.left;
                cropRect.left = cropRect.right;
                cropRect.right = temp;
            }
        } else if (pageCropMode == 2) {
            // For all-pages cropping the filled margins are used as they are.
            cropMode = 0;
        } else {
            cropMode = 0;

            //无裁切的情况，重置裁切区
            cropRect.set(0, 0, -1, -1);
        }
    }

    /**
     * Only detaches the overlay and drops cropView; cropContainer and its buttons stay cached for
     * the next show.
     */
    void hideCropView() {
        //从视图移除
        rootLayout.removeView(cropContainer);
        imageContainer.removeAllViews();
        cropView = null;
    }

    void showCropMenu() {
        //创建菜单对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(AppContext.getInstance().getMainActivity());
        String[] menuItems1 = {AppResource.getString("", R.string.crop_menu_auto_crop),
                AppResource.getString("", R.string.crop_menu_hand_crop)};
        String[] menuItems;
        // The remove option is offered only when the page already has a crop, as the third item
        // (index 2) after the auto and manual crop items.
        int pageCropMode = AppContext.getInstance().getReaderContext().getDocView().getCropMode((DM_RectF) null);
        if (pageCropMode > 0)
            menuItems = new String[]{AppResource.getString("", R.string.crop_menu_auto_crop),
                    AppResource.getString("", R.string.crop_menu_hand_crop),
                    AppResource.getString("", R.string.crop_menu_remove_crop)};
        else
            menuItems = menuItems1;
        builder.setItems(menuItems, new CropOptionClickListener(this));
        AlertDialog dlg = builder.create();
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    void detectPageMargin() {
        DocView docView = AppContext.getInstance().getReaderContext().getDocView();
        int pageIndex = docView.getCurrentPageIndex();
        // The margin lookup is asynchronous; the result goes to RectCallbackTask and is not
        // returned here.
        docView.getDocument().getPageContentMargin(pageIndex, new RectCallbackTask(this));
    }

    void showSettingDialog() {
        //创建单选框对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(AppContext.getInstance().getMainActivity());
        builder.setTitle(AppResource.getString("", R.string.crop_setting_region));
        String[] options = {AppResource.getString("", R.string.rms_watermark_all_pages),
                AppResource.getString("", R.string.crop_setting_odd_even)};
        // The current cropMode preselects the option, and DialogSelectionListener receives the
        // choice.
        builder.setSingleChoiceItems(options, cropMode, new DialogSelectionListener(this));
        AlertDialog dlg = builder.create();
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    void applyCrop() {
        // The local cropMode shadows the field. It is 2 for all pages; when the field is 1 it is 4
        // or 8 by the current page's parity, e.g. pageIndex 0 gives 4 and pageIndex 5 gives 8.
        int cropMode = 2;
        if (this.cropMode == 1) {   //奇偶数页裁切
            int pageIndex = AppContext.getInstance().getReaderContext().getDocView().getCurrentPageIndex();
            //注意值是颠倒过来的，从0计编号的页码 0，2，4 等是奇数页，页码 1，3，5 等是偶数页
            cropMode = (pageIndex % 2 == 0) ? 4 : 8;
        }
        DM_RectF cropRect = new DM_RectF();
        // The margins come from the live crop view, so cropView must be non-null: showCropView has
        // run and hideCropView has not.
        cropRect.set(cropView.getCropRectInPage());
        AppContext.getInstance().getReaderContext().getDocView().setCropMode(cropMode, cropRect);
        cropItem.setSelected(true);

        hideCropView();
    }

    /**
     * 裁切控制视图
     */
    class CropView2 extends View {
        // the module this view belongs to, for the tasks that fill it
        final CropModule cropModule = CropModule.this;

        /**
         * fitToPage first sets this to the whole view. Dragging keeps cropRect inside it, and
         * getCropRectInPage measures margins from it.
         */
        RectF pageBounds = new RectF();   // 页面边界，用于限定裁切区的范围
        RectF cropRect = new RectF(100, 100, 300, 300);     // 裁切区
        Bitmap image;    //页面位图，缩放后的

        /**
         * Multiplier from view pixels to page units used by getCropRectInPage.
         */
        float scale = 1;    //页面位图缩放后的尺寸有可能与实际尺寸有差异，这里需要计算一个缩放系数

        private Paint paint; //画笔
        private int handleRadius;    //控制点半径像素

        //touch 事件使用的变量
        private PointF downPoint;
        private PointF lastPoint;
        private boolean dragging;
        /**
         * 1 top-left, 2 bottom-left, 3 bottom-right, 4 top-right, 5 the whole rectangle;
         * meaningful only while dragging is true.
         */
        private int dragHandle;

        public CropView2(Context context) {
            super(context);

            AppContext.getInstance().getAppDisplay();

            //初始化变量
            handleRadius = DensityUtil.dp2px(5f);
            downPoint = new PointF();
            lastPoint = new PointF();

            //初始化画笔
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStrokeWidth(5);
        }

        /**
         * Reads getWidth and getHeight, so it must run after layout; before that both are 0 and
         * pageBounds would be empty. The page size is then requested asynchronously and handled by
         * PageRenderTask.
         */
        void fitToPage() {
            pageBounds.set(0, 0, getWidth(), getHeight());
            DocView docView = AppContext.getInstance().getReaderContext().getDocView();
            int pageIndex = docView.getCurrentPageIndex();
            docView.getDocument().getPageSize(pageIndex, new PageRenderTask(this, docView, pageIndex));
        }

        void setCropRect(DM_RectF cropRect) {
            //根据页边距设置裁切区，并按比例放大
            RectF cropRect2 = cropRect.toRectF();

            DocView docView = AppContext.getInstance().getReaderContext().getDocView();
            // Without a document nothing changes and cropRect keeps its previous value; otherwise
            // the unscaled rectangle goes to RectScaleTask once the page size arrives.
            if (docView.getDocument() == null) return;
            final int pageIndex = docView.getCurrentPageIndex();

            docView.getDocument().getPageSize(pageIndex, new RectScaleTask(this, cropRect2));
        }

        DM_RectF getCropRectInPage() {
            DM_RectF pageCropRect = new DM_RectF();
            // Each margin is the gap between a page edge and the matching crop edge, times scale:
            // pageBounds 0,0,400,600, cropRect 40,60,360,540 and scale 1.5 give margins 60, 90,
            // 60, 90.
            pageCropRect.left = (cropRect.left - pageBounds.left) * scale;
            pageCropRect.top = (cropRect.top - pageBounds.top) * scale;
            pageCropRect.right = (pageBounds.right - cropRect.right) * scale;
            pageCropRect.bottom = (pageBounds.bottom - cropRect.bottom) * scale;
            return pageCropRect;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (image == null) return;      //背景图没加载的时候，裁切区先不显示

            canvas.save();

            //绘制原始图像
            canvas.drawBitmap(image, (getWidth() - image.getWidth()) / 2, (getHeight() - image.getHeight()) / 2, paint);

            //绘制半透明遮罩
            if (AppConfig.sdkInt >= Build.VERSION_CODES.O) {
                canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
            } else {
                canvas.clipRect(cropRect, Region.Op.XOR);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#40666666"));
            canvas.drawRect(new RectF(0, 0, getWidth(), getHeight()), paint);
            // Restoring drops the clip so the border and handles can draw over the crop area.
            canvas.restore();
            canvas.save();

            //绘制蓝色边框
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#FF3D97FC"));
            canvas.drawRect(cropRect, paint);

            //绘制四个角的控制点
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            // Each corner handle is drawn twice, first as a white fill and then as a blue outline.
            canvas.drawCircle(cropRect.left, cropRect.top, handleRadius, paint);
            canvas.drawCircle(cropRect.left, cropRect.bottom, handleRadius, paint);
            canvas.drawCircle(cropRect.right, cropRect.top, handleRadius, paint);
            canvas.drawCircle(cropRect.right, cropRect.bottom, handleRadius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#FF3D97FC"));
            canvas.drawCircle(cropRect.left, cropRect.top, handleRadius, paint);
            canvas.drawCircle(cropRect.left, cropRect.bottom, handleRadius, paint);
            canvas.drawCircle(cropRect.right, cropRect.top, handleRadius, paint);
            canvas.drawCircle(cropRect.right, cropRect.bottom, handleRadius, paint);

            canvas.restore();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The touch tolerance in pixels decides how close a press must be to a corner to grab
            // it.
            float touchSlop = AppContext.getInstance().getAppDisplay().getTouchTolerance();

            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    //获取 down 点坐标
                    downPoint.set(event.getX(), event.getY());
                    lastPoint.set(downPoint);

                    //判断按下的是哪个控制点
                    if (Math.abs(downPoint.x - cropRect.left) < touchSlop && Math.abs(downPoint.y - cropRect.top) < touchSlop) {
                        dragHandle = 1; //左上
                    } else if (Math.abs(downPoint.x - cropRect.left) < touchSlop && Math.abs(downPoint.y - cropRect.bottom) < touchSlop) {
                        dragHandle = 2; //左下
                    } else if (Math.abs(downPoint.x - cropRect.right) < touchSlop && Math.abs(downPoint.y - cropRect.bottom) < touchSlop) {
                        dragHandle = 3; //右下
                    } else if (Math.abs(downPoint.x - cropRect.right) < touchSlop && Math.abs(downPoint.y - cropRect.top) < touchSlop) {
                        dragHandle = 4; //右上
                    } else if (cropRect.contains(downPoint.x, downPoint.y)) {
                        dragHandle = 5; //裁切区中间（移动整个裁切区）
                    } else {
                        return false;
                    }

                    dragging = true;
                    return true;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Events from a gesture that did not start on a handle or inside the rectangle
                    // are declined.
                    if (!dragging) {
                        return false;
                    }

                    //获取最新的点坐标，计算偏差值
                    lastPoint.set(event.getX(), event.getY());
                    // downPoint is moved to the latest point after each event, so dx and dy are
                    // the change since the previous event, not since the press.
                    float dx = lastPoint.x - downPoint.x;
                    float dy = lastPoint.y - downPoint.y;

                    //如果抓住了裁切区，移动裁切区
                    if (dragHandle == 5) {
                        cropRect.offset(dx, dy);
                        // A move keeps the rectangle's size and shifts it back inside pageBounds:
                        // a left edge at -15 with pageBounds.left 0 is shifted right by 15.
                        if (cropRect.left < pageBounds.left)
                            cropRect.offset(pageBounds.left - cropRect.left, 0);
                        if (cropRect.right > pageBounds.right)
                            cropRect.offset(pageBounds.right - cropRect.right, 0);
                        if (cropRect.top < pageBounds.top)
                            cropRect.offset(0, pageBounds.top - cropRect.top);
                        if (cropRect.bottom > pageBounds.bottom)
                            cropRect.offset(0, pageBounds.bottom - cropRect.bottom);
                    } else {
                        //抓住了四个角的控制点，修改裁切区范围
                        if (dragHandle == 1) {
                            cropRect.left += dx;
                            cropRect.top += dy;
                        } else if (dragHandle == 2) {
                            cropRect.left += dx;
                            cropRect.bottom += dy;
                        } else if (dragHandle == 3) {
                            cropRect.right += dx;
                            cropRect.bottom += dy;
                        }
                        if (dragHandle == 4) {
                            cropRect.right += dx;
                            cropRect.top += dy;
                        }

                        //拖动过界检测
                        if (cropRect.left > cropRect.right) {
                            cropRect.set(Math.min(cropRect.left, cropRect.right), cropRect.top,
                                    Math.max(cropRect.left, cropRect.right), cropRect.bottom);
                            switch (dragHandle) {       //拖动点换位置
                                case 1:
                                    dragHandle = 4;
                                    break;
                                case 2:
                                    dragHandle = 3;
                                    break;
                                case 3:
                                    dragHandle = 2;
                                    break;
                                case 4:
                                    dragHandle = 1;
                                    break;
                            }

                        }
                        // A vertical crossing is handled the same way, with 1 and 2 and with 3 and
                        // 4 trading places.
                        if (cropRect.top > cropRect.bottom) {
                            cropRect.set(cropRect.left, Math.min(cropRect.top, cropRect.bottom),
                                    cropRect.right, Math.max(cropRect.top, cropRect.bottom));
                            switch (dragHandle) {       //拖动点换位置
                                case 1:
                                    dragHandle = 2;
                                    break;
                                case 2:
                                    dragHandle = 1;
                                    break;
                                case 3:
                                    dragHandle = 4;
                                    break;
                                case 4:
                                    dragHandle = 3;
                                    break;
                            }
                        }

                        //拖出页面检测
                        if (cropRect.left < pageBounds.left)
                            cropRect.left = pageBounds.left;
                        if (cropRect.right > pageBounds.right)
                            cropRect.right = pageBounds.right;
                        if (cropRect.top < pageBounds.top)
                            cropRect.top = pageBounds.top;
                        if (cropRect.bottom > pageBounds.bottom)
                            cropRect.bottom = pageBounds.bottom;
                    }

                    //移动点更新，调一下 invalidate
                    downPoint.set(lastPoint);
                    invalidate();

                    // The final delta of an up or cancel event is applied before dragging ends.
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        //手势结束
                        dragging = false;
                    }

                    break;
            }
            // Other action codes, such as an extra pointer going down, are consumed without
            // effect.
            return true;
        }
    }

    @Override
    public String getName() {
        return "READ_CROP_PAGE";
    }

    @Override
    public boolean unloadModule() {
        return true;
    }
}
