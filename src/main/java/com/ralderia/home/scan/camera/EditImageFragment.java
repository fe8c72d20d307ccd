/*
 * Hosts the image editor for one page of a scanned document session, whose pages are shown in a
 * pager that cannot be swiped. Each loaded page gets a fresh ImageProcessor. The rotate, crop,
 * brightness, contrast and colour controls change that processor's settings and request a
 * low-resolution preview. Save requests a full result instead. Results arrive through the
 * processor listener, are moved onto the UI thread, and are either drawn as a preview, written
 * back into the session before moving to another page, or written back before the activity
 * finishes. The fields previewDirty, saveRequested, pageReplaceRequested and pendingOperation
 * record which of these outcomes the next result should get.
 */
package com.ralderia.home.scan.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.home.scan.ScanConstants;
import com.ralderia.home.scan.activity.CropActivity;
import com.ralderia.home.scan.activity.EditPDFActivity;
import com.ralderia.home.scan.activity.ScannerCameraActivity;
import com.ralderia.home.scan.adapter.EditImagePagerAdapter;
import com.ralderia.home.scan.dialog.UnsavedChangesDialog;
import com.ralderia.home.scan.format.PageFormat;
import com.ralderia.home.scan.image.ColorModeOption;
import com.ralderia.home.scan.image.ImageSettingListener;
import com.ralderia.home.scan.views.EditImageListView;
import com.ralderia.home.scan.views.ProgressBarView;
import com.ralderia.home.scan.views.ZoomingAndPanningViewPager;
import com.pellenia.android.appframework.BitmapWithMetadata;
import com.pellenia.android.appframework.DetectionResult;
import com.pellenia.android.appframework.DocumentSession;
import com.pellenia.android.appframework.ImageProcessor;
import com.pellenia.android.appframework.ImageProcessorListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own pager, click, image-setting and processor listener, so every callback reads and
 * writes the same shared fields.
 */
