/*
 * A completion listener for optimizing saves. It first closes the module's progress dialog if it
 * is showing. On success with optimize set, it marks the document optimized and unmodified,
 * notifies observers, and shows a toast-style dialog comparing file size before and after. On
 * failure it shows a save-error toast unless saveState records error code 1. In every case the
 * optional chained callback is called next, with the same success and error but a null event and
 * page.
 */
package com.ralderia.module.flatten;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ThemeUtil;
import com.ralderia.app.util.FileUtils;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.view.dialog.LayoutDialog;

/** 优化保存的回调. */
class OptimizeSaveCallback implements DM_Event.EventListener
{
    final FLT_Module module;
    final boolean optimize;
    final String filePath;
    /**
     * The file size in bytes before saving, compared against the size read from filePath after the
     * save.
     */
    final long originalSize;
    /**
     * The next listener in the chain; it may be null.
     */
    final DM_Event.EventListener callback;

    OptimizeSaveCallback(FLT_Module module, boolean optimize, String filePath,
            long originalSize, DM_Event.EventListener callback)
    {
        this.module = module;
        this.optimize = optimize;
        this.filePath = filePath;
        this.originalSize = originalSize;
        this.callback = callback;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int error, DM_Page page)
    {
        // The field is cleared after dismissing, so the module no longer holds a closed dialog and
        // a later save starts fresh.
        if (module.optimizeDialog != null && module.optimizeDialog.getDialog().isShowing())
        {
            module.optimizeDialog.dismiss();
            module.optimizeDialog = null;
        }

        if (success)
        {
            if (optimize)
            {
                // These flags are set before notifyDocumentSaved so observers see the document as
                // optimized and unmodified.
                module.docHolder.getDocViewer().getDocument().getFileDescriptor().optimized = true;
                module.docHolder.getDocViewer().getDocument().setModified(false);

                AppContext.getInstance().getEventManager().notifyDocumentSaved(module.docHolder.getDocViewer().getDocument());
                // The size is read from the target path after the save has finished, not from the
                // document object.
                long sizeAfter = FileUtils.getFileSize(filePath);

                String sizeBefore = FileUtils.formatFileSize(originalSize);
                String compressSize = FileUtils.formatFileSize(sizeAfter);
                // The format string takes two arguments in order, before then after. For example,
                // originalSize 2,000,000 and sizeAfter 1,500,000 are each formatted and inserted
                // in that order.
                String toast = String.format(AppResource.getString("rv_saveas_optimize_toast", R.string.rv_saveas_optimize_toast),
                        sizeBefore, compressSize);
                LayoutDialog optimizeToastDialog = new LayoutDialog(
                        module.docHolder.getHost().getActivity(),
                        R.layout._50200_saveas_optimize_toast, ThemeUtil.getDialogTheme());
                View view = optimizeToastDialog.getContentView();
                ImageView imgView = (ImageView) view.findViewById(R.id.saveas_optimize_icon);
                // Equal sizes count as success. With 1,000 bytes before, 1,000 after picks the
                // success icon, while 1,001 after picks the fail icon.
                if (sizeAfter <= originalSize){
                    imgView.setImageResource(R.drawable._50200_saveas_optimize_toast);
                }else{
                    imgView.setImageResource(R.drawable._50200_saveas_optimize_toast_fail);
                }
                TextView textView = (TextView) view.findViewById(R.id.saveas_optimize_toast);
                textView.setText(toast);
                // A transparent window background leaves only the layout's own shape visible, so
                // the dialog looks like a toast.
                optimizeToastDialog.getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                optimizeToastDialog.show();

                // Observers of the modified flag are told about the earlier setModified(false).
                AppContext.getInstance().getEventManager().notifyModifiedChanged(module.docHolder.getDocViewer().getDocument());
            }
        }
        else
        {
            // Slot 1 of saveState is read as the last error code. If nothing is stored, the value
            // is null and the error toast is still shown.
            Integer lastErrorCode = (Integer) module.saveState.getValue(1);

            // 错误码为 1 时不弹出保存失败提示
            if (lastErrorCode == null || lastErrorCode != 1) {
                String errorMessage = AppResource.getString("rv_savedoc_error",
                        R.string.rv_savedoc_error);
                AppContext.getInstance().getToastManager().show(errorMessage);
            }

        }

        // The chained listener runs on both success and failure, after this listener's own
        // handling.
        if (callback != null)
        {
            // Event and page are passed as null, so the next listener can rely only on success and
            // error.
            callback.onEvent(null, success, error, null);
        }
    }
}
