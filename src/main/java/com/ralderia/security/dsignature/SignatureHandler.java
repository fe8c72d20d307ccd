/*
 * Coordinates signing of a PDF page with a certificate. sign copies the rectangle and queues a
 * SignJob on the thread manager, while signPage shows a blocking spinner and passes signedBitmap,
 * page, rectangle and a SignEventListener to the SignController, which reports back through that
 * listener. refreshView reloads certificates on the main thread through RefreshRunnable. The
 * public fields are shared with these helper classes, which read the reader through them and
 * recycle and clear signedBitmap on failure.
 */
package com.ralderia.security.dsignature;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.read.ReaderContext;
import com.ralderia.security.cert.melvevel.CertFileInfo;
import com.ralderia.security.cert.melvevel.CertManager;
import com.ralderia.security.cert.melvevel.CertSigner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SignatureHandler {   
    
    
    /**
     * Field initializers run before this body even though they are written below it, so
     * certContext and context are already set when init(4) and the SignController use them.
     */
    public SignatureHandler(){
        certContext.init(4);
        certSigner = new CertManager(certContext);
        certBuffer = new CertSigner();
        signController = new SignController(context,certBuffer);
        
    }

    public ReaderContext reader = AppContext.getInstance().getReaderContext();
    public Context context = AppContext.getInstance().getApplicationContext();
    public CertFileInfo signData;
    public CertManager certSigner;
    public SignController signController;
    public CertSigner certContext = new CertSigner();
    public CertSigner certBuffer;
    public Bitmap signedBitmap;
    
    
    /**
     * The rectangle is copied before queuing so later changes the caller makes to rect cannot
     * reach the background job.
     */
    public void sign(String filePath,Bitmap signBitmap ,RectF rect,int pageID,SignCompleteCallback callback) {
        RectF clonedRect = new RectF(rect);
        AppContext.getInstance().getThreadManager().execute(new SignJob(this,signBitmap,filePath,pageID,clonedRect,callback));
        
    }
    
    
    public void refreshView(SignResultCallback callback){
        AppContext.getInstance().getThreadManager().getMainHandler().post(new RefreshRunnable(this,callback));
    }
    

    public void signPage(int pageID,RectF rect ,SignCompleteCallback callback,String filePath) {
        File tmpFile = null;
        tmpFile = new File(filePath);
        // Not cancelable and indeterminate, so the user waits until SignEventListener dismisses it
        // when the signing event arrives.
        final ProgressDialog pDlg = new ProgressDialog(reader.getMainFrame().getActivity());
        pDlg.setMessage(AppContext.getInstance().getApplicationContext().getString(AppResource.getIdentifier(AppResource.R2.string, "rv_sign_waiting",R.string.fm_processing)));
        pDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDlg.setCancelable(false);
        pDlg.setIndeterminate(true);
        
        
        
        signController.addSignature(signedBitmap, pageID, rect, new SignEventListener(this,pDlg,callback,tmpFile,rect,pageID));

        pDlg.show();
    }


    /**
     * Copies src to des only when des does not exist yet; an existing file is left untouched and
     * any exception is printed, not thrown, so callers cannot tell a failed copy from a skipped
     * one.
     */
    public void copyFile(String src, String des) {


        try {
            File file = new File(des);
            if (!file.exists()) {
                InputStream in = new FileInputStream(src);
                try {
                    FileOutputStream out = new FileOutputStream(des);
                    try {
                        byte[] buffer = new byte[1444];
                        int ch;
                        while ((ch = in.read(buffer)) != -1) {
                        out.write(buffer, 0, ch);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }
    
    // swaps the red and blue channels of every non-transparent pixel into signedBitmap
    private void makeBackgroundTransparent(Bitmap color){  
        try {
        	int w = color.getWidth();  
            int h = color.getHeight();
            int[] pixel = new int[w * h]; 
            color.getPixels(pixel, 0, w, 0, 0, w, h);
            for (int i = 0; i < pixel.length; i++) {
                // Only the exact value 0 is skipped; a pixel with zero alpha but nonzero color
                // bits still has its channels swapped.
                if (pixel[i] == 0)
                    continue;
                int alpha = Color.alpha(pixel[i]);
                int red = Color.red(pixel[i]);
                int green = Color.green(pixel[i]);
                int blue = Color.blue(pixel[i]);
                int col = Color.argb(alpha, blue, green, red);
                pixel[i] = col;
            }
    
            // On OutOfMemoryError signedBitmap keeps its previous value, since the new bitmap is
            // assigned only after the whole pixel pass succeeds.
            signedBitmap = Bitmap.createBitmap(pixel, color.getWidth(), color.getHeight(),
                    Bitmap.Config.ARGB_8888);
            
        } catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
    }

}