public class EditImageFragment extends com.ralderia.app.plat.FxFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener,
        ImageSettingListener, ImageProcessorListener {

    private static final String TAG = EditImageFragment.class
            .getSimpleName();

    /**
     * Read from the launching intent in createView; pages are read from it and edited pages are
     * written back through replacePage.
     */
    DocumentSession session;

    ImageProcessor processor;
    ZoomingAndPanningViewPager pager;
    ProgressBarView progressBar;
    /**
     * saveRequested and pageReplaceRequested are reset by loadPage and are read when the next
     * computed result arrives.
     */
    boolean saveRequested, pageReplaceRequested;
    /**
     * True once a preview has been computed for an edit that has not been stored yet; while it is
     * set, changing page shows the unsaved-changes dialog instead of loading the new page.
     */
    private boolean previewDirty;
    /**
     * Index of the page whose image the current processor was built from; it can differ from
     * pager.getCurrentItem() while the unsaved-changes dialog is open.
     */
    int currentPage;

    private SharedPreferences prefs;
    private EditImagePagerAdapter adapter;
    private int initialPage;

    private ImageView cropButton;
    private ImageView colorButton;
    private ImageView rotateButton;

    private TextView cancelButton;
    private TextView saveButton;

    private EditImageListView listView;

    /**
     * Crop corners in normalised 0..1 coordinates. The array starts empty and is shared across
     * page loads, because createProcessor hands it to every new processor.
     */
    private PointF[] corners = new PointF[0];

    private boolean listVisible = false;
    private static String OP_ROTATE = "rotate";
    private static String OP_CROP = "corp";

    private static String OP_BRIGHTNESS = "brightness";
    private static String OP_CONTRAST = "contrast";
    private static String OP_COLORSPACE = "colorspace";

    /**
     * Last edit kind applied; on save, only the crop value does extra work before the result is
     * computed.
     */
    private String pendingOperation = "";

    /**
     * Number of computations started but not yet finished, changed only inside UI-thread
     * runnables, so the progress bar stays up until every one has finished.
     */
    protected int pendingComputations;

    /**
     * Static, so its value outlives this fragment; it is cleared back to empty after the matching
     * activity has been started.
     */
    public static String returnActivity = "";

    @Override
    public void superOnCreate(Bundle savedInstanceState) {
        super.superOnCreate(savedInstanceState);

        setHasOptionsMenu(false);

        // These preferences supply the page format that applyPageFormat reads.
        prefs = getActivity().getSharedPreferences(
                ScanConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public EditImageFragment() {
        super();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = getActivity().getIntent();
        // The session and the starting page both come from the intent that started the host
        // activity, not from fragment arguments.
        session = (DocumentSession) intent
                .getSerializableExtra("com.pellenia.android.appframework.DocumentSession");
        initialPage = intent.getIntExtra("page", 0);

        View rootView = inflater.inflate(
                R.layout._60000_photo2pdf_fragment_editimage, container, false);

        pager = (ZoomingAndPanningViewPager) rootView
                .findViewById(R.id.scanner_edit_image_pager);
        adapter = new EditImagePagerAdapter(session, getFragmentManager());
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        // The item is selected before loadPage runs, so the first page's processor is built from
        // the same index the pager shows.
        pager.setCurrentItem(initialPage);
        pager.setSwipeEnabled(false);
        // Builds the first ImageProcessor; each later click handler that calls processor depends
        // on this having run.
        loadPage(initialPage);

        rotateButton = (ImageView) rootView
                .findViewById(R.id.scanner_edit_image_rotate_button);
        rotateButton.setOnClickListener(this);

        cropButton = (ImageView) rootView
                .findViewById(R.id.scanner_edit_image_crop_button);
        cropButton.setOnClickListener(this);

        colorButton = (ImageView) rootView
                .findViewById(R.id.scanner_edit_image_color_button);
        colorButton
                .setImageResource(AppResource
                        .getIdentifier(AppResource.R2.drawable, "_60000_photo2pdf_editimage_brightness", R.drawable._60000_photo2pdf_editimage_brightness));
        colorButton.setOnClickListener(this);

        // On tablets the rotate and crop buttons get a wider right margin.
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            ((RelativeLayout.LayoutParams) rotateButton.getLayoutParams()).rightMargin = AppResource.getDimensionPixelSize("", R.dimen.ui_bottombar_button_space_pad);
            ((RelativeLayout.LayoutParams) cropButton.getLayoutParams()).rightMargin = AppResource.getDimensionPixelSize("", R.dimen.ui_bottombar_button_space_pad);
        }

        cancelButton = (TextView) rootView
                .findViewById(R.id.scanner_edit_image_cancel_button);
        cancelButton.setOnClickListener(this);

        saveButton = (TextView) rootView
                .findViewById(R.id.scanner_edit_image_save_button);
        saveButton.setOnClickListener(this);

        listView = (EditImageListView) rootView
                .findViewById(R.id.scanner_edit_image_list_view);
        listView.setEditImageListener(this);
        // The adjustment list starts hidden; the colour button toggles it and tracks that state in
        // listVisible.
        listView.setVisibility(View.INVISIBLE);

        progressBar = (ProgressBarView) rootView
                .findViewById(R.id.scanner_edit_image_progress_bar);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scanner_edit_image_cancel_button: {

                // Only the value "ScannerCameraActivity" triggers extra work: a new empty session
                // is created and the camera is opened with it before this activity finishes.
                if (!returnActivity.equals("")) {
                    if (returnActivity.equals("ScannerCameraActivity")) {
                        DocumentSession session = DocumentSession
                                .createNewDocument();
                        Intent intent = new Intent(getActivity(),
                                ScannerCameraActivity.class);
                        intent.putExtra("com.pellenia.android.appframework.DocumentSession", session);
                        startActivity(intent);
                        returnActivity = "";
                    }
                }

                getActivity().finish();
                // Closes the processor after the activity has been asked to finish, so it is
                // released even when no save happened.
                if (processor != null)
                    processor.close();
            }
            break;
            case R.id.scanner_edit_image_color_button:
                // Each edit button re-registers this fragment as the page listener and moves back
                // to the page the screen was opened on.
                pager.setOnPageChangeListener(EditImageFragment.this);
                pager.setCurrentItem(initialPage);
                // The list visibility and the button icon are flipped together, so the icon shows
                // the action the next tap will take.
                if (listVisible == false) {
                    listView.setVisibility(View.VISIBLE);
                    colorButton
                            .setImageResource(AppResource
                                    .getIdentifier(AppResource.R2.drawable, "_60000_photo2pdf_in_color", R.drawable._60000_photo2pdf_in_color));
                    listVisible = true;
                } else {
                    listView.setVisibility(View.INVISIBLE);
                    colorButton
                            .setImageResource(AppResource
                                    .getIdentifier(AppResource.R2.drawable, "_60000_photo2pdf_editimage_brightness", R.drawable._60000_photo2pdf_editimage_brightness));
                    listVisible = false;
                }
                break;
            case R.id.scanner_edit_image_crop_button: {
                // Opening crop or rotate hides the adjustment list and resets the colour icon;
                // listVisible itself is left unchanged here.
                if (listView.getVisibility() == View.VISIBLE)
                    listView.setVisibility(View.INVISIBLE);
                colorButton
                        .setImageResource(AppResource
                                .getIdentifier(AppResource.R2.drawable, "_60000_photo2pdf_editimage_brightness", R.drawable._60000_photo2pdf_editimage_brightness));
                Intent intent = new Intent(getActivity(), CropActivity.class);
                intent.putExtra("com.pellenia.android.appframework.DocumentSession",
                        session);


                // The crop screen gets the current page and the pager's size in pixels, alongside
                // the normalised corner points.
                intent.putExtra("page", currentPage);
                intent.putExtra("width", pager.getWidth());
                intent.putExtra("height", pager.getHeight());


                // Corner points are clamped to the unit square before being handed to the crop screen
                List<PointF> detection = new ArrayList<PointF>();
                // Clamping changes the shared PointF objects in corners, so the stored corners
                // stay clamped too; for example (1.2, -0.1) becomes (1, 0). With no corners yet,
                // an empty list is sent.
                for (int i = 0; i < corners.length; i++) {
                    PointF point = corners[i];
                    point.x = Math.min(1,
                            Math.max(0, point.x));
                    point.y = Math.min(1,
                            Math.max(0, point.y));
                    detection.add(point);
                }
                intent.putExtra(
                        "RESULT_DETECTION",
                        (ArrayList<PointF>) detection);
                pager.setOnPageChangeListener(EditImageFragment.this);
                pager.setCurrentItem(initialPage);
                // The result comes back to superOnActivityResult under request code 104.
                startActivityForResult(intent,
                        104);
                pendingOperation = OP_CROP;
            }
            break;
            case R.id.scanner_edit_image_rotate_button: {
                if (listView.getVisibility() == View.VISIBLE)
                    listView.setVisibility(View.INVISIBLE);
                colorButton
                        .setImageResource(AppResource
                                .getIdentifier(AppResource.R2.drawable, "_60000_photo2pdf_editimage_brightness", R.drawable._60000_photo2pdf_editimage_brightness));
                pager.setOnPageChangeListener(EditImageFragment.this);
                pager.setCurrentItem(initialPage);
                processor
                        .rotate(ImageProcessor.RotationDirection.CCW);
                // Rotation only adds a preview, so previewDirty marks the page as edited until a
                // full result is stored.
                processor.computePreview();
                previewDirty = true;
                pendingOperation = OP_ROTATE;
            }
            break;


            case R.id.scanner_edit_image_save_button:

                // Every branch sets saveRequested and asks for the full-resolution result; only
                // the crop branch first rebuilds the corner points and passes them to the
                // processor.
                if (this.pendingOperation.equals(OP_CROP)) {
                    List<PointF> pointList = new ArrayList<PointF>();
                    // With fewer than four corners, the whole page is used: (0,0), (1,0), (1,1),
                    // (0,1) in clockwise order starting at the top left.
                    if (corners.length < 4) {
                        corners = new PointF[4];
                        corners[0] = new PointF(0, 0);
                        corners[1] = new PointF(1, 0);
                        corners[2] = new PointF(1, 1);
                        corners[3] = new PointF(0, 1);
                    }
                    // Points are clamped in place to 0..1 before the first four are kept as the
                    // crop.
                    for (int i = 0; i < corners.length; i++) {
                        PointF point = corners[i];
                        point.x = Math.min(1,
                                Math.max(0, point.x));
                        point.y = Math.min(1,
                                Math.max(0, point.y));
                        pointList.add(point);
                    }
                    if (pointList.size() < 4) {
                        corners = new PointF[4];
                        corners[0] = new PointF(0, 0);
                        corners[1] = new PointF(1, 0);
                        corners[2] = new PointF(1, 1);
                        corners[3] = new PointF(0, 1);
                    } else {
                        List<PointF> points = pointList.subList(0, 4); // keep only first 4
                        corners = points
                                .toArray(new PointF[points.size()]);
                    }
                    ;

                    DetectionResult detection = new DetectionResult(1, 1);
                    detection.setPoints(corners);
                    processor.setDetectionResult(detection);
                    saveRequested = true;
                    // computeResult leads to onDoneComputingImage, which sees saveRequested,
                    // stores the page and finishes the activity.
                    processor.computeResult();
                } else if (this.pendingOperation.equals(OP_ROTATE)) {
                    saveRequested = true;
                    processor.computeResult();
                } else if (this.pendingOperation.equals(OP_BRIGHTNESS)) {
                    saveRequested = true;
                    processor.computeResult();
                } else if (this.pendingOperation.equals(OP_CONTRAST)) {
                    saveRequested = true;
                    processor.computeResult();
                } else if (this.pendingOperation.equals(OP_COLORSPACE)) {
                    saveRequested = true;
                    processor.computeResult();
                } else if (this.pendingOperation.equals("")) {
                    saveRequested = true;
                    processor.computeResult();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int newPage) {
        // An unsaved preview blocks loading another page. Discarding jumps back to currentPage,
        // which fires onPageSelected again with an unchanged page, so nothing further happens.
        if (previewDirty) {
            if (currentPage != newPage) {

                new UnsavedChangesDialog(getActivity()) {

                    @Override
                    protected void onSave() {
                        pageReplaceRequested = true;
                        processor.computeResult();
                    }

                    @Override
                    protected void onDiscard() {
                        pager.setCurrentItem(currentPage);
                    }

                }.show();

            }
        } else {
            // With no pending edits, the processor is simply rebuilt for the newly selected page.
            loadPage(newPage);
        }

    }

    @Override
    public void onStartedProcessingImage(ImageProcessor imageProcessor) {
        // Callbacks from a processor that has since been replaced are ignored.
        if (imageProcessor == processor) {
            AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the first of several overlapping computations shows the progress bar.
                    if (pendingComputations++ == 0) {
                        progressBar.show(getActivity(), false);
                    }
                }
            });
        }
    }

    @Override
    public void onDoneComputingImage(final ImageProcessor imageProcessor, final BitmapWithMetadata image) {
        // The listener may run on a worker thread, so all view and session work is posted to the
        // UI thread.
        if (imageProcessor == processor)
            AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The progress bar is hidden only when the count returns to zero, e.g. after
                    // two starts and two finishes.
                    if (--pendingComputations == 0)
                        progressBar.hide();
                    if (pageReplaceRequested) {
                        // Store the edited page, then switch to the page now shown in the pager
                        int pageNumber = pager.getCurrentItem();
                        // The result is stored under currentPage (the page that was edited), while
                        // pageNumber is the page the user switched to.
                        session.replacePage(currentPage, image);
                        loadPage(pageNumber);
                    } else if (saveRequested) {
                        int pageNumber = pager.getCurrentItem();
                        // On save, the page is stored at the pager's current item, which the edit
                        // buttons reset to initialPage.
                        session.replacePage(pageNumber,
                                image);

                        // When the editor was reached from the camera screen, saving opens the
                        // document editor with the updated session, and the static marker is
                        // cleared.
                        if (!returnActivity.equals("")) {
                            if (returnActivity.equals("ScannerCameraActivity")) {
                                Intent intent = new Intent(getActivity(),
                                        EditPDFActivity.class);
                                intent.putExtra("com.pellenia.android.appframework.DocumentSession",
                                        session);
                                startActivity(intent);
                                returnActivity = "";
                            }
                        }

                        // The fragment may be detached by the time this runnable executes, so the
                        // activity is checked before it is finished.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                        imageProcessor.close();

                    } else {
                        // Neither flag is set, so this is a preview: it is drawn into the page
                        // view that has the matching tag.
                        showPagePreview(image, pager.getCurrentItem());
                    }
                }
            });
    }

    @Override
    public void onSeekBarChanged(SeekBar seekBar, int progress,
                                 boolean fromUser, String label) {

        // Changes made from code rather than by the user are ignored, so setting a slider position
        // does not start a preview.
        if (fromUser) {

            View holder = (View) seekBar.getTag();
            if (label.equals("brightness")) {
                // Maps progress linearly onto -8..8, rounded to the nearest step: with a maximum
                // of 100, progress 0 gives -8, 50 gives 0 and 100 gives 8.
                int brightness = (int) (16.f * ((float) progress / (float) (seekBar
                        .getMax())) + .5f) - 8;
                pendingOperation = OP_BRIGHTNESS;
                processor.setBrightnessLevel(brightness);
            } else if (label.equals("contrast")) {
                // Same mapping onto -5..5: with a maximum of 100, progress 0 gives -5, 50 gives 0
                // and 100 gives 5.
                int contrast = (int) (10.f * ((float) progress / (float) (seekBar
                        .getMax())) + .5f) - 5;
                pendingOperation = OP_CONTRAST;
                processor.setContrastLevel(contrast);
            }
            // Labels other than brightness or contrast still start a preview and mark the page
            // dirty.
            processor.computePreview();
            previewDirty = true;

        }
    }

    @Override
    public void onOptionSelected(String selectedLabel, ColorModeOption option) {
        // Picking a colour mode previews straight away; the result is stored only on save or on a
        // page change.
        pendingOperation = OP_COLORSPACE;
        processor.setColorspace(option.getColorspace());
        processor.computePreview();
        previewDirty = true;
    }

    @Override
    public void superOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            // When code 105 returns and no corners exist yet, the full-page corners are applied
            // first. The page format is then taken from preferences rather than from the returned
            // extras.
            if (requestCode == 105) {
                if (corners.length == 0) {
                    corners = new PointF[4];
                    corners[0] = new PointF(0, 0);
                    corners[1] = new PointF(1, 0);
                    corners[2] = new PointF(1, 1);
                    corners[3] = new PointF(0, 1);

                    DetectionResult detection = new DetectionResult(
                            1, 1);
                    detection.setPoints(corners);
                    processor.setDetectionResult(detection);
                }

                Bundle extras = data.getExtras();
                PageFormat format = (PageFormat) extras
                        .getSerializable("RESULT_FORMAT");
                applyPageFormat();
            } else if (requestCode == 104) {
                Bundle extras = data.getExtras();

                List<PointF> detection = extras
                        .getParcelableArrayList("RESULT_DETECTION");
                // subList(0, 4) requires the crop screen to return at least four points; only the
                // first four become the new corners.
                List<PointF> points = detection.subList(0, 4);
                corners = points.toArray(new PointF[points.size()]);

                DetectionResult detectionResult = new DetectionResult(1, 1);
                detectionResult.setPoints(corners);

                processor.setDetectionResult(detectionResult);
                // The new crop is only previewed here, and pendingOperation was already set to the
                // crop value when the crop screen was opened.
                processor.computePreview();
            }
        }
    }

    private void applyPageFormat() {
        // Without a saved format, the label defaults to the "original" format string and both
        // dimensions default to 0.
        String label = prefs.getString("page_format",
                getResources().getString(R.string.format_original));
        int width = prefs.getInt("page_format_width", 0);
        int height = prefs.getInt("page_format_height", 0);
        PageFormat format = new PageFormat(label, width, height);

        processor.setPageFormat(format.getWidth(),
                format.getHeight());
        // The matching threshold is taken from ScannerCameraFragment's static field.
        processor.setPageFormatMachtingThreshold(ScannerCameraFragment.matchingThreshold);

        processor.computePreview();
    }

    /**
     * Switches the editor to a page: it drops every pending-edit flag and rebuilds the processor
     * from the session's stored image, so edits that were not stored are lost.
     */
    private BitmapWithMetadata loadPage(int page) {
        updateTitle(page);

        currentPage = page;
        previewDirty = false;
        pageReplaceRequested = saveRequested = false;

        BitmapWithMetadata image = session.getImageForPage(page);
        createProcessor(image);

        return image;
    }

    private void updateTitle(int page) {
        Resources resources = getActivity().getResources();
        getActivity().setTitle("1");
    }

    /**
     * The previous processor is closed before the new one is built. Only the current one is
     * registered, and the listener callbacks compare against it.
     */
    private void createProcessor(BitmapWithMetadata image) {
        if (processor != null)
            processor.close();
        processor = new ImageProcessor();
        processor.setComputeLowResPreview(true);
        processor.setInputImage(image);

        DetectionResult detection = new DetectionResult(1, 1);
        // The current corners are carried over, so a crop chosen on one page also applies to the
        // next page loaded.
        detection.setPoints(corners);
        processor.setDetectionResult(detection);

        processor.setImageProcessorListener(this);
        // The colourspace is reset for each new processor, so a colour choice does not carry over
        // from one page to another.
        processor.setColorspace(ImageProcessor.Colorspace.UNDEFINED);
    }

    private void showPagePreview(BitmapWithMetadata image, int page) {
        if (getActivity() != null) {
            // Relies on PageViewerFragment tagging its root view with its page position.
            View pageView = pager.findViewWithTag(page);
            ImageView imageView = (ImageView) pageView.findViewById(R.id.PDFPage);
            imageView.setImageBitmap(image.getBitmap());
        }
    }
}
