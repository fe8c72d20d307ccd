/*
 * Shows a full-screen "save as" dialog in which the user sets a file name, picks one of up to
 * three output formats and one of up to two save places, and adds tags. initViews builds the view
 * once, proposes a name based on the open document, and gives each click listener the dialog
 * itself, whose package-private methods selectFormat, selectPlace, showRenameDialog and addTag
 * change its state. formatFlags and placeFlags decide which rows are visible. updateLayouts
 * recomputes that visibility and resets the selection to the first visible row whenever either
 * flag value is changed. Callers read the outcome through getSelectedFormat, getSelectedPlace,
 * getFilePath, getUndoClearOption and the two tag lists.
 */
package com.ralderia.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.lantelix.commonlibrary.log.Logger;

import java.util.List;

public class UIDocSaveAsDialog extends UIMatchDialog {
    Activity activity;
    /**
     * Both lists stay null until the first tag is added. After that, fileNames holds the trimmed
     * tag texts, and folderNames holds, at the same index, each tag's hashCode as a string.
     */
    List<String> fileNames = null;
    List<String> folderNames = null;
    TextView tagCountView;
    TextView tagView;

    private TextView  tagKey;
    RelativeLayout tagAddLayout;
    TextView           filenameView;
    private RelativeLayout originalLayout;
    private RelativeLayout flattenLayout;
    private RelativeLayout optimizeLayout;
    private RelativeLayout localLayout;
    private RelativeLayout cloudLayout;
    private ImageView originalLine;
    private ImageView flattenLine;
    private ImageView optimizeLine;
    private ImageView localLine;
    private ImageView cloudLine;
    /**
     * selectedFormat holds one format bit (1, 2 or 4) and selectedPlace one place bit (1 or 2), or
     * 0 when no row of that kind is visible. formatCount is the number of format rows made visible
     * by the last updateLayouts.
     */
    int               selectedFormat;
    int               selectedPlace;
    int				  formatCount;

    /**
     * getFileName appends this. It stays empty unless initViews finds an open document.
     */
    private String extension = "";

    public UIDocSaveAsDialog(final Context context) {
        super(context);
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        activity = (Activity)context;
        fileNames = null;
        folderNames = null;
        initViews(context);
    }

    /**
     * Replaces only the shown name, and getFileName still appends the extension. So "a.pdf" with
     * extension ".pdf" gives "a.pdf.pdf".
     */
    public void setFileName(final String filename) {
        filenameView.setText(filename);
    }

    // format bits: 1 original, 2 flatten, 4 optimize
    private int formatFlags = 7;
    // place bits: 1 local, 2 cloud
    private int placeFlags  = 3;

