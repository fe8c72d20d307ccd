/*
 * Drives the save choice and the save-as flow that follows. The chosen option saves in place,
 * discards changes, or opens a folder picker. From the picker, FolderSelectListener leads to the
 * name dialog and SaveAsConfirmListener to an optional overwrite prompt, and each path ends in
 * onSaved or onCancel. The document's file descriptor carries the save mode and save-as path that
 * onSaved acts on. The cancelable flag decides whether each dialog closes on an outside touch.
 */
package com.ralderia.read.imp;

import android.content.DialogInterface;
import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.config.AppConfig;
import com.ralderia.doc.Document;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.dialog.fileselect.UIFolderSelectDialog;

class SaveAsDialogListener implements DialogInterface.OnClickListener {
        final ReaderController owner;
        final boolean skipFirstOption;
        final DM_Document document;
        final Runnable onSaved;
        final Document docEntry;
        final Runnable onCancel;
        final boolean cancelable;

        SaveAsDialogListener(ReaderController controller, boolean skip, DM_Document doc,
                             Runnable onSaved, Document docEntry, Runnable onCancel, boolean cancelable) {
            this.owner = controller;
            this.skipFirstOption = skip;
            this.document = doc;
            this.onSaved = onSaved;
            this.docEntry = docEntry;
            this.onCancel = onCancel;
            this.cancelable = cancelable;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Positions are raised by one when skipFirstOption or cloud sync is set, so position 0
            // then maps to case 1, the folder picker.
            if (skipFirstOption || AppConfig.cloudSyncEnabled) {
                which++;
            }
            switch (which) {
                case 0: {
                    document.getFileDescriptor().saveMode = Document.SAVE_MODE_SAVE;
                    onSaved.run();
                    break;
                }
                case 1: {
                    showFolderPicker(document);
                    break;
                }
                case 2: {
                    document.getFileDescriptor().saveMode = Document.SAVE_MODE_DISCARD;
                    // The modified flag is cleared before onSaved runs, so onSaved sees an
                    // unmodified document.
                    document.setModified(false);
                    onSaved.run();
                    break;
                }
            }

            // The choice dialog closes for every option, including the picker, and the
            // controller's reference to it is cleared.
            dialog.dismiss();
            owner.alertDialog = null;
        }

        /**
         * Shows the name dialog for folder filePath, prefilled with the document's file name
         * without its extension and made unique by getNewFileName. The text is fully selected and
         * the keyboard is raised.
         */
        void showSaveNameDialog(final String filePath) {
            String fileName = FileUtils.getFileName(docEntry.filePath);
            // 去掉扩展名
            fileName = FileUtils.removeExtension(filePath + "/" + fileName);
            fileName = FileUtils.getNewFileName(fileName);

            final PermissionDialog fileDialog = new PermissionDialog(owner.readerLayout.getHostActivity());
            fileDialog.setForbiddenChars("[/\\\\:*?<>|\"\n\t]");
            fileDialog.setTitle(AppResource.getString("fx_string_saveas", com.foxit.mobile.pdf.edit.R.string.fx_string_saveas));
            fileDialog.getPromptView().setVisibility(View.GONE);
            fileDialog.getInputEditText().setText(fileName);
            fileDialog.getInputEditText().selectAll();
            fileDialog.show();

            KeyboardUtil.showKeyboard(fileDialog.getInputEditText());

            // Confirming builds the full path in SaveAsConfirmListener with filePath as the
            // folder.
            fileDialog.getOkButton().setOnClickListener(new SaveAsConfirmListener(this, fileDialog,filePath));
            fileDialog.getCancelButton().setOnClickListener(new SaveAsCancelListener(this, fileDialog));

            fileDialog.getDialog().setCanceledOnTouchOutside(cancelable);
        }

        /**
         * Asks whether to replace the file at qPath: confirming saves there, and declining reopens
         * the name dialog in filePath.
         */
        void showReplaceDialog(final String qPath, final String filePath) {
            final PermissionDialog replaceDlg = new PermissionDialog(owner.readerLayout.getHostActivity());
            replaceDlg.setTitleRes(com.foxit.mobile.pdf.edit.R.string.fx_string_saveas);
            replaceDlg.getPromptView().setText(com.foxit.mobile.pdf.edit.R.string.fx_string_filereplace_warning);
            replaceDlg.getInputEditText().setVisibility(View.GONE);
            replaceDlg.show();
            replaceDlg.getOkButton().setOnClickListener(new OverwriteConfirmListener(this, replaceDlg,qPath));
            replaceDlg.getCancelButton().setOnClickListener(new OverwriteCancelListener(this, replaceDlg,filePath));

            replaceDlg.getDialog().setCanceledOnTouchOutside(cancelable);
        }

        void showFolderPicker(DM_Document document) {
            // Save-as mode is set before the picker opens, so it stays set even if the picker is
            // later cancelled.
            document.getFileDescriptor().saveMode = Document.SAVE_MODE_SAVE_AS;
            // The picker starts in the app directory and lists only folders and .pdf files through
            // PdfFolderFilter.
            final UIFolderSelectDialog saveFolderDlg = new UIFolderSelectDialog(owner.readerLayout.getHostActivity(), FileUtils.getAppDirectory());
            saveFolderDlg.refresh(new PdfFolderFilter(this));
            saveFolderDlg.setTitle(
                    AppResource.getString("fx_string_saveas", com.foxit.mobile.pdf.edit.R.string.fx_string_saveas));

            saveFolderDlg.setButtonFlags(5L);
            saveFolderDlg.setListener(new FolderSelectListener(this, saveFolderDlg));
            saveFolderDlg.setCanceledOnTouchOutside(cancelable);
            saveFolderDlg.show();
        }
    }
