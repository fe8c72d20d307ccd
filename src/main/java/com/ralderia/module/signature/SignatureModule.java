/*
 * Registers the signature tool with the reader and drives its toolbar. loadModule creates the
 * SignatureController, adds it to the tool manager, attaches listeners for selection, document,
 * view-state and activity events, and builds the sign button. Activating the toolbar builds the
 * list button, claims the share module's callback and opens or repositions the signature popup;
 * deactivating undoes these steps. Sharing first saves a modified document, and a successful share
 * calls dismissFillAndSign while the signature view is active.
 */
package com.ralderia.module.signature;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.annot.fillsign.FillAndSignTool;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.DocView;
import com.ralderia.read.func.ShareModule;
import com.ralderia.view.toolbar.items.TitleView;

import java.util.HashMap;

public class SignatureModule implements AppModule {
	/**
	 * Created in loadModule, so methods that use it must run after loading.
	 */
	SignatureController signView;
	View.OnClickListener toolClickListener;
	TitleView signButton;
	TitleView signListButton;
	ImageView signatureImage;
	/**
	 * Kept as a field so deactivation can tell whether the share module still holds this module's
	 * callback.
	 */
	ShareModule.ShareCallback shareListener;

	public SignatureModule() {
		shareListener = new ShareStateListener(this);
		toolClickListener = new SignatureButtonClickListener(this);
	}

	@Override
	public String getName() {
		return "SignatureModule";
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean loadModule() {
		signView = new SignatureController();
		AppContext.getInstance().getReaderContext().getToolManager().addTool(signView);
        AppContext.getInstance().getEventManager().registerListener(new DocumentChangeListener(this));
        AppContext.getInstance().getReaderContext().getDocView().registerDocumentListener(new DocumentListener(this));
        AppContext.getInstance().getReaderContext().registerDocumentChangeListener(new ViewChangeListener(this));
        AppContext.getInstance().getReaderContext().registerLifecycleListener(new ActivityEventHandler(this));
		// The sign button is built last, after the listeners are registered, so those listeners
		// check it for null.
		initSignButton();
		return true;
	}

	public void onToolbarAttached(TitleView toolbar) {
		toolbar.setOnSizeChangedListener(new SignatureBoundsListener(this));
	}

	public void onToolbarActivated(TitleView toolbar, boolean activate) {
		if (activate) {
			resetState();
			initSignListButton();

			// The share module is looked up by the name "ShareModel" and may be absent.
			ShareModule shareModel = (ShareModule) AppContext.getInstance().getModuleByName("ShareModel");
			if (shareModel != null) {
				shareModel.setCallback(shareListener);
            }
            // signatureImage comes from findViewById in initSignListButton just above and is null
            // if the layout lacks that view.
            if (signatureImage != null) {
                refreshSignatureImage();
            }
			Rect rect = new Rect();
			// The on-screen bounds of the toolbar content anchor the signature popup.
			toolbar.getContentView().getGlobalVisibleRect(rect);
			if (signView.isShowing()) {
				signView.setRect(new RectF(rect));
			} else {
				// the signature list opens at the sign button, as the list button's click opens it
				signView.showPopup(new RectF(rect));
			}
		} else {
			signView.onDeactivate();
			ShareModule shareModel = (ShareModule) AppContext.getInstance().getModuleByName("ShareModel");
			// The callback is cleared only if it is still this module's, so a callback set later
			// by another caller is kept.
			if (shareModel != null && shareModel.getCallback() == shareListener) {
	            shareModel.setCallback(null);
			}
			if(signatureImage != null)
				signatureImage.setImageBitmap(null);
			DocView docView = AppContext.getInstance().getReaderContext().getDocView();
			if (docView != null)
				docView.getPageView(docView.getCurrentPageIndex()).refresh((Rect) null);
		}
	}
	
	/**
	 * Shows the current signature cropped to its stored rect; a missing signature or bitmap clears
	 * the image. Callers must make sure signatureImage is set.
	 */
	void refreshSignatureImage() {
		HashMap<String, Object> curSign = SignatureUtil.getCurrentSign();
		if (curSign == null) {
			signatureImage.setImageBitmap(null);
			return;
		}
		
		Bitmap bitmap = (Bitmap) curSign.get("bitmap");
		Rect rect = (Rect) curSign.get("rect");
		if (bitmap == null) {
			signatureImage.setImageBitmap(null);
			return;
		}

		bitmap = SignatureUtil.cropBitmap(bitmap, rect);

		signatureImage.setImageBitmap(bitmap);
	}

	private void resetState() {
	}

	private void initSignButton() {
		signButton = new TitleView(AppContext.getInstance().getApplicationContext());
		signButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._70000_rd_sign_normal));
		signButton.setTag(305);
		signButton.setOnClickListener(toolClickListener);
	}

	private void initSignListButton() {
		View signListBtnView = View.inflate(AppContext.getInstance().getApplicationContext(),
				R.layout._70100_signature_list_btn, null);
		// A new list button and image view are built on each activation and replace the previous
		// ones.
		signListButton = new SignatureToolItem(this, AppContext.getInstance().getApplicationContext(),
				signListBtnView);
       	signatureImage = (ImageView) signListBtnView
				.findViewById(R.id.signature_image);
		SignatureBoundsClickListener boundsClick = new SignatureBoundsClickListener(this);
		// The container and its inner list button share one click listener, so a tap on either
		// does the same thing.
		signListBtnView.setOnClickListener(boundsClick);
		signListBtnView.findViewById(R.id.signature_list_btn)
				.setOnClickListener(boundsClick);
		TitleView closeBtn = new TitleView(AppContext.getInstance().getApplicationContext(), R.drawable._70000_annot_bar_close);
		closeBtn.setOnClickListener(new CloseClickListener(this));
	}

	void onSignClicked() {
		// Rapid repeat taps are dropped.
		if (StringUtil2.isFastDoubleClick()) {
			AppLogger.debug("fastclick", "789789 share fast click");
			return;

		}
		// If tryShare returns false, saving and sharing start at once instead of waiting for
		// ShareCallback.
		if (!signView.tryShare(new ShareCallback(this)))
			saveAndShare();
	}

	final void saveAndShare() {
		// A modified document is saved first behind a spinner that cannot be cancelled;
		// SaveCallback closes the spinner and shares the saved file.
		if (AppContext.getInstance().getReaderContext().getDocView().getDocument().isModified()) {
			final ProgressDialog dialog = new ProgressDialog(
					AppContext.getInstance().getReaderContext().getMainFrame().getActivity());
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setCancelable(false);
			dialog.setIndeterminate(false);
			AppContext.getInstance().getDialogManager().showDialog(dialog, null);

			AppContext
					.getInstance()
					.getReaderContext()
					.getDocumentManager()
					.saveDocument(AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileId(),
							false,
							new SaveCallback(this, dialog));

			// Returning here keeps the unsaved file from being shared now; sharing continues from
			// SaveCallback.
			return;
		}
        // An unmodified document is shared directly, and ReturnCallback handles the result.
        AppContext.getInstance().getShareManager().shareFile(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), AppContext.getInstance().getReaderContext().getDocView().getDocument().getDocumentInfo().filePath, new ReturnCallback(this));
	}

	/**
	 * Looks up the module registered as "FillAndSign" and refreshes its sign button; nothing
	 * happens if that module is not registered.
	 */
	static void dismissFillAndSign() {
		FillAndSignTool fillSignTool = (FillAndSignTool) AppContext
				.getInstance().getModuleByName("FillAndSign");
		if (fillSignTool != null) {
			fillSignTool.refreshSignButton();
		}
	}
}