    /**
     * Walks the rows in a fixed order and selects the first visible one of each kind. For example,
     * formatFlags 6 hides original, selects format 2 and counts 2 format rows.
     */
    private void updateLayouts() {
        selectedFormat = 0;
        selectedPlace = 0;
        formatCount	= 0;

        if ( (formatFlags & 1) == 0) {
            originalLayout.setVisibility(View.GONE);
            originalLine.setVisibility(View.GONE);
        } else
        {
            originalLayout.setVisibility(View.VISIBLE);
            originalLine.setVisibility(View.VISIBLE);
            if (selectedFormat == 0)
                selectedFormat = 1;
            formatCount++;
        }

        if ( (formatFlags & 2) == 0) {
            flattenLayout.setVisibility(View.GONE);
            flattenLine.setVisibility(View.GONE);
        } else
        {
            flattenLayout.setVisibility(View.VISIBLE);
            flattenLine.setVisibility(View.VISIBLE);
            if (selectedFormat == 0)
                selectedFormat = 2;
            formatCount++;
        }

        if ( (formatFlags & 4) == 0)  {
            optimizeLayout.setVisibility(View.GONE);
            optimizeLine.setVisibility(View.GONE);
        } else
        {
            optimizeLayout.setVisibility(View.VISIBLE);
            optimizeLine.setVisibility(View.VISIBLE);
            if (selectedFormat == 0)
                selectedFormat = 4;
            formatCount++;
        }

        // The tag label and the add-tag row are shown or hidden together with the local row.
        if ( (placeFlags & 1) == 0) {
            localLayout.setVisibility(View.GONE);
            localLine.setVisibility(View.GONE);
            tagKey.setVisibility(View.GONE);
            tagAddLayout.setVisibility(View.GONE);
        } else {
            localLayout.setVisibility(View.VISIBLE);
            localLine.setVisibility(View.VISIBLE);
            if (selectedPlace == 0)
                selectedPlace = 1;
            tagKey.setVisibility(View.VISIBLE);
            tagAddLayout.setVisibility(View.VISIBLE);
        }
        if ( (placeFlags & 2) == 0) {
            cloudLayout.setVisibility(View.GONE);
            cloudLine.setVisibility(View.GONE);
        }
        else {
            // In the edit module only the cloud row is hidden; its line stays visible and cloud
            // can still become the selection. For example, placeFlags 2 gives selectedPlace 2 with
            // the row hidden.
            if(AppContext.getInstance().getSettings().getBoolean("module", "isEditModule", false)){
                cloudLayout.setVisibility(View.GONE);
            }else {
                cloudLayout.setVisibility(View.VISIBLE);
            }
            cloudLine.setVisibility(View.VISIBLE);
            if (selectedPlace == 0)
                selectedPlace = 2;
        }
        // With one visible format row, the original row's check mark is hidden, even when the
        // single visible row is flatten or optimize.
        if ( formatCount == 1 ) {
            ImageView originalSelectorView = (ImageView) originalLayout
                    .findViewById(R.id.original_selector);
            originalSelectorView.setVisibility(View.INVISIBLE);
        }
        // This is reached only when optimize is the sole visible format. initViews hid its check
        // mark, so it is shown again here.
        if (selectedFormat == 4) {
            ImageView optimizeSelectorView = (ImageView) optimizeLayout
                    .findViewById(R.id.optimize_selector);
            optimizeSelectorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the original check mark again, for example after updateLayouts hid it because only one
     * format row was visible.
     */
    public void showOriginalSelector() {
        if (originalLayout != null) {
            ImageView originalSelectorView = (ImageView) originalLayout
                    .findViewById(R.id.original_selector);
            originalSelectorView.setVisibility(View.VISIBLE);
        }
    }

    public int getSelectedFormat() {
        return selectedFormat;
    }

    public int getSelectedPlace() {
        return selectedPlace;
    }

    /**
     * For example, "a.v1-2" with extension ".pdf" gives "a.v1-2.pdf".
     */
    public String getFileName() {
        return filenameView.getText().toString() + extension;
    }

    public void setFormatFlags(final int flags) {
        formatFlags = flags;
        // Zero is treated as all three formats, so at least one format row stays visible.
        if (formatFlags == 0)
            formatFlags = 7;
        updateLayouts();
    }

    /**
     * Place value 0 hides both place rows together with the tag rows and leaves selectedPlace at
     * 0.
     */
    public void clearPlaces() {
        setDisplayMode(0);
    }

    public List<String> getFileNames() {
        return fileNames;
    }

    public List<String> getFolderNames() {
        return folderNames;
    }

    private void initViews(Context context) {
        LinearLayout contentRoot = (LinearLayout) View.inflate(context,
                R.layout._50300_save_as_dialog, null);

        TextView filenameLabelView = (TextView) contentRoot.findViewById(R.id.filename_key);
        filenameView = (TextView) contentRoot.findViewById(R.id.filename_value);
        TextView fileformatTitle = (TextView) contentRoot.findViewById(R.id.fileformat_key);
        TextView placesTitle = (TextView) contentRoot.findViewById(R.id.places_key);
        originalLayout = (RelativeLayout) contentRoot.findViewById(R.id.fileformat_original);
        flattenLayout = (RelativeLayout) contentRoot.findViewById(R.id.fileformat_flatten);
        optimizeLayout = (RelativeLayout) contentRoot.findViewById(R.id.fileformat_optimize);
        localLayout = (RelativeLayout) contentRoot.findViewById(R.id.places_local);
        cloudLayout = (RelativeLayout) contentRoot.findViewById(R.id.places_cloud);
        tagAddLayout = (RelativeLayout) contentRoot.findViewById(R.id.tag_add);
        tagKey = (TextView) contentRoot.findViewById(R.id.tag_key);
        tagView = (TextView) contentRoot.findViewById(R.id.tag_tv);
        tagCountView = (TextView) contentRoot.findViewById(R.id.tag_count_tv);

        originalLine = (ImageView) contentRoot.findViewById(R.id.fileformat_original_line);
        flattenLine = (ImageView) contentRoot.findViewById(R.id.fileformat_flatten_line);
        optimizeLine = (ImageView) contentRoot.findViewById(R.id.fileformat_optimize_line);
        localLine = (ImageView) contentRoot.findViewById(R.id.places_local_line);
        cloudLine = (ImageView) contentRoot.findViewById(R.id.places_cloud_line);

        ImageView originalSelectorView = (ImageView) contentRoot
                .findViewById(R.id.original_selector);
        ImageView flattenSelectorView = (ImageView) contentRoot
                .findViewById(R.id.flatten_selector);
        ImageView optimizeSelectorView = (ImageView) contentRoot
                .findViewById(R.id.optimize_selector);
        ImageView localSelectorView = (ImageView) contentRoot.findViewById(R.id.local_selector);
        ImageView cloudSelectorView = (ImageView) contentRoot.findViewById(R.id.cloud_selector);

        // The name is cut at the last dot. For example, "a.v1.pdf" becomes "a.v1-2", or
        // "a.v1_wrapper" in the edit module, with extension ".pdf". A path without a dot keeps its
        // full name and the extension ".pdf". An empty path keeps the placeholder "name".
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument() != null) {
            filenameView.setText("name");
            extension = ".pdf";
            String srcPath = AppContext.getInstance().getReaderContext().getDocView().getDocument().getDisplayFileName();
            Logger.debug("name" + srcPath);

            if (!com.ralderia.app.util.StringUtil2.isEmpty((CharSequence) srcPath) ) {
                filenameView.setText(srcPath);
                int index = srcPath.lastIndexOf('.');
                if (index >= 0) {
                    if(AppContext.getInstance().getSettings().getBoolean("module", "isEditModule", false)){
                        filenameView.setText(srcPath.substring(0, index) + "_wrapper");
                    }else {
                        filenameView.setText(srcPath.substring(0, index) + "-2");
                    }
                    extension = srcPath.substring(srcPath.lastIndexOf('.'));
                }
            }
        }

        filenameView.setOnClickListener(new FilenameClickListener(this));


        // These starting values match the check marks left visible, original and local. The next
        // updateLayouts overwrites them.
        selectedFormat = 1;
        selectedPlace = 1;
        flattenSelectorView.setVisibility(View.INVISIBLE);
        optimizeSelectorView.setVisibility(View.INVISIBLE);
        cloudSelectorView.setVisibility(View.INVISIBLE);

        String title = AppResource.getString(AppContext.getInstance().getApplicationContext(), "fx_string_saveas",
                R.string.fx_string_saveas);
        setTitle(title);
        setBackButtonVisibility(View.GONE);
        setContentView(contentRoot);

        setButtonFlags(5*1);

        // Each format listener gets all three format check marks, and each place listener gets
        // both place check marks, along with the dialog.
        originalLayout.setOnClickListener(new FormatOriginalListener(this, originalSelectorView, flattenSelectorView, optimizeSelectorView));

        flattenLayout.setOnClickListener(new FormatFlattenListener(this, originalSelectorView, flattenSelectorView, optimizeSelectorView));

        optimizeLayout.setOnClickListener(new FormatOptimizeListener(this, originalSelectorView, flattenSelectorView, optimizeSelectorView));

        localLayout.setOnClickListener(new PlaceLocalListener(this, localSelectorView, cloudSelectorView));

        cloudLayout.setOnClickListener(new PlaceCloudListener(this, localSelectorView, cloudSelectorView));

        setFullScreen(true);

        tagAddLayout.setOnClickListener(new TagAddListener(this));
    }

    /**
     * Opens a separate input dialog that starts with the given name fully selected; OK starts
     * disabled.
     */
    void showRenameDialog(String fileName) {
        final PermissionDialog inputDialog = new PermissionDialog(activity);
        inputDialog.getPromptView().setVisibility(View.GONE);
        final EditText renameInput = inputDialog.getInputEditText();
        renameInput.setOnKeyListener(new RenameKeyListener(this));

        final Button renameOK = inputDialog.getOkButton();
        renameOK.setEnabled(false);
        Button renameCancel = inputDialog.getCancelButton();

        // The text is set before the text watcher is added, so filling in the starting name does
        // not notify it.
        renameInput.setText(fileName);
        renameInput.setSelectAllOnFocus(true);

        inputDialog.setTitleRes(R.string.fx_string_rename);
        // The watcher is given the input and the OK button, so typing can change the button's
        // state.
        renameInput.addTextChangedListener(new RenameTextWatcher(this, renameInput, renameOK));

        renameCancel.setOnClickListener(new RenameCancelListener(this, inputDialog));

        renameOK.setOnClickListener(new RenameOkListener(this, inputDialog, renameInput));

        inputDialog.show();
    }

    private int undoClearOption = 1;

    /** Shows the places the user may save to: 1 local, 2 cloud, 3 both, 0 none. */
    void setDisplayMode(int places) {
        placeFlags = places;
        updateLayouts();
    }

    /** The folder of the open document, where a local copy is saved. */
    public String getFolderPath() {
        // When no document is open the path is null, and a path with no parent folder also gives
        // null; both fall back to the app directory. For example, "/sdcard/docs/a.pdf" gives
        // "/sdcard/docs".
        String path = AppContext.getInstance().getReaderContext().getDocView().getDocument() == null ? null
                : AppContext.getInstance().getReaderContext().getDocView().getDocument().getDocumentInfo().filePath;
        String parent = path == null ? null : new java.io.File(path).getParent();
        return parent != null ? parent : com.ralderia.app.util.FileUtils.getAppDirectory();
    }

    public String getFilePath() {
        // Joins with "/", for example "/sdcard/docs" and "a-2.pdf" give "/sdcard/docs/a-2.pdf".
        return getFolderPath() + "/" + getFileName();
    }

    /** 2 clears the undo history after saving; 1 keeps it. */
    public int getUndoClearOption() {
        return undoClearOption;
    }

    public void setUndoClearOption(int option) {
        undoClearOption = option;
    }

    public void hideInputMethod() {
        android.view.inputmethod.InputMethodManager manager = (android.view.inputmethod.InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the window token of the decor view, so it is skipped when there is no
        // window or no input service.
        if (manager != null && getWindow() != null)
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /** Remembers the chosen format and place as the user's last choice. */
    public void saveSelection() {
        // apply() writes in the background. The stored values are the same bit values held in
        // selectedFormat and selectedPlace.
        activity.getSharedPreferences("save_as_dialog", Context.MODE_PRIVATE).edit()
                .putInt("format", selectedFormat).putInt("place", selectedPlace).apply();
    }

    /** Adds a tag to the new file and shows the tags chosen so far. */
    void addTag(String tag) {
        // Null or blank tags are ignored, and so are duplicates after trimming, so " x " after "x"
        // adds nothing. The lists are created only here, which is why getFileNames returns null
        // before the first tag.
        if (tag == null || tag.trim().isEmpty())
            return;
        if (fileNames == null)
            fileNames = new java.util.ArrayList<>();
        if (folderNames == null)
            folderNames = new java.util.ArrayList<>();
        if (fileNames.contains(tag.trim()))
            return;
        fileNames.add(tag.trim());
        // Keeps folderNames the same length as fileNames, with one entry per tag at the same
        // index.
        folderNames.add(String.valueOf(tag.trim().hashCode()));
        tagView.setText(android.text.TextUtils.join(", ", fileNames));
        tagCountView.setText(String.valueOf(fileNames.size()));
    }

    /**
     * Only stores the value and changes no check mark; the next updateLayouts overwrites it.
     */
    void selectFormat(int format) {
        selectedFormat = format;
    }

    /**
     * Only stores the value, like selectFormat; updateLayouts replaces it when the place flags
     * change.
     */
    void selectPlace(int place) {
        selectedPlace = place;
    }
}
