/*
 * Toggles a non-cancelable progress dialog on each message, whatever the message holds. If the
 * dialog is showing, it is dismissed; otherwise a new one is created with the processing text and
 * shown. Two messages in a row therefore open the dialog and then close it.
 */
package com.ralderia.annot.multimedia;

import android.os.Handler;
import android.os.Message;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;

class ProgressDialogHandler extends Handler {
    final MultimediaAnnotHandler view;

    ProgressDialogHandler(MultimediaAnnotHandler view) {
        this.view = view;
    }

    @Override
    public void handleMessage( final Message message )
    {
        if( view.progressDialog != null && view.progressDialog.isShowing() )
        {
            view.progressDialog.dismiss();
        }
        else
        {
            view.progressDialog = com.ralderia.view.dialog.ProgressDialogFactory
                    .create( AppContext.getInstance().getReaderContext().getMainFrame().getActivity() );
            view.progressDialog.setCancelable( false );
            view.progressDialog.setIndeterminate( false );
            view.progressDialog
                    .setMessage( AppContext.getInstance().getApplicationContext().getResources().getString( R.string.fm_processing ) );
            view.progressDialog.show();
        }
    }
}
