package com.ralderia.view.dialog.fileselect;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;

import java.io.File;

/**
 * Asks where to save a file: the user picks a folder, then confirms the file name. Handed a folder
 * and a type, it asks for a file of that type in the folder instead. The callback gets the full
 * path, or hears that the user cancelled.
 */
public class FileSelectDialog {

    /** Told of the chosen path or of the cancel. */
    public interface Callback {
        void onFileSelected(String path);

        void onCancel();
    }

    private final Context context;
    private final String extension;
    private String startFolder;
    private final Callback callback;
    private String defaultName;
    private boolean askName = true;
    /** Handed a folder and a type: a file of the type is picked from the folder. */
    private boolean pickFile;

    /**
     * @param sourcePath   the file to save; its name is offered as the default name; or the folder to pick a file from
     * @param typeOrFolder the extension of the new file ("pdf"), or the folder to start in
     */
    public FileSelectDialog(Context context, String sourcePath, String typeOrFolder, Callback callback) {
        this.context = context;
        this.callback = callback;
        String name = sourcePath == null ? "" : new File(sourcePath).getName();
        int dot = name.lastIndexOf('.');
        defaultName = dot > 0 ? name.substring(0, dot) : name;
        String sourceExt = dot > 0 ? name.substring(dot + 1) : "";
        if (typeOrFolder != null && typeOrFolder.contains("/")) {
            startFolder = typeOrFolder;
            extension = sourceExt;
        } else {
            String parent = sourcePath == null ? null : new File(sourcePath).getParent();
            pickFile = sourcePath != null && new File(sourcePath).isDirectory();
            startFolder = pickFile ? sourcePath : parent;
            extension = typeOrFolder == null || typeOrFolder.isEmpty() ? sourceExt : typeOrFolder;
        }
    }

    /**
     * @param folder  the folder to start in
     * @param name    the default file name
     * @param askName whether the user confirms the name after picking the folder
     */
    public FileSelectDialog(Context context, String folder, String name, boolean askName, Callback callback) {
        this(context, new File(folder == null ? "" : folder, name == null ? "" : name).getPath(),
                folder, callback);
        this.askName = askName;
    }

    public void show() {
        if (pickFile) {
            UIFileSelectDialog files = new UIFileSelectDialog(context, startFolder);
            files.setButtonFlags(MatchDialog.DIALOG_OK | MatchDialog.DIALOG_CANCEL);
            // the folder's files of the type; OK stays off until one is checked
            files.refresh(f -> f.isFile() && f.getName().toLowerCase().endsWith("." + extension), true);
            files.setListener(new FolderChosen(this, files));
            files.show();
            return;
        }
        UIFolderSelectDialog folders = new UIFolderSelectDialog((Activity) context, startFolder);
        folders.setButtonFlags(MatchDialog.DIALOG_OK | MatchDialog.DIALOG_CANCEL);
        folders.refresh(null);
        folders.setListener(new FolderChosen(this, folders));
        folders.show();
    }

    /** Shows the dialog; with askName set the name field starts with the given name. */
    public void show(boolean askName, String name) {
        this.askName = askName;
        if (name != null)
            defaultName = name;
        show();
    }

    /** Shows the dialog starting in a folder, offering the name of the given file. */
    public void show(String filePath, String folder) {
        if (folder != null)
            startFolder = folder;
        if (filePath != null) {
            String name = new File(filePath).getName();
            int dot = name.lastIndexOf('.');
            defaultName = dot > 0 ? name.substring(0, dot) : name;
        }
        show();
    }

    void onFolderChosen(String folder) {
        if (!askName) {
            callback.onFileSelected(pathOf(folder, defaultName));
            return;
        }
        PermissionDialog nameDialog = new PermissionDialog(context);
        nameDialog.getPromptView().setVisibility(View.GONE);
        nameDialog.setForbiddenChars("[/\\\\:*?<>|\"\n\t]");
        nameDialog.getInputEditText().setText(defaultName);
        nameDialog.getOkButton().setOnClickListener(new NameChosen(this, nameDialog, folder));
        nameDialog.getCancelButton().setOnClickListener(new NameCancelled(this, nameDialog));
        nameDialog.show();
    }

    String pathOf(String folder, String name) {
        String file = extension.isEmpty() || name.toLowerCase().endsWith("." + extension.toLowerCase())
                ? name : name + "." + extension;
        return new File(folder, file).getPath();
    }

    void cancel() {
        callback.onCancel();
    }

    /** OK on the folder picker goes on to the name, on the file picker hands on the checked file. */
    static class FolderChosen implements MatchDialog.DialogListener {
        final FileSelectDialog owner;
        final UIMatchDialog dialog;

        FolderChosen(FileSelectDialog owner, UIMatchDialog dialog) {
            this.owner = owner;
            this.dialog = dialog;
        }

        @Override
        public void onResult(long buttonType) {
            dialog.dismiss();
            if (buttonType != MatchDialog.DIALOG_OK)
                owner.cancel();
            else if (dialog instanceof UIFileSelectDialog)
                owner.callback.onFileSelected(((UIFileSelectDialog) dialog).getSelectedFiles().get(0).path);
            else
                owner.onFolderChosen(((UIFolderSelectDialog) dialog).getSelectedPath());
        }

        @Override
        public void onBackClick() {
            dialog.dismiss();
            owner.cancel();
        }
    }

    static class NameChosen implements View.OnClickListener {
        final FileSelectDialog owner;
        final PermissionDialog dialog;
        final String folder;

        NameChosen(FileSelectDialog owner, PermissionDialog dialog, String folder) {
            this.owner = owner;
            this.dialog = dialog;
            this.folder = folder;
        }

        @Override
        public void onClick(View v) {
            String name = dialog.getInputEditText().getText().toString().trim();
            if (name.isEmpty())
                return;
            dialog.dismiss();
            owner.callback.onFileSelected(owner.pathOf(folder, name));
        }
    }

    static class NameCancelled implements View.OnClickListener {
        final FileSelectDialog owner;
        final PermissionDialog dialog;

        NameCancelled(FileSelectDialog owner, PermissionDialog dialog) {
            this.owner = owner;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            owner.cancel();
        }
    }
}
