/*
 * Builds the settings dialog for a new blank PDF or for pages to add: page size, background color,
 * orientation, ruled style, page count and, when saving, the file name. The constructor inflates
 * one content view and binds its listeners. Each show method wraps that same view in a new
 * UIMatchDialog, reloads stored size, color and orientation through refreshAll, and shows it. The
 * listener classes write choices back into the package-visible fields, and createPdf passes those
 * fields to the native creator, opens the file and reports to the optional handler.
 */
package com.ralderia.module.createpdf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AppNativeUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.propertybar.imp.ViewPagerAdapter;
import com.ralderia.view.toolbar.items.BaseToolBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreatePdfPanel {
    public static int pageCounter;
    /**
     * Index of the highlighted pager dot, 0 or 1 since the pager holds two style pages;
     * loadSettings resets it to 0.
     */
    private int currentDot;
    /**
     * Dialog created by the last showSaveDialog or showAddPageDialog call; each call replaces it.
     */
    UIMatchDialog dialog;
    /**
     * Set only in the phone layout and null in the pad layout, which is how updateDots knows to do
     * nothing.
     */
    private ViewGroup dotsContainer;
    private View stylesPage1;
    private View stylesPage2;
    private ViewPagerAdapter stylesAdapter;
    private ViewPager viewPager;
    /**
     * Folder the new file goes into, set by showSaveDialog and read by fileExists and createPdf;
     * showAddPageDialog does not change it.
     */
    private String saveDirectory;
    /**
     * Set only by the Handler constructor. createPdf posts what 3 on success and what 2 on failure
     * to it, and posts nothing when it is null.
     */
    private Handler resultHandler;
    boolean dialogShown = false;
    /**
     * True when four fifths of the screen width can hold all five style previews with their
     * spacing; the pad layout is used only when this and isPad both hold.
     */
    private boolean isTablet;
    /**
     * Phone layout only: the five style views from both pager pages, in borderIds order, so a list
     * index is a style index. Null in the pad layout.
     */
    private ArrayList<View> borderViews;
    /**
     * The one settings view reused by every dialog; each row and style view is found in it by id.
     */
    View contentView;
    /**
     * Chosen page style, 0..4 as the index into borderIds; loadSettings resets it to 0 and it is
     * not saved.
     */
    int selectedBorder;
    /**
     * Index 0..4 into pageSizeNames, stored under pageSizeKey.
     */
    int pageSize;
    /**
     * Color int shown as the swatch background and passed to the creator; defaults to the white UI
     * color when nothing is stored.
     */
    int pageColor;
    /**
     * 0 or 1, indexing orientationNames; stored under pageOrientationKey.
     */
    int pageOrientation;
    public static int defaultFlag = 1;
    /** The page colors offered: white, cream, light grey, light green, light blue. */
    static final int[] PAGE_COLORS = {0xFFFFFFFF, 0xFFFFF8DC, 0xFFEEEEEE, 0xFFE8F5E9, 0xFFE3F2FD};
    /**
     * Filled by initPageSizes in a fixed order that pageSize indexes, so reordering it changes
     * what stored sizes mean.
     */
    String[] pageSizeNames;
    /**
     * View ids of the five styles; the position of an id is the style index kept in
     * selectedBorder.
     */
    int[] borderIds;
    private int[] orientationNames;
    PageOptionPicker.OnOptionSelectedListener sizeListener;
    PageOptionPicker controller;
    private View.OnClickListener borderClickListener;
    /**
     * Preference group and keys shared by loadSettings and saveSettings; renaming them loses the
     * stored choices.
     */
    private String prefsName = "CRE_SP_DB";
    private String pageSizeKey = "CRE_PAGE_SIZE";
    private String pageColorKey = "CRE_PAGE_COLOR";
    private String pageOrientationKey = "CRE_PAGE_ORIENTATION";

    /**
     * Builds the panel with no result handler, so createPdf opens the new file but posts no
     * message.
     */
    public CreatePdfPanel() {
        // Both constructors fill borderIds and orientationNames the same way before building
        // views, so a change must be made in both.
        borderIds = new int[]{
            R.id.createpdf_page_blank_border, R.id.createpdf_page_lined_border, R.id.createpdf_page_grid_border,
            R.id.createpdf_page_graph_border, R.id.createpdf_page_music_border
        };
        orientationNames = new int[]{
            R.string.createpdf_new_ori_partrait, R.string.createpdf_new_ori_landspace
        };
        initViews();
        bindListeners();
    }

    /**
     * Same setup as the no-argument constructor, but handler receives createPdf's result messages.
     */
    public CreatePdfPanel(Handler handler) {
        borderIds = new int[]{
            R.id.createpdf_page_blank_border, R.id.createpdf_page_lined_border, R.id.createpdf_page_grid_border,
            R.id.createpdf_page_graph_border, R.id.createpdf_page_music_border
        };
        orientationNames = new int[]{
            R.string.createpdf_new_ori_partrait, R.string.createpdf_new_ori_landspace
        };
        resultHandler = handler;
        initViews();
        bindListeners();
    }

    /**
     * Inflates both style pages and picks the layout. The pad layout shows all five styles at
     * once, and the phone layout pages them through a ViewPager with two dots.
     */
    private void initViews() {
        stylesPage1 = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._60000_createpdf_new_styles1, null);
        stylesPage2 = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._60000_createpdf_new_styles2, null);
        // Width test: i is one style preview's bitmap width in px, j adds 2dp per preview for five
        // previews, and k adds six 15dp gaps. With i = 100 and a density where 2dp is 4px and 15dp
        // is 30px, j = 520 and k = 700. So a 900px screen (720 usable) passes and an 800px one
        // (640) does not.
        int i = ((BitmapDrawable) AppContext.getInstance().getApplicationContext().getResources().getDrawable(R.drawable._60100_createpdf_bk_blank)).getBitmap().getWidth();
        AppContext.getInstance().getAppDisplay();
        int j = (i + DensityUtil.dp2px(2.0F)) * 5;
        AppContext.getInstance().getAppDisplay();
        int k = j + DensityUtil.dp2px(15.0F) * 6;
        if (AppContext.getInstance().getAppDisplay().getScreenWidth() * 4 / 5 >= k) {
            isTablet = true;
        } else {
            isTablet = false;
        }
        // Requires both a pad device and the width test; otherwise the phone layout is inflated
        // and dotsContainer, viewPager and borderViews are set up.
        if ((AppContext.getInstance().getAppDisplay().isPad()) && (isTablet)) {
            contentView = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._60000_createpdf_new_pad, null);
        } else {
            contentView = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._60000_createpdf_new_phone, null);
            dotsContainer = (ViewGroup)contentView.findViewById(R.id.createpdf_new_dots);
            viewPager = (ViewPager)contentView.findViewById(R.id.createpdf_new_viewpager);
            // Page 1 holds the blank, lined and grid styles and page 2 the graph and music styles,
            // matching the order collected into borderViews below.
            List stylePages = new ArrayList();
            stylePages.add(stylesPage1);
            stylePages.add(stylesPage2);
            stylesAdapter = new ViewPagerAdapter(stylePages);
            viewPager.setAdapter(stylesAdapter);
            // The order must match borderIds so both layouts use the same style index.
            borderViews = new ArrayList();
            borderViews.add(stylesPage1.findViewById(R.id.createpdf_page_blank_border));
            borderViews.add(stylesPage1.findViewById(R.id.createpdf_page_lined_border));
            borderViews.add(stylesPage1.findViewById(R.id.createpdf_page_grid_border));
            borderViews.add(stylesPage2.findViewById(R.id.createpdf_page_graph_border));
            borderViews.add(stylesPage2.findViewById(R.id.createpdf_page_music_border));
        }
        initPageSizes();
        bindListeners();
    }

    /**
     * Index order is 0 letter, 1 A3, 2 A4, 3 legal, 4 ledger. Three names come from string
     * resources, and the two A sizes are literal.
     */
    private void initPageSizes() {
        pageSizeNames = new String[]{
            AppResource.getString("createpdf_new_pagesize_letter", R.string.createpdf_new_pagesize_letter), "A3", "A4",
            AppResource.getString("createpdf_new_pagesize_legal", R.string.createpdf_new_pagesize_legal), AppResource.getString("createpdf_new_pagesize_ledger", R.string.createpdf_new_pagesize_ledger)
        };
    }

    /**
     * Records page in currentDot and marks dot 1 for page 0 and dot 2 for any other page; returns
     * at once in the pad layout.
     */
    void updateDots(int page) {
        if (dotsContainer == null) {
            return;
        }
        currentDot = page;
        ImageView firstDot = (ImageView)contentView.findViewById(R.id.createpdf_new_dot1);
        ImageView secondDot = (ImageView)contentView.findViewById(R.id.createpdf_new_dot2);
        if (page == 0) {
            firstDot.setImageResource(R.drawable._30700_pb_ll_colors_dot_selected);
            secondDot.setImageResource(R.drawable._30700_pb_ll_colors_dot);
        } else {
            firstDot.setImageResource(R.drawable._30700_pb_ll_colors_dot);
            secondDot.setImageResource(R.drawable._30700_pb_ll_colors_dot_selected);
        }
    }

    /**
     * Highlights the style at styleIndex and attaches the click listener to all five styles. A value
     * outside 0..4 highlights none. The count of 5 must match borderIds and borderViews.
     */
    private void refreshBorders(int styleIndex) {
        if (contentView == null) {
            return;
        }
        // The pad layout finds the style views by id in contentView; the phone layout uses the
        // views collected in borderViews.
        if ((AppContext.getInstance().getAppDisplay().isPad()) && (isTablet)) {
            for (int i = 0; i < 5; i++) {
                View borderView = contentView.findViewById(borderIds[i]);
                if (styleIndex == i) {
                    borderView.setBackgroundResource(R.drawable._60000_createpdf_blue_border);
                } else {
                    borderView.setBackgroundColor(AppResource.getColor("ui_color_white", R.color.ui_color_white));
                }
                // The shared click listener is set on every refresh, which is what makes each
                // style selectable.
                borderView.setOnClickListener(borderClickListener);
            }
        } else {
            for (int j = 0; j < 5; j++) {
                View borderView = borderViews.get(j);
                if (styleIndex == j) {
                    borderView.setBackgroundResource(R.drawable._60000_createpdf_blue_border);
                } else {
                    borderView.setBackgroundColor(AppResource.getColor("ui_color_white", R.color.ui_color_white));
                }
                borderView.setOnClickListener(borderClickListener);
            }
        }
    }

    /**
     * Highlights the style whose view id is viewId and records its index in selectedBorder. An id
     * matching none clears every highlight but leaves selectedBorder unchanged.
     */
    final void selectBorderById(int viewId) {
        if ((AppContext.getInstance().getAppDisplay().isPad()) && (isTablet)) {
            for (int i = 0; i < borderIds.length; i++) {
                if (borderIds[i] == viewId) {
                    selectedBorder = i;
                    contentView.findViewById(borderIds[i]).setBackgroundResource(R.drawable._60000_createpdf_blue_border);
                } else {
                    contentView.findViewById(borderIds[i]).setBackgroundColor(AppResource.getColor("ui_color_white", R.color.ui_color_white));
                }
            }
            return;
        }
        // The phone layout compares the ids of borderViews but loops to borderIds.length, so both
        // need five entries.
        for (int j = 0; j < borderIds.length; j++) {
            if (borderViews.get(j).getId() == viewId) {
                selectedBorder = j;
                borderViews.get(j).setBackgroundResource(R.drawable._60000_createpdf_blue_border);
            } else {
                borderViews.get(j).setBackgroundColor(AppResource.getColor("ui_color_white", R.color.ui_color_white));
            }
        }
    }

    /**
     * sizeIndex indexes pageSizeNames, so it must be 0..4.
     */
    final void showPageSize(int sizeIndex) {
        if (contentView == null) {
            return;
        }
        ((TextView)contentView.findViewById(R.id.createpdf_new_size_value)).setText(pageSizeNames[sizeIndex]);
    }

    /**
     * color is used as given for the swatch background.
     */
    final void showPageColor(int color) {
        if (contentView == null) {
            return;
        }
        contentView.findViewById(R.id.createpdf_new_color_value).setBackgroundColor(color);
    }

    /**
     * orientation must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
     */
    final void showOrientation(int orientation) {
        if (contentView == null) {
            return;
        }
        ((TextView)contentView.findViewById(R.id.createpdf_new_ori_value)).setText(orientationNames[orientation]);
    }

    /**
     * Called before each dialog is shown, and loadSettings must run first so the redraws use
     * stored values. The name resets to the blank-file string, a space and the current time text,
     * and the page count resets to 1, dropping edits from an earlier dialog.
     */
    private void refreshAll() {
        loadSettings();
        updateDots(currentDot);
        refreshBorders(selectedBorder);
        showPageSize(pageSize);
        showPageColor(pageColor);
        showOrientation(pageOrientation);
        TextView nameView = (TextView)contentView.findViewById(R.id.createpdf_new_filename);
        TextView pageCountView = (TextView)contentView.findViewById(R.id.createpdf_new_pages);
        nameView.setText(
                new StringBuilder()
                        .append(AppResource.getString("fx_string_blank", R.string.fx_string_blank))
                        .append(" ")
                        .append(StringUtil2.getCurrentTimeString()).toString());
        pageCountView.setText("1");
    }

    /**
     * Style and dot always restart at 0. Size and orientation default to 0 and color to the white
     * UI color when nothing is stored.
     */
    private void loadSettings() {
        currentDot = 0;
        selectedBorder = 0;
        pageSize = AppContext.getInstance().getPreferences().getInt(prefsName, pageSizeKey, 0);
        pageColor = AppContext.getInstance().getPreferences().getInt(prefsName, pageColorKey, AppResource.getColor("ui_color_white", R.color.ui_color_white));
        pageOrientation = AppContext.getInstance().getPreferences().getInt(prefsName, pageOrientationKey, 0);
    }

    /**
     * Writes back only the three values loadSettings reads; style and page count are not kept.
     */
    final void saveSettings() {
        AppContext.getInstance().getPreferences().putInt(prefsName, pageSizeKey, pageSize);
        AppContext.getInstance().getPreferences().putInt(prefsName, pageColorKey, pageColor);
        AppContext.getInstance().getPreferences().putInt(prefsName, pageOrientationKey, pageOrientation);
    }

    /**
     * Wires each settings row to its listener class, each holding this panel so it can change the
     * fields and redraw. Needs contentView, so it runs after inflation.
     */
    private void bindListeners() {
        TextView nameView = (TextView)contentView.findViewById(R.id.createpdf_new_filename);
        TextView pageCountView = (TextView)contentView.findViewById(R.id.createpdf_new_pages);
        View sizeLayout = contentView.findViewById(R.id.createpdf_new_size_ly);
        View colorLayout = contentView.findViewById(R.id.createpdf_new_color_ly);
        View orientationLayout = contentView.findViewById(R.id.createpdf_new_ori_ly);
        sizeLayout.setOnClickListener(new PageSizeClickListener(this));
        colorLayout.setOnClickListener(new PageColorClickListener(this));
        orientationLayout.setOnClickListener(new OrientationClickListener(this));
        nameView.setOnClickListener(new FileNameClickListener(this));
        // The page count listener also gets the view it edits, whose text collectResults and
        // fillParams later parse as an int.
        pageCountView.setOnClickListener(new PageCountClickListener(this, pageCountView));
        sizeListener = new PageSizeSelectListener(this);
        borderClickListener = new BorderClickListener(this);
        // Only the phone layout has a pager, and its page changes drive the dots.
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new StylesPageChangeListener(this));
        }
    }

    /**
     * Tests name exactly as given inside saveDirectory, with no .pdf added; if saveDirectory is
     * still null, java.io.File resolves name on its own.
     */
    boolean fileExists(String name) {
        return new File(saveDirectory, name).exists();
    }

    /**
     * Opens a rename dialog seeded with the current name and the cursor at its end. Typing goes to
     * FileNameInputWatcher and the buttons go to their listeners, the OK one also holding
     * nameView.
     */
    final void showFileNameDialog() {
        final TextView nameView = (TextView)contentView.findViewById(R.id.createpdf_new_filename);
        PermissionDialog nameDialog = new PermissionDialog(AppContext.getInstance().getHomeController().getView().getHostActivity());
        // Only the name input is shown.
        nameDialog.getPromptView().setVisibility(View.GONE);
        nameDialog.getDialog().setCanceledOnTouchOutside(false);
        nameDialog.setTitleRes(R.string.fx_string_saveas_filename);
        nameDialog.getInputEditText().setText(nameView.getText().toString());
        nameDialog.getInputEditText().setSelection(nameView.getText().toString().length());
        nameDialog.getInputEditText().addTextChangedListener(new FileNameInputWatcher(this, nameDialog));
        nameDialog.getOkButton().setOnClickListener(new FileNameConfirmListener(this, nameDialog, nameView));
        nameDialog.getCancelButton().setOnClickListener(new FileNameCancelListener(this, nameDialog));
        nameDialog.show();
        KeyboardUtil.showKeyboard(nameDialog.getInputEditText());
    }

    /**
     * directory becomes the folder the new file is written into. The file name row is shown (0
     * is View.VISIBLE) because this dialog names a new file.
     */
    public void showSaveDialog(String directory) {
        saveDirectory = directory;
        // A new dialog is made on each call, owned by the host activity.
        dialog = new UIMatchDialog(AppContext.getInstance().getHomeController().getView().getHostActivity());
        View fileNameRow = contentView.findViewById(R.id.create_new_setting_filename_ly);
        View fileNameLine = contentView.findViewById(R.id.create_new_setting_filename_line);
        BaseToolBar titleBar = new BaseToolBar(AppContext.getInstance().getApplicationContext());
        String str = AppResource.getString("", R.string.createpdf_new_title);
        AppContext.getInstance().getAppDisplay();
        titleBar.setTitle(str, DensityUtil.px2dp(AppResource.getDimension("", R.dimen.ui_text_height_bar_title)),
                AppResource.getColor("", R.color.ui_color_text_grey));
        dialog.setTitleBar(titleBar.getContentView());
        fileNameRow.setVisibility(View.VISIBLE);
        fileNameLine.setVisibility(View.VISIBLE);
        dialog.setFullScreen(false);
        dialog.setBackButtonVisibility(View.GONE);
        dialog.setButtonFlags(5L);
        dialog.setContentView(contentView);
        // Key and result events go to the create-dialog listener classes; the add-page dialog
        // wires different ones.
        dialog.setOnKeyListener(new CreateDialogKeyListener(this));
        dialog.setListener(new CreateDialogListener(this));
        dialog.setCanceledOnTouchOutside(false);
        // refreshAll runs before show so the dialog opens with stored settings, a fresh name and
        // one page.
        refreshAll();
        dialog.show();
    }

    /**
     * Uses the same content view as the save dialog but hides the file name row,
     * since no new file is named here.
     */
    public void showAddPageDialog(DM_Event.EventListener listener) {
        dialog = new UIMatchDialog(AppContext.getInstance().getHomeController().getView().getHostActivity());
        View fileNameRow = contentView.findViewById(R.id.create_new_setting_filename_ly);
        View fileNameLine = contentView.findViewById(R.id.create_new_setting_filename_line);
        dialog.setTitle(AppResource.getString("hm_photo2pdf_addPage",R.string.hm_photo2pdf_addPage));
        fileNameRow.setVisibility(View.GONE);
        fileNameLine.setVisibility(View.GONE);
        dialog.setBackButtonVisibility(View.GONE);
        dialog.setButtonFlags(5L);
        dialog.setContentView(contentView);
        dialog.setOnKeyListener(new AddPageDialogKeyListener(this));
        // The caller's listener goes with this panel to AddPageDialogListener; this dialog does
        // not set saveDirectory.
        dialog.setListener(new AddPageDialogListener(this, listener));
        dialog.setCanceledOnTouchOutside(false);
        refreshAll();
        dialog.show();
    }

    /**
     * values order is fixed: page count, color, size, style, orientation. paths
     * gets one path, saveDirectory/name.pdf. The page count text must parse as an int, or
     * Integer.valueOf throws.
     */
    private void collectResults(ArrayList<String> paths, ArrayList<Integer> values) {
        TextView pageCountView = (TextView)contentView.findViewById(R.id.createpdf_new_pages);
        values.add(Integer.valueOf(pageCountView.getText().toString()));
        values.add(Integer.valueOf(pageColor));
        values.add(Integer.valueOf(pageSize));
        values.add(Integer.valueOf(selectedBorder));
        values.add(Integer.valueOf(pageOrientation));
        TextView nameView = (TextView)contentView.findViewById(R.id.createpdf_new_filename);
        // Example: saveDirectory /storage/docs and name Notes give /storage/docs/Notes.pdf.
        paths.add(new StringBuilder().append(saveDirectory).append("/").append(nameView.getText()).append(".pdf").toString());
    }

    /**
     * Puts the same five values as collectResults into params slots 1 to 5 in the same order; slot
     * 0 is not written. The page count text must parse as an int.
     */
    void fillParams(AppParams params) {
        TextView pageCountView = (TextView)contentView.findViewById(R.id.createpdf_new_pages);
        params.setValue(1, Integer.valueOf(pageCountView.getText().toString()));
        params.setValue(2, pageColor);
        params.setValue(3, pageSize);
        params.setValue(4, selectedBorder);
        params.setValue(5, pageOrientation);
    }

    /**
     * Makes the save folder with any missing parents, collects the settings and calls the native
     * creator. On success the first path is opened and what 3 is posted, and on failure what 2 is
     * posted; neither is posted without a result handler.
     */
    final void createPdf() {
        ArrayList paths = new ArrayList();
        ArrayList values = new ArrayList();
        File saveDir = new File(saveDirectory);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        collectResults(paths, values);
        if (AppNativeUtil.createPDF(paths, values)) {
            AppContext.getInstance().getHomeController().openDocument((String)paths.get(0));
            if (resultHandler == null)
                return;
            Message message = new Message();
            message.what = 3;
            resultHandler.sendMessage(message);
        } else {
            if (resultHandler == null) {
                return;
            }
            Message message = new Message();
            message.what = 2;
            resultHandler.sendMessage(message);
        }
    }
}
