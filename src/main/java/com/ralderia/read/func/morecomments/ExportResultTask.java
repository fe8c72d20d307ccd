/*
 * Result callback that tells the user how an export ended, showing a success or a failure string
 * as a toast for 2000 ms.
 */
package com.ralderia.read.func.morecomments;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.app.util.AppResource;

class ExportResultTask extends SimpleCallback<Void, Void, Void>
{
    final AnnotExportDialog owner;

    ExportResultTask(AnnotExportDialog outer)
    {
        owner = outer;
    }

    @Override
    public void onResult(boolean success, Void params, Void Progress, Void result)
    {
        // Only the success flag is used; the three Void arguments are ignored.
        if (success)
        {
            // The string is looked up by its resource name through AppResource, with the compiled
            // R id also passed, and read from the owner's context.
            AppContext.getInstance().getToastManager().show(owner.context.getResources().getString(
                                      AppResource.getIdentifier(AppResource.R2.string,
                                                    "rd_annot_export_successful",
                                                    R.string.rd_annot_export_successful
                                                    )), 2000);
        }
        else
        {
            AppContext.getInstance().getToastManager().show(owner.context.getResources().getString(
                                      AppResource.getIdentifier(AppResource.R2.string,
                                                    "rd_annot_export_failed",
                                                    R.string.rd_annot_export_failed
                                                    )), 2000);
        }
    }
}
