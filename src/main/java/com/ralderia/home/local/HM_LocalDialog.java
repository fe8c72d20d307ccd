/*
 * Static helpers that build the local page's small dialogs for a new folder, a rename, a delete
 * confirmation and a copy or move destination. The first three each set up a PermissionDialog,
 * hiding its prompt or its input when unused, and wire the buttons to listener objects that get
 * the input, the dialog and the caller's handler. The destination picker is a TargetModel, a
 * file-browser dialog configured by a TargetSource that gives its title, action and starting path.
 * A static flag stops another picker from being built while it is set.
 */
package com.ralderia.home.local;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.home.view.widget.ContainerView;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.filebrowser.FileBrowser;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class HM_LocalDialog
{

    /**
     * Set to true once a target dialog has been shown; while it is true, showTargetDialog does
     * nothing.
     */
    public static boolean initialized = false;
    public static TargetModel targetModel;

    public HM_LocalDialog()
    {}

    public static void showNewFolderDialog(final FragmentActivity activity, final Handler handler, final String path)
    {
        final File folder = new File(path);
        // A folder path that does not exist ends the call without showing a dialog.
        if (!folder.exists())
        {
            return;
        }
        final PermissionDialog dialog = new PermissionDialog(activity);
        dialog.getPromptView().setVisibility(View.GONE);
        final EditText inputView = dialog.getInputEditText();
        inputView.setOnKeyListener(new NewFolderKeyListener());
        final Button positiveButton = dialog.getOkButton();
        // OK starts disabled; NewFolderTextWatcher receives both the input and this button so it
        // can react to typing.
        positiveButton.setEnabled(false);

        final Button negt = dialog.getCancelButton();
        inputView.setHint(R.string.fm_folder_name);
        dialog.setTitle(R.string.fm_new_folder);

        inputView.addTextChangedListener(new NewFolderTextWatcher(inputView, positiveButton));
        negt.setOnClickListener(new CancelNewFolderListener(dialog));
        positiveButton.setOnClickListener(new NewFolderConfirmListener(inputView, path, handler, dialog));
        dialog.show();
        KeyboardUtil.showKeyboard(inputView);
    }

    public static void showRenameDialog(final FragmentActivity activity, final Handler handler, final FileItem fileItem)
    {
        // Any null argument, or a path that no longer exists, returns without showing anything.
        if (handler == null || fileItem == null || activity == null)
        {
            return;
        }
        final File file = new File(fileItem.path);
        if (!file.exists())
        {
            return;
        }
        PermissionDialog dialog = new PermissionDialog(activity);
        dialog.getPromptView().setVisibility(View.GONE);
        final EditText inputView = dialog.getInputEditText();
        inputView.setOnKeyListener(new NewFolderKeyListener());
        final Button positiveButton = dialog.getOkButton();
        positiveButton.setEnabled(false);

        final Button negt = dialog.getCancelButton();

        // Files are prefilled with StringUtil2.getBaseName of their name using "." as the
        // separator, and folders with their full name. A path that is neither returns before the
        // dialog is shown.
        if (file.isFile())
        {
            inputView.setText(StringUtil2.getBaseName(file.getName(), "."));
        }
        else if (file.isDirectory())
        {
            inputView.setText(file.getName());
        }
        else
        {
            return;
        }
        // With the whole prefilled name selected, typing replaces it at once.
        inputView.setSelectAllOnFocus(true);
        dialog.setTitle(R.string.fx_string_rename);

        inputView.addTextChangedListener(new NewFolderTextWatcher(inputView, positiveButton));

        negt.setOnClickListener(new CancelNewFolderListener(dialog));

        positiveButton.setOnClickListener(new RenameConfirmListener(inputView, file, fileItem, handler, dialog));
        dialog.show();
        KeyboardUtil.showKeyboard(inputView);
    }

    /**
     * Reuses the input dialog as a plain confirmation: the input is hidden and the prompt shows
     * the delete warning. The caller's listener is handed to DeleteDialogConfirmListener together
     * with the dialog.
     */
    public static void showDeleteConfirm(final FragmentActivity activity, View.OnClickListener listener)
    {
        final PermissionDialog dialog = new PermissionDialog(activity);
        Button positiveButton = dialog.getOkButton();
        positiveButton.setOnClickListener(new DeleteDialogConfirmListener(dialog, listener));
        Button negt = dialog.getCancelButton();
        negt.setOnClickListener(new CancelNewFolderListener(dialog));
        dialog.getPromptView().setText(R.string.local_delete_tips);
        dialog.setTitle(R.string.cloud_delete_tv);
        dialog.getInputEditText().setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Builds, sets the source of and shows a TargetModel only while initialized is false. The flag
     * is set after show, so later calls are ignored until it is false again.
     */
    public static void showTargetDialog(final TargetModel.TargetSource targetSource)
    {
        if (!initialized)
        {
            targetModel = new TargetModel(AppContext.getInstance().getHomeController().getView().getHostActivity());
            targetModel.setSource(targetSource);
            targetModel.show();
            initialized = true;
        }
    }

    /**
     * Destination picker dialog. It holds a file browser inside a ContainerView whose back control
     * goes to the parent folder, and a TargetSource gives its title and settings.
     */
    public static class TargetModel extends UIMatchDialog
    {
        FileBrowser fileBrowser;
        List<FileItem> selectedFiles = new ArrayList<FileItem>();
        private View contentView;
        ContainerView container;
        FileFilter fileFilter = new TargetDocumentFilter(this);

        public TargetModel(Context context)
        {
            super(context, 0, true);
        }

        TargetSource source;

        /**
         * The copy and move pickers are passed as this type; getActionStringId chooses the button
         * flags and getPath gives the browser's root.
         */
        public static interface TargetSource
        {
            String getTitle();

            int getActionStringId();

            void setPath(String path);

            String getPath();
        }

        /**
         * Rebuilds the content from the new source right away, then returns this for chaining.
         */
        public TargetModel setSource(TargetSource source)
        {
            this.source = source;
            buildContentView();
            return this;
        }

        public View buildContentView()
        {
            // The view, file browser and container are created on the first build only and reused
            // on later builds.
            if (contentView == null)
            {
                contentView = View.inflate(AppContext.getInstance().getHomeController().getView().getHostActivity(), R.layout._30500_fb_common_phone, null);
                fileBrowser = new FileBrowser(new LocalFileListener(this));
                container = new ContainerView(AppContext.getInstance().getHomeController().getView().getHostActivity());
                container.addView(fileBrowser.getView());
                container.getBackView().setOnClickListener(new ParentDirClickListener(this));

                ViewGroup group = (ViewGroup) contentView.findViewById(R.id.fx_common_content);
                group.addView(container);
            }
            // Detached from any earlier parent so that setContentView can attach it again.
            if (contentView.getParent() != null)
            {
                final ViewGroup parent = (ViewGroup) contentView.getParent();
                parent.removeView(contentView);
            }
            if (source != null)
            {
                // Copy and move each get their own button flag set; any other action id leaves the
                // flags unchanged.
                if (source.getActionStringId() == R.string.fx_string_copy)
                {
                    setButtonFlags(33L);
                }
                else if (source.getActionStringId() == R.string.fm_move)
                {
                    setButtonFlags(65L);
                }

                setListener(new DialogResultListener(this));

                // The browser starts at the path the source reports.
                fileBrowser.setRootPath(source.getPath());
            }
            setTitle(source.getTitle());
            setContentView(contentView);
            setBackButtonVisible(true);
            setBottomBarVisibility(View.GONE);
            setDismissCallback(new DialogDismissListener(this));
            return contentView;
        }

    }

}
