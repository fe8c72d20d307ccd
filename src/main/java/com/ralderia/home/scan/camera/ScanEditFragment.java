/*
 * Edits a scanned multi-page document held in the static DocumentSession: a normal thumbnail grid
 * shows every page, a second grid selects pages to delete, and dialogs rename, save or share the
 * document. Pages are added from the camera, from a picked image, or from another session returned
 * through an activity result. Saving and exporting run as a state machine keyed by the string
 * saveState. Each step starts an asynchronous session or DocumentManager operation, and the
 * listener callbacks (onFinishedAction and the onDocument* methods) call saveEdits or
 * continueSaveFlow again to take the next step. saveRequested sends callbacks to saveEdits;
 * otherwise shareMode sends them to continueSaveFlow.
 */
package com.ralderia.home.scan.camera;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.plat.FxFragment;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.home.cloud.CloudModule;
import com.ralderia.home.scan.ScanPage;
import com.ralderia.home.scan.activity.EditImageActivity;
import com.ralderia.home.scan.activity.EditPDFActivity;
import com.ralderia.home.scan.activity.ScannerCameraActivity;
import com.ralderia.home.scan.util.FileCopier;
import com.ralderia.home.scan.editpdf.ChooseGridView;
import com.ralderia.home.scan.editpdf.DynamicGridView;
import com.ralderia.home.scan.editpdf.EditThumbnailAdapter;
import com.ralderia.home.scan.editpdf.PageThumbnail;
import com.ralderia.home.scan.editpdf.SelectedThumbnails;
import com.ralderia.home.scan.editpdf.ThumbnailAdapter;
import com.ralderia.home.scan.views.ProgressBarView;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.dialog.UIDocSaveAsDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;
import com.pellenia.android.appframework.BitmapWithMetadata;
import com.pellenia.android.appframework.Document;
import com.pellenia.android.appframework.DocumentManager;
import com.pellenia.android.appframework.DocumentManagerListener;
import com.pellenia.android.appframework.DocumentSession;
import com.pellenia.android.appframework.DocumentSessionEditListener;
import com.pellenia.android.appframework.DocumentSessionProgressListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ScanEditFragment extends FxFragment implements View.OnClickListener, AdapterView.OnItemClickListener, DocumentManagerListener, DocumentSessionEditListener, DocumentSessionProgressListener {
    private static final String TAG = ScanEditFragment.class.getSimpleName();
    /**
     * Shared editing session, taken from the launching intent in createView; continueSaveFlow
     * replaces it with a new editing session before exporting to PDF.
     */
    public static DocumentSession session;
    /**
     * Static so that code outside this fragment can update the selected-page count while the edit
     * grid is open.
     */
    public static TextView pageCountView;
    /**
     * Page indices chosen in the edit grid; select-all fills it with 0..pageCount-1, and delete
     * and done clear it.
     */
    public static ArrayList<Integer> selectedPages = new ArrayList<Integer>();
    private RelativeLayout normalContent;
    private DynamicGridView normalGrid;
    private ThumbnailAdapter normalAdapter;
    private ImageView backButton;
    private TextView editButton;
    private ImageView addPageButton;
    private ImageView shareButton;
    private ImageView saveButton;
    TextView titleView;
    private RelativeLayout editContent;
    private ChooseGridView editGrid;
    EditThumbnailAdapter editAdapter;
    private TextView doneButton;
    ImageView selectAllButton;
    private ImageView deleteButton;
    public static String lastFileName;
    private ProgressBarView progressView;
    private RelativeLayout progressBackground;
    private String photoFileName;
    /**
     * Set by finishEditing once a save starts; from then on every finished action and document
     * callback is routed to saveEdits instead of continueSaveFlow.
     */
    private boolean saveRequested = false;
    public String documentName;
    /**
     * Name the document had when the editor opened; saveEdits step 1.2 deletes the document under
     * this name when the save used a different name.
     */
    public String originalName;
    List<String> selectedFiles;
    Runnable shareCallback;
    String destinationFolder;
    /**
     * Chooses the delivery branch of continueSaveFlow's "a.1" step after the PDF export; with NONE
     * and no saveRequested, callbacks take no save step.
     */
    enum ShareMode {
        NONE,
        SAVE_TO_LOCAL,
        SAVE_TO_CLOUD,
        SHARE_DOCUMENT
    }
    ShareMode shareMode = ShareMode.NONE;
    /**
     * "0" when idle; "1.x" saves edits under documentName, "2.x" saves under a fixed name and
     * renames it to originalName, "3.x" only renames, and "a.x" exports a PDF and delivers it.
     */
    String saveState = "0";
    /**
     * Reset to null each time the save-as dialog opens.
     */
    List<String> pendingNames;
    List<String> pendingFiles;



    @Override
    public void superOnCreate(Bundle savedInstanceState) {
        super.superOnCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

	@Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	// Column count is the screen width divided by 100dp in pixels, using integer division;
    	// e.g. a 1080px screen at density 3 gives 1080 / 300 = 3 columns.
    	int screenWidth = AppContext.getInstance().getAppDisplay().getScreenWidth();
    	AppContext.getInstance().getAppDisplay();
    	int columnNum = screenWidth / DensityUtil.dp2px(100); 
        View view = inflater.inflate(R.layout._60000_photo2pdf_fragment_editpdf, container, false);
        
        Intent intent = getActivity().getIntent();
        // The session must be in the intent: the next lines dereference it without a null check.
        session = (DocumentSession) intent.getSerializableExtra("com.pellenia.android.appframework.DocumentSession");
        // Listeners are registered before anything else runs, so the page, progress and document
        // callbacks below can drive the grids and the save steps.
        session.setEditListener(this);
        session.setProgressListener(this);

        DocumentManager.get().setDocumentManagerListener(this);
        
        // The name comes from the FILENAME extra, or else from the document being edited; both
        // fields start equal, so a later difference means the user renamed the document.
        documentName = originalName = intent.getStringExtra("FILENAME");
        photoFileName = intent.getStringExtra("mFileNameForEditPhoto");
        if(StringUtil2.isEmpty(documentName) && session.getEditedDocument() != null){
            documentName = originalName = session.getEditedDocument().getDocumentName();
        }
        ((EditPDFActivity) getActivity()).setFragment(this);

        normalContent = (RelativeLayout) view.findViewById(R.id.scanner_edit_content_normal);
        normalContent.setVisibility(View.VISIBLE);

        backButton = (ImageView) view.findViewById(R.id.scan_edit_back_button_normal);
        backButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.scanner_edit_top_bar_title_normal);
        titleView.setOnClickListener(this);
        // Title rule: the known name first, then the photo file name, then a timestamped default;
        // with no pages and no name, the title stays as the layout set it.
        if (documentName != null && !documentName.equals("")) {
            titleView.setText(documentName);
        } else if (session.getPageCount() != 0) {
            if (photoFileName != null && !photoFileName.equals("")) {
                titleView.setText(photoFileName);
                documentName = photoFileName;
            } else {
                String name = defaultScanName();
                titleView.setText(name);
                documentName = name;
            }
        }
        editButton = (TextView) view.findViewById(R.id.scanner_edit_edit_button_normal);
        editButton.setOnClickListener(this);
        normalGrid = (DynamicGridView) view.findViewById(R.id.scanner_edit_normal_grid_view);
        ImageView trashIcon = (ImageView)view.findViewById(R.id.trashCan);
        ImageView circleTrash = (ImageView)view.findViewById(R.id.circleTrash);
        normalGrid.setTrashViews(trashIcon, circleTrash);
        normalAdapter = new ThumbnailAdapter(getActivity(), new ArrayList<PageThumbnail>(),columnNum);
        normalGrid.setAdapter(normalAdapter);
        normalGrid.setOnItemClickListener(this);
        normalGrid.setNumColumns(columnNum);
        addPageButton = (ImageView) view.findViewById(R.id.scan_edit_add_page_button);
        addPageButton.setOnClickListener(this);
        shareButton = (ImageView) view.findViewById(R.id.scanner_edit_share_button);
        shareButton.setOnClickListener(this);
        saveButton = (ImageView) view.findViewById(R.id.scanner_edit_save_button);
        saveButton.setOnClickListener(this);

        // On tablets the bottom-bar buttons get the wider pad spacing.
        if(AppContext.getInstance().getAppDisplay().isPad()){
            ((RelativeLayout.LayoutParams)addPageButton.getLayoutParams()).rightMargin = AppResource.getDimensionPixelSize("",R.dimen.ui_bottombar_button_space_pad);
            ((RelativeLayout.LayoutParams)shareButton.getLayoutParams()).rightMargin = AppResource.getDimensionPixelSize("",R.dimen.ui_bottombar_button_space_pad);
        }
        
        // An empty session disables rename, edit, share and save, since all of them need at least
        // one page.
        if (session.getPageCount() == 0) {
            titleView.setEnabled(false);
            editButton.setEnabled(false);
            shareButton.setEnabled(false);
            saveButton.setEnabled(false);
        }
        editContent = (RelativeLayout) view.findViewById(R.id.scanner_edit_content_edit);
        editContent.setVisibility(View.INVISIBLE);

        pageCountView = (TextView) view.findViewById(R.id.scanner_edit_select_photo_count);
        // The selection counter starts at 0, and its spoken description is kept in step with the
        // text.
        pageCountView.setContentDescription(String.format(AppResource.getString("atb_filecount_tips", R.string.atb_filecount_tips), 0));
        pageCountView.setText("0");
        doneButton = (TextView) view.findViewById(R.id.scanner_edit_edit_done_button);
        doneButton.setContentDescription(AppResource.getString("hm_photo2pdf_delect_done", R.string.hm_photo2pdf_delect_done));
        doneButton.setOnClickListener(this);
        selectAllButton = (ImageView) view.findViewById(R.id.scanner_edit_select_all_button);
        selectAllButton.setImageResource(R.drawable._60000_photo2pdf_editcount_selectall);
        selectAllButton.setOnClickListener(this);
        editGrid = (ChooseGridView) view.findViewById(R.id.scanner_edit_edit_grid_view);
        editAdapter = new EditThumbnailAdapter(getActivity(), new ArrayList<PageThumbnail>(),columnNum);
        editGrid.setAdapter(editAdapter);
        editGrid.setNumColumns(columnNum);
        deleteButton = (ImageView) view.findViewById(R.id.scanner_edit_delete_button);
        deleteButton.setOnClickListener(this);

        progressView = (ProgressBarView) view.findViewById(R.id.scanner_edit_progress_bar_view);
        progressBackground = (RelativeLayout) view.findViewById(R.id.photo2pdf_edit_progress_background);
        // The progress overlay starts hidden; progressView shows and hides it during session
        // actions.
        progressBackground.setVisibility(View.INVISIBLE);
        


        editAdapter.setSelectAllListener(new SelectAllClickListener(this));

        return view;
    }

    Runnable initRunnable = new SaveRunnable(this);
  
    /**
     * Loads the thumbnails off the UI thread: doInBackground reads one bitmap per page and
     * publishes it, and onProgressUpdate appends it to the normal grid on the UI thread, so grid
     * positions match page indices.
     */
    private class ThumbnailTask extends AsyncTask<Document, PageThumbnail, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Document... params) {
            return generateThumbnails(params);
        }

        @Override
        protected void onPostExecute(String result) {
        	finishThumbnails(result);
        }

        @Override
        protected void onProgressUpdate(PageThumbnail... values) {
        	addThumbnail(values);
        }

        protected String generateThumbnails(Document... params) {
            AppLogger.debug("photo2pdf---", "jinlai"+session.getPageCount());
            try {
                // The page count is read again on each pass; if any page throws, the loop stops
                // and the thumbnails already published stay in the grid.
                for (int i = 0; i < session.getPageCount(); i++) {
                    Bitmap bitmap = session.getThumbnailForPage(i);
                    session.getPageCount();
                    PageThumbnail item = new PageThumbnail();
                    item.setSession(session);
                    item.setBitmap(bitmap);
                    // Titles are 1-based, so page index 0 shows as page 1.
                    item.setTitle(getString(R.string.editpdf_onclick_text, i + 1));
                    publishProgress(item);
                }
            } catch (Exception e) { }
			return null;
        }
        
        protected void addThumbnail(PageThumbnail... items) {
        	normalAdapter.addItem(items[0]);
        }

        protected void finishThumbnails(String result) {
        }
    }

    /**
     * Each resume rebuilds the normal grid from the session, so changes made in other activities
     * are shown; SelectedThumbnails is cleared with it so no stale entries remain.
     */
    @Override
    public void superOnResume() {
        super.superOnResume();
        if (session.getPageCount() == 0) {
            editButton.setEnabled(false);
            shareButton.setEnabled(false);
            saveButton.setEnabled(false);
            titleView.setEnabled(false);
        }
        normalAdapter.clear();
        SelectedThumbnails.items.clear();

        // Runs asynchronously; the grid fills while the title is set below.
        new ThumbnailTask().execute();
  
        if (documentName != null && !documentName.equals("")) {
            titleView.setText(documentName);
        } else if (session.getPageCount() != 0){
            if (photoFileName != null && !photoFileName.equals("")){
                titleView.setText(photoFileName);
                documentName = photoFileName;
            } else {
                String name = defaultScanName();
                titleView.setText(name);
                documentName = name;
            }
        }
    }

    /**
     * Opens the single-page editor for the tapped page; the position is the page index because
     * thumbnails are added in page order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), EditImageActivity.class);
        intent.putExtra("com.pellenia.android.appframework.DocumentSession", session);
        intent.putExtra("page", position);
        startActivityForResult(intent, 0);
    }

    @Override
    public void superOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Request 100 comes from the camera launched by the add-page button and needs no
            // handling here.
            if (requestCode == 100) {

            } else if (requestCode == 101) {

                // A picked image: its MIME type gives an extension, a temporary copy gives the
                // EXIF rotation, and the image is decoded upright and appended as a new page. Any
                // exception ends this branch without adding a page.
                try {
                    Uri uri = data.getData();
                    ContentResolver contentResolver = getActivity().getContentResolver();

                    String extension = contentResolver.getType(uri);
                    extension = getFileExtension(extension);
                    int rotation = copyToTempAndGetRotation(uri, contentResolver, extension);

                    Bitmap image = decodeRotatedBitmap(uri, contentResolver, rotation);
                    BitmapWithMetadata bitmapWithMetadata = new BitmapWithMetadata();
                    bitmapWithMetadata.setBitmap(image);
                    session.addPage(bitmapWithMetadata);
                } catch (Exception e) {
                }
            } else if (requestCode == 102) {
                // Request 102 returns another session; each of its pages is appended to this
                // session in order.
                DocumentSession mSession = (DocumentSession) data.getSerializableExtra("com.pellenia.android.appframework.DocumentSession");
                for (int i = 0; i < mSession.getPageCount(); i++) {
                	
                	 session.addPage(mSession.getImageForPage(i));
                }
               
              
                normalAdapter.notifyDataSetChanged();
               
            }
        }
    }

    /**
     * Chooses what leaving the editor does. With pages and changes, it saves through steps 1.x. If
     * a document with the current name exists and the name was not changed, the copy gets a unique
     * name and originalName is blanked so the existing one is kept. If the user renamed onto a
     * taken name, a unique name is used and the old document is deleted afterwards. An empty
     * changed session deletes the edited document. A pure rename goes through step 3.0. Otherwise
     * the activity closes.
     */
    void finishEditing() {
        if (session.getPageCount() != 0 && session.hasChanges()) {
            saveRequested = true;
            Document document = DocumentManager.get().findDocument(documentName);
            if(document == null) {
                saveState = "1.0";
                saveEdits(null, null);
            } else {
                if(StringUtil2.isEqual(documentName, originalName)) {
                    originalName = "";
                    documentName = uniqueName(documentName);
                    saveState = "1.0";
                    saveEdits(null, null);
                } else {
                    documentName = uniqueName(documentName);
                    saveState = "1.0";
                    saveEdits(null, null);
                }
            }
        } else if (session.getPageCount() == 0 && session.hasChanges()) {
            if (session.getEditedDocument() != null) {
                DocumentManager.get().deleteDocument(session.getEditedDocument());
            }
            if(getActivity() != null) {
                getActivity().finish();
            }
        } else if(session.getEditedDocument() != null && !StringUtil2.isEqual(session.getEditedDocument().getDocumentName(), documentName)) {
            saveRequested = true;
            saveState = "3.0";
            saveEdits(null, null);
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Builds "Scan " followed by the current local time; the pattern uses underscores between the
     * date and time fields.
     */
    public static String defaultScanName(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd HH_mm_ss");
        Date date = new Date(System.currentTimeMillis());
        return "Scan "+format.format(date);
    }

    // Advances the save state machine; each step is continued from the document callbacks.
    void saveEdits(DocumentSession mSession, Document mDocument) {
    	// The progress view is hidden at every step; onStartedAction shows it again when the next
    	// session action begins.
    	progressView.hide();

        switch (saveState) {
        // Step 1.0 writes the pages as images under documentName; onFinishedAction returns with
        // the saved document for step 1.1.
        case "1.0":
            saveState = "1.1";
            session.saveAsImages(documentName);
            break;
        case "1.1":
            saveState = "1.2";
            // Registers the saved document; the onDocumentAdded callback brings control back for
            // step 1.2.
            DocumentManager.get().addDocument(mDocument);
            break;
        case "1.2":
            // Deletes the original only when the document was saved under a different name; when
            // there is nothing to delete, control falls through and finishes in this same call.
            if(!StringUtil2.isEmpty(originalName) && !StringUtil2.isEqual(originalName, documentName)) {
                Document old = DocumentManager.get().findDocument(originalName);
                if (old != null) {
                    saveState = "1.3";
                    DocumentManager.get().deleteDocument(old);
                    break;
                }
            }
            // fall-through

        case "1.3":
            finishWithDelay();
            break;

        case "2.0":
            saveState = "2.1";
            // The images are saved under a fixed name that is not documentName, so the document
            // under originalName can be deleted (step 2.2) before this copy is renamed to
            // originalName (step 2.3).
            session.saveAsImages("21A58E89_B44D_4A94_5441_B3E1269A5021");
            break;
        case "2.1":
            saveState = "2.2";
            DocumentManager.get().addDocument(mDocument);
            break;
        case "2.2": {
                Document old = DocumentManager.get().findDocument(originalName);
                if (old != null) {
                    saveState = "2.3";
                    DocumentManager.get().deleteDocument(old);
                    break;
                }
            }
            // fall-through

        case "2.3": {
                Document backup = DocumentManager.get().findDocument("21A58E89_B44D_4A94_5441_B3E1269A5021");
                if (backup != null) {
                    saveState = "2.4";
                    DocumentManager.get().renameDocument(backup, originalName);
                    break;
                }
            }
            // fall-through

        case "2.4":
            finishWithDelay();
            break;

        // Rename only: no pages are written, and the onDocumentUpdated callback leads to 3.1.
        case "3.0":
            saveState = "3.1";
            Document doc = session.getEditedDocument();
            DocumentManager.get().renameDocument(doc, documentName);
            break;
        case "3.1":
            finishWithDelay();
            break;
        }
    }

    /**
     * Posts FinishTask on the main thread after 1000 ms rather than running it at once.
     */
    void finishWithDelay() {
        AppContext
                .getInstance()
                .getThreadManager()
                .getMainHandler()
                .postDelayed(new FinishTask(this), 1000);
    }

    /**
     * In the normal view, back leaves any drag edit mode, refreshes the grid and runs the same
     * leave-or-save logic as the back button; in the edit view, it only returns to the normal
     * grid.
     */
    public void handleBackPressed() {
        if (editContent.getVisibility() == View.INVISIBLE) {
            if (normalGrid.isEditMode()) {
                normalGrid.stopEditMode();
            }
            normalAdapter.notifyDataSetChanged();
            finishEditing();
        } else {
            DocumentSession current = session;
            // Deleting in the edit view may have emptied the session, so the page actions are
            // disabled before the normal grid is shown again.
            if (current != null && current.getPageCount() == 0) {
                editButton.setEnabled(false);
                shareButton.setEnabled(false);
                saveButton.setEnabled(false);
                titleView.setEnabled(false);
            }
            editContent.setVisibility(View.INVISIBLE);
            normalContent.setVisibility(View.VISIBLE);
            normalAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loops until DocumentManager has no document with the name. A name ending in "(digits)" gets
     * its number raised by one, and any other name gets "(1)" appended. E.g. "Doc" becomes
     * "Doc(1)"; for "Doc(1)" the scan stops at '(' with i=3 and length=5, so it becomes "Doc(2)".
     */
    String uniqueName(String name) {
        while (DocumentManager.get().findDocument(name) != null){
            int length = name.length() - 1;
            int i = 0;
            // Scans backwards from just before ')'; a non-digit before '(' sets i to 0, which
            // marks the suffix as not numeric.
            if ( name.charAt(length) == ')') {
                for ( i = length - 1; i >= 0; --i){
                    char c = name.charAt(i);
                    if (c == '('){
                        break;
                    } else if (c < '0'|| c > '9'){
                        i = 0;
                        break;
                    }
                }
            }
            // i <= 0 also covers a name with no '(' at all. length - i < 2 rejects empty
            // parentheses, so "Doc()" becomes "Doc()(1)".
            if(i <= 0 || length - i < 2 || length - i >= 32){
                name += "(1)";
            } else {
                int num = Integer.parseInt(name.substring(i + 1, length), 10);
                num += 1;
                name = name.substring(0, i) + "("+num+")";
            }
        }

        return name;
    }

    /**
     * Drives the export: states still in a 1.x, 2.x or 3.0 save are handed to saveEdits. Once a
     * save is done, the saved document is loaded into a new session and exported as a PDF under a
     * fixed name. The PDF is then delivered according to shareMode, and at the end the list is
     * refreshed and the activity finishes with RESULT_OK.
     */
    void continueSaveFlow(DocumentSession session, Document mDocument) {
        switch (saveState) {
        case "1.0":
        case "1.1":
        case "2.0":
        case "2.1":
        case "2.2":
        case "2.3":
        case "3.0":
            saveEdits(session, mDocument);
            break;
        case "1.2":
            // Same original-name cleanup as saveEdits step 1.2; if nothing needs deleting, control
            // falls through to start the export.
            if(!StringUtil2.isEmpty(originalName) && !StringUtil2.isEqual(originalName, documentName)) {
                Document old = DocumentManager.get().findDocument(originalName);
                if (old != null) {
                    saveState = "1.3";
                    DocumentManager.get().deleteDocument(old);
                    break;
                }
            }
            // fall-through

        case "1.3":
        case "2.4":
        case "3.1": {
                // The loaded session replaces the static one and reports to this fragment; its
                // finish callback brings control to "a.0". If the saved document is missing or
                // loading throws, the flow stops here.
                saveState = "a.0";
                Document saved = DocumentManager.get().findDocument(documentName);
                if (saved != null) {
                    try {
                        ScanEditFragment.session = DocumentSession.createEditingSession();
                        ScanEditFragment.session.setProgressListener(this);
                        ScanEditFragment.session.loadDocument(saved);
                    } catch (Exception e) {
                    }
                }
                break;
            }
        case "a.0":
            saveState = "a.1";
            // The PDF export's finish callback carries the exported document into "a.1".
            ScanEditFragment.session.saveAsPdf("C8E9AF0A_2056_0076_3F2A_E54D05334DAC");
            break;
        case "a.1":
            progressView.hide();
            if(shareMode == ShareMode.SAVE_TO_LOCAL) {
                saveState = "a.2";
                // Local save copies the exported file into destinationFolder; SaveDocumentTask
                // takes over when the copy completes.
                FileCopier.copyFile(mDocument.getFilename(), destinationFolder, true, new SaveDocumentTask(this, mDocument));
            }
            else if(shareMode == ShareMode.SAVE_TO_CLOUD) {
                saveState = "a.2";
                String src = mDocument.getFilename();
                // For the cloud, the PDF is first copied next to the export under documentName.pdf
                // so the uploaded file has the document's name.
                String dst = FileUtils.getParentPath(src) + "/" + documentName + ".pdf";
                FileUtils.copyFile(src, dst);
                List<FileItem> files = new ArrayList<FileItem>();
                FileItem item = new FileItem();
                item.path = dst;
                files.add(item);
                ((CloudModule)AppContext.getInstance().getModuleByName("cloud")).uploadFiles(
                        getActivity(),
                        destinationFolder,
                        files,
                        new SaveResultCallback(this, dst, mDocument));
            }
            else if(shareMode == ShareMode.SHARE_DOCUMENT && selectedFiles != null && shareCallback != null) {
                saveState = "a.2";
                String dropbox = FileUtils.getCacheDir() + "/temp";
                File tempFolder = new File(dropbox);
                if(!tempFolder.exists()) {
                    tempFolder.mkdirs();
                }
                String target = dropbox + "/" + documentName + ".pdf";
                FileCopier.copyFile(mDocument.getFilename(), target, new AddNameTask(this, target));
                // The state moves to "a.4" before resumeSave, so that call immediately runs the
                // final refresh-and-finish step.
                saveState = "a.4";
                FileUtils.deleteFile(mDocument.getFilename());
                resumeSave(mDocument);
            }
            break;

        // Deletes the exported document; the onDocumentRemoved callback then runs "a.4".
        case "a.3":
            saveState = "a.4";
            DocumentManager.get().deleteDocument(mDocument);
            break;

        // Last step: the scan list is refreshed, the activity closes with RESULT_OK, and for a
        // local save the destination folder is rescanned.
        case "a.4":
            ((ScanPage)AppContext.getInstance().getModuleByName("photo2pdf")).refreshList();
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
            if(shareMode == ShareMode.SAVE_TO_LOCAL) {
                AppContext.getInstance().getStorageManager().refreshFolder(destinationFolder);
            }
            break;
        }
    }

    /**
     * Opens the save-as dialog preset with the current name and format flag 1;
     * SaveAsDialogListener handles the user's choice and BackKeyListener handles the back key.
     */
    private void showSaveAsDialog()
    {
        final List<FileItem> list = new ArrayList<FileItem>();
        FileItem item = new FileItem();
        list.add(item);
        pendingFiles = null;
        pendingNames = null;

        final UIDocSaveAsDialog dialog = new UIDocSaveAsDialog(getActivity());
        dialog.setFileName(documentName);
        dialog.setFormatFlags(1);
        dialog.setOnKeyListener(new BackKeyListener(this));
        dialog.show();
        dialog.setListener(new SaveAsDialogListener(this, dialog));
    }

    /**
     * Starts the platform share flow with no file list; ShareCallback handles the result.
     */
    void shareDocument() {
        AppContext.getInstance().getShareManager().share(getActivity(), (List) null, new ShareCallback(this));
    }

    @Override
    public void onStartedAction(DocumentSession session, String operation) {
    	progressView.show(getActivity(), true);
    }

    @Override
    public void onUpdateProgress(DocumentSession session, int current, int total) {
        if (getActivity() != null) {
            // The message shows current of total, e.g. "3" and "10" while saving page 3 of 10.
            progressView.setMessage(getResources().getString(R.string.editpdf_saving, current, total));
        }
    }

    @Override
    public void onFinishedAction(DocumentSession session, Document document) {
        if (getActivity() != null) {
            if(saveRequested) {
                saveEdits(session, document);
            } else if(shareMode == ShareMode.SAVE_TO_LOCAL
                    || shareMode == ShareMode.SAVE_TO_CLOUD
                    || shareMode == ShareMode.SHARE_DOCUMENT) {
                continueSaveFlow(session, document);
            }
        }
    }

    @Override
    public void onCanceledAction(DocumentSession session){
        if(getActivity()!=null){
            progressView.hide();
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onPageAdded(DocumentSession session, int index) {
    	normalAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDidRemovePage(DocumentSession session, int index) {
    	normalAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDidMovePage(DocumentSession session, int fromIndex, int toIndex) {
    	normalAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDidReplacePage(DocumentSession session, int index) {

    }

    @Override
    public void onDocumentAdded(Document document) {
        resumeSave(document);
    }

    @Override
    public void onDocumentRemoved(Document document) {
        resumeSave(document);
        ((ScanPage)AppContext.getInstance().getModuleByName("photo2pdf")).refreshList();
    }

    @Override
    public void onDocumentUpdated(Document document) {
        resumeSave(document);
    }

    /**
     * Document callbacks carry no session, so null is passed; the steps reached from here use only
     * the document.
     */
    void resumeSave(Document document){
        if(getActivity() != null) {
            if(saveRequested) {
                saveEdits(null, document);
            } else if(shareMode == ShareMode.SAVE_TO_LOCAL
                    || shareMode == ShareMode.SAVE_TO_CLOUD
                    || shareMode == ShareMode.SHARE_DOCUMENT) {
                continueSaveFlow(null, document);
            }
        }
    }
    @Override
    public void onThumbnailGenerated(Document document) {
    	((ScanPage)AppContext.getInstance().getModuleByName("photo2pdf")).refreshList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.scan_edit_back_button_normal:

            finishEditing();
            break;

        case R.id.scan_edit_add_page_button:
            // The current name is kept in photoFileName, and the camera also receives it, so pages
            // added there go to the same document.
            photoFileName = documentName;
            Intent intentCamera = new Intent(getActivity(),
                    ScannerCameraActivity.class);
            intentCamera.putExtra("com.pellenia.android.appframework.DocumentSession", session);
            intentCamera.putExtra("fileNameForAddPage", documentName);
            // This activity finishes right after launching the camera, so result 100 is not
            // expected to arrive here.
            startActivityForResult(intentCamera, 100);
            if(getActivity()!=null){
                getActivity().finish();
            }
            break;
        case R.id.scanner_edit_edit_button_normal:

            // The edit grid is filled with the same thumbnail objects as the normal grid, and
            // every thumbnail is also recorded in SelectedThumbnails.
            editAdapter.clear();
            selectAllButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable._60000_photo2pdf_editcount_selectall));
            for (int i = 0; i < normalAdapter.getCount(); i ++) {
                editAdapter.addItem(normalAdapter.getItem(i));
                SelectedThumbnails.items.add(normalAdapter.getItem(i));
            }
            editAdapter.notifyDataSetChanged();
            normalContent.setVisibility(View.INVISIBLE);
            EditThumbnailAdapter.allSelected = false;
            editContent.setVisibility(View.VISIBLE);
            break;

        case R.id.scanner_edit_share_button:

            shareDocument();
            break;

        case R.id.scanner_edit_save_button:

            showSaveAsDialog();
            break;

        case R.id.scanner_edit_select_all_button:

            // Select-all toggles: deselecting clears selectedPages and the counter, and selecting
            // lists every page index and shows the full count.
            if (EditThumbnailAdapter.allSelected) {
                selectAllButton.setImageResource(R.drawable._60000_photo2pdf_editcount_selectall);
                EditThumbnailAdapter.allSelected = false;
                pageCountView.setText("0");
                pageCountView.setContentDescription(String.format(AppResource.getString("atb_filecount_tips", R.string.atb_filecount_tips), 0));
                selectedPages.clear();
            } else {
                selectAllButton.setImageResource(R.drawable._60000_photo2pdf_editcount_selectall_pressed);
                EditThumbnailAdapter.allSelected = true;
                pageCountView.setText("" + session.getPageCount());
                pageCountView.setContentDescription(String.format(AppResource.getString("atb_filecount_tips", R.string.atb_filecount_tips), session.getPageCount()));
                selectedPages.clear();
                for (int i = 0; i < session.getPageCount(); i++) {
                    selectedPages.add(i);
                }
            }

            editAdapter.notifyDataSetChanged();
            break;

        case R.id.scanner_edit_delete_button:

            IntegerComparator comparator = new IntegerComparator(this);
            // Pages are sorted ascending and removed from the end, so each removal leaves the
            // lower indices valid; e.g. [1, 3] removes page 3, then page 1.
            Collections.sort(selectedPages, comparator);
            for (int i = selectedPages.size() - 1; i >= 0; i --) {
                session.removePage(selectedPages.get(i));
            }

            editAdapter.clear();
            try {
                // Thumbnails are read again from the session because the remaining pages have new
                // indices; the normal grid is then rebuilt from this list.
                for (int i = 0; i < session.getPageCount(); i++) {
                    Bitmap bitmap = session.getThumbnailForPage(i);
                    PageThumbnail item = new PageThumbnail();
                    item.setSession(session);
                    item.setBitmap(bitmap);
                    editAdapter.addItem(i, item);
                }

                pageCountView.setText("0");
                pageCountView.setContentDescription(String.format(AppResource.getString("atb_filecount_tips", R.string.atb_filecount_tips), 0));
                selectAllButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable._60000_photo2pdf_editcount_selectall));
                EditThumbnailAdapter.allSelected = false;

                editAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

            normalAdapter.clear();
            for (int i = 0; i < editAdapter.getCount(); i ++) {
                normalAdapter.addItem(editAdapter.getItem(i));
            }
            normalAdapter.notifyDataSetChanged();
            selectedPages.clear();
            break;

        case R.id.scanner_edit_edit_done_button:

            // Returns to the normal grid and clears the selection; an emptied session disables the
            // page actions.
            editContent.setVisibility(View.INVISIBLE);

            normalContent.setVisibility(View.VISIBLE);
            if (session.getPageCount() == 0) {
                editButton.setEnabled(false);
                shareButton.setEnabled(false);
                saveButton.setEnabled(false);
                titleView.setEnabled(false);
            }
            selectedPages.clear();
            pageCountView.setText("0");
            pageCountView.setContentDescription(String.format(AppResource.getString("atb_filecount_tips", R.string.atb_filecount_tips), 0));

            break;

        case R.id.scanner_edit_top_bar_title_normal:

            showRenameDialog();
            break;
        }
    }
    /** Back in the page editor: select mode ends, or, when not selecting, the editor closes. */
    public void toggleEditMode() {
        if (editContent.getVisibility() == View.VISIBLE) {
            // performClick runs the done-button branch of onClick, so back and done leave select
            // mode the same way.
            doneButton.performClick();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Turns a MIME type into a dot-prefixed extension; e.g. "image/png" gives ".png". Input
     * without '/' is returned unchanged.
     */
    private String getFileExtension(String contentType) {
        int index = contentType.lastIndexOf("/");
        if (index != -1) {
            ++index;
            return '.' + contentType.substring(index);
        }
        return contentType;
    }

    private int copyToTempAndGetRotation(Uri imageUri,
                                         ContentResolver contentResolver, String extension)
            throws IOException {

    	// The picked image is copied to a temporary file, and its EXIF data is read from that
    	// file's path.
    	InputStream inStream = contentResolver.openInputStream(imageUri);
        File tempFile = FileCopier.copyToTempFile(getActivity(), inStream, "tempfile."+extension);
        String filePath = tempFile.getAbsolutePath();

        int orientation = readExifRotation(contentResolver, imageUri,
                filePath);
        return orientation;
    }

    /**
     * Maps the EXIF orientation tag to degrees. Only the three plain rotations give a non-zero
     * angle; flipped or unknown values give 0, and so does a read failure.
     */
    private int readExifRotation(ContentResolver resolver, Uri imageUri,
                                 String filePathTemp) {
        int orientation = 0;
        try {
            resolver.notifyChange(imageUri, null);

            File imageFile = new File(filePathTemp);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientationExif = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientationExif) {
                case ExifInterface.ORIENTATION_NORMAL:
                    orientation = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
                default:
                    orientation = 0;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return orientation;
    }

    private Bitmap decodeRotatedBitmap(Uri imageUri,
                                       ContentResolver contentResolver, int rotation) throws IOException {
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            matrix.preRotate(rotation);
        }

        // The URI is opened again because the stream used for the temporary copy cannot be read a
        // second time.
        InputStream stream = contentResolver.openInputStream(imageUri);
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        stream.close();

        // Draws the decoded image through the rotation matrix with filtering on; with rotation 0
        // the matrix is the identity.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * Rename dialog: input is limited to 40 characters and passed through EmojiInputFilter.
     * NameConfirmListener applies the name, and the cancel listeners close the dialog and hide the
     * keyboard.
     */
    private void showRenameDialog(){
        final PermissionDialog dialog = new PermissionDialog(getActivity());
        dialog.setTitle(AppResource.getString(AppResource.R2.string, "fm_anntlist_author", R.string.hm_photo2pdf_rename));
        final EditText editText = dialog.getInputEditText();
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40), new EmojiInputFilter(this)});
        editText.setText(documentName);
        dialog.getOkButton().setOnClickListener(new NameConfirmListener(this, editText, dialog));
        dialog.getCancelButton().setOnClickListener(new CancelClickListener(this, editText, dialog));
        dialog.setOnCancelListener(new CancelKeyboardListener(this, editText));
        dialog.show();
        // The keyboard opens right away so the preset name can be edited without another tap.
        KeyboardUtil.showKeyboard(editText);
    }
}
