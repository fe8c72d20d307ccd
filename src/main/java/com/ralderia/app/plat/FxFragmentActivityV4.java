/*
 * Activity base that adds membership-gated text recognition of screenshots and camera pictures,
 * plus helpers for launching activities and for a progress dialog. A listener created in onCreate
 * and active between onResume and onStop opens a screenshot dialog. Its text action, or a camera
 * picture arriving in onActivityResult, sets imageView and imagePath and then calls
 * checkOcrAccess. That call either starts recognition or shows a visitor dialog, which leads to
 * login or membership pages whose results return to onActivityResult and can restart recognition.
 * Recognition saves the bitmap on an I/O thread and passes the saved path to OcrManager on the
 * main thread, and OcrCallback reports the outcome.
 */
package com.ralderia.app.plat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrilin.tools.ImageTools;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppPrefs;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.calrilin.tools.dialog.VisitorDialog;
import com.fx.reader.accountmodule.camera.helper.CameraActivityHelper;
import com.fx.reader.accountmodule.camera.ocr.OcrManager;
import com.fx.reader.accountmodule.camera.view.FileApiException;
import com.qq.e.R;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lantelix.commonlibrary.base.AppKeys;
import com.lantelix.commonlibrary.core.screenshot.ScreenShotListenManager;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.utils.CurrentActivityHolder;
import com.lantelix.commonlibrary.utils.DateUtils;
import com.lantelix.commonlibrary.utils.PreferenceHelper;
import com.lantelix.commonlibrary.utils.ToastUtils;
import com.lantelix.commonlibrary.utils.UmengAnalytics;
import com.lantelix.commonlibrary.utils.dialog.ScreenShotDialog;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

public class FxFragmentActivityV4 extends RxAppCompatActivity {
	
	/**
	 * Created lazily by showProgressMessage and set back to null by dismissProgress, so the next
	 * show builds a fresh dialog.
	 */
	private AlertDialog progressDialog;
	private TextView progressText;
	/**
	 * The package-visible fields below are shared with ScreenShotListener, OcrCallback and
	 * VisitorDialogListener, which read or set them directly.
	 */
	ScreenShotListenManager ocrHelper;
	/**
	 * Target path for the saved bitmap; set together with imageView before checkOcrAccess runs,
	 * and passed on by OcrCallback.
	 */
	String imagePath;
	/**
	 * Source of the bitmap to recognize; its drawable must be a BitmapDrawable, or recognizeBitmap
	 * reports an error.
	 */
	ImageView imageView;
	VisitorDialog visitorDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		superOnCreate(savedInstanceState);

		// Listening starts only in onResume and stops in onStop, so screenshots are reported only
		// while the activity is between those calls.
		ocrHelper = ScreenShotListenManager.newInstance(getApplicationContext());
		ocrHelper.setListener(s -> {
			showScreenShotDialog(s);
		});
	}

	private void showScreenShotDialog(String imagePath) {
		Logger.log("manager0:" + CurrentActivityHolder.getInstance().getActivity());
		// No dialog appears while the current activity is a BaseActivity.
		if(CurrentActivityHolder.getInstance().getActivity() instanceof BaseActivity) return;
		ScreenShotDialog dialog = new ScreenShotDialog(this,imagePath);
		dialog.setListener(new ScreenShotListener(this,dialog));
		dialog.show();
		// The analytics event is counted only when the dialog actually reached the showing state.
		if(dialog.isShowing()) UmengAnalytics.getInstance().onEvent("New_screenshoteditor_popup");
	}

	/** 会员直接识别；非会员按当日识别次数决定是否先弹出访客提示 */
	void checkOcrAccess() {
		if (AccountManager.getInstance().isVip()) {
			startOcr();
		}else {
			// When checkDailyFlag returns false, the stored count is reset to 0 before it is read.
			// Trace: a count of 0 or 1 starts recognition, and each non-empty result adds 1 in
			// OcrCallback. Without a reset, the third attempt therefore reads 2 and gets the
			// visitor dialog instead.
			boolean dayFirst = DateUtils.checkDailyFlag(AppContext.getInstance().getApplicationContext(), "curOcr");
			if(!dayFirst) {
				PreferenceHelper.getInstance(this).putInt2(AppKeys.visitCountKey, 0);
			}
			int visitCount = PreferenceHelper.getInstance(this).getInt(AppKeys.visitCountKey, 0);
			Logger.log("进入1："+visitCount);
			if (visitCount>1) {
				showVisitorDialog();
			}else {
				startOcr();
			}
		}
	}

	private void showVisitorDialog() {
		// Kept in a field so VisitorDialogListener can dismiss it on confirm.
		visitorDialog = new VisitorDialog(this, 6, false);
		visitorDialog.setListener(new VisitorDialogListener(this));
		visitorDialog.show();
	}

	/**
	 * 判断是否是第一次打开App
	 */
	public boolean isFirstOpen() {
		return AppContext.getInstance().getSettings().getBoolean(AppPrefs.PREFS_NAME, "app_first_open_starting", true);
	}

	/**
	 * 首次打开App且尚未弹出过会员页时，延迟打开会员页
	 */
	public void showVipPromptIfNeeded() {
		// OpenVipRunnable sets isOpenVip to true, so once it has run, later calls post nothing.
		boolean isOpen = PreferenceHelper.getInstance(this).getBoolean("isOpenVip", false);
		if (isFirstOpen()) {
			if (!isOpen) {
				Handler handler = new Handler();
				// The new Handler posts on the calling thread's looper after 1500 ms; it is passed
				// in so the runnable can clear it afterwards.
				handler.postDelayed(new OpenVipRunnable(this,handler),1500);
			}
		}
	}

	private void startOcr() {
		// Progress is shown before the work starts. OcrCallback dismisses it on either outcome,
		// and onRecognizeError dismisses it if saving the bitmap fails.
		showProgress();
		// bindUntilEvent(DESTROY) drops the subscription when the activity is destroyed, so a late
		// result is not delivered. Saving runs on the I/O scheduler, while results and errors
		// arrive on the main thread.
		Flowable.create(this::recognizeBitmap, BackpressureStrategy.BUFFER)
				.compose(bindUntilEvent(ActivityEvent.DESTROY))
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(this::recognizeText, this::onRecognizeError);
	}

	private void recognizeBitmap(FlowableEmitter<String> emitter)throws Exception {
		// Stays null if saveBitmap returns null; that case gets the same FileApiException as a
		// thrown failure.
		String imgPath = null;

		try {
			// A missing drawable, or one that is not a BitmapDrawable, throws here and ends in the
			// catch, which emits an error instead of a value.
			Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
			Logger.log("bitmap0:"+ bitmap);
			imgPath = ImageTools.saveBitmap(bitmap,imagePath);
			Logger.log("bitmap1:"+ imgPath);
		} catch (Exception e) {
			e.printStackTrace();
			emitter.onError(new FileApiException());
			// Returning here keeps the code below from emitting after onError.
			return;
		}

		if (imgPath != null) {
			Logger.log("bitmap2:"+ imgPath);
			emitter.onNext(imgPath);
		} else {
			Logger.log("bitmap3:");
			emitter.onError(new FileApiException());
		}
	}

	/**
	 * The parameter is the saved path emitted by recognizeBitmap, not the imagePath field it
	 * shadows.
	 */
	private void recognizeText(String imagePath) throws Exception {
		Logger.log("bitmap4:" + imagePath);
		showProgressMessage("文字识别中...");
		OcrManager.getInstance().recognize(this, imagePath, new OcrCallback(this));
	}

	/**
	 * Only closes the progress dialog; no message is shown for the failure.
	 */
	private void onRecognizeError(Throwable throwable) throws Exception {
		dismissProgress();
	}

	@Override
	public void onNewIntent(Intent intent) {
		superOnNewIntent(intent);
	}
	
	@Override
	public void onPause() {
		superOnPause();
	}
	
	@Override
	public void onResume() {
		superOnResume();
		if(ocrHelper!=null) ocrHelper.startListen();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(ocrHelper!=null) ocrHelper.stopListen();
	}

	@Override
	public void onDestroy() {
		// The progress dialog is closed before the framework teardown, so it is not left attached
		// to a destroyed activity.
		dismissProgress();
		superOnDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		superOnActivityResult(requestCode, resultCode, data);

		Logger.log("onFxActivityResult:"+requestCode+";"+resultCode);
		// The camera's picture (image to text) is recognised as a screenshot is: it takes the
		// preview's place. A cancelled camera leaves the screen as it was.
		if (requestCode == CameraActivityHelper.REQUEST_CAMERA && resultCode == RESULT_OK) {
			// The detached ImageView holds the thumbnail only so that recognizeBitmap can read its
			// BitmapDrawable.
			imageView = new ImageView(this);
			imageView.setImageBitmap((Bitmap) data.getExtras().get("data"));
			imagePath = ImageTools.createImagePath();
			checkOcrAccess();
		}
		// The codes 65001 and 65000 match the account and membership pages opened by
		// VisitorDialogListener and by the else branch below. If membership is now active,
		// recognition restarts with the imageView and imagePath already stored.
		if ((requestCode == 65001 && resultCode == 61200)/*登录返回*/ || (requestCode == 65000 && resultCode == 62200)/*体验返回*/) {
			if (AccountManager.getInstance().isVip()) {
				//刷新账户信息
				AppContext.getInstance().getAccount().refresh();
				startOcr();
			} else {
				Bundle bundle = new Bundle();
				bundle.putString(AppKeys.titleKey, "开通会员");
				bundle.putString(AppKeys.urlKey,
						"http://pay.example/ReaderAndroid/index.html?md=jtbjocr");
				// Reopening the membership page with 65000 sends its result back into this branch.
				// The loop continues until membership is active or another result code arrives.
				AccountManager.getInstance().navigate(this, 65000, "/accountmodule/vipactivity", bundle);
			}
		}
	}
	
	protected void superOnCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void superOnNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	protected void superOnPause() {
		super.onPause();
	}
	
	protected void superOnResume() {
		super.onResume();
	}
	
	protected void superOnDestroy() {
		super.onDestroy();
	}
	
	protected void superOnActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void launchActivity(Class<?> cls, Bundle extras) {
		launchActivityWithFlags(cls, extras, null, null, null);
	}
	
	/**
	 * Flags and extras are applied only when non-null. The custom transition is used only when
	 * both in and out are given; otherwise the default slide pair is used. Either way it is set
	 * after startActivity, which overridePendingTransition has to follow.
	 */
	public void launchActivityWithFlags(Class<?> cls, Bundle extras, Integer flags, Integer in, Integer out) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		if (flags != null)
			intent.setFlags(flags);
		if (extras != null)
			intent.putExtras(extras);
		startActivity(intent);
		if (in != null && out != null)
			overridePendingTransition(in, out);
		else
			overridePendingTransition(R.anim.slide_right_in,com.foxit.mobile.pdf.edit.R.anim.slide_left_out);
	}
	
	/**
	 * Same as launchActivityWithFlags, but the started activity's result is delivered to
	 * onActivityResult under requestCode.
	 */
	public void launchActivityForResult(Class<?> cls, int requestCode, Bundle extras, Integer flags, Integer in,
			Integer out) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		if (flags != null)
			intent.setFlags(flags);
		if (extras != null)
			intent.putExtras(extras);
		startActivityForResult(intent, requestCode);
		if (in != null && out != null)
			overridePendingTransition(in, out);
		else
			overridePendingTransition(R.anim.slide_right_in, com.foxit.mobile.pdf.edit.R.anim.slide_left_out);
	}
	
	public void showToast(String text) {
		ToastUtils.showToast(this, text);
	}
	
	public void showProgress() {
		showProgressMessage(null);
	}
	
	/**
	 * Builds the dialog on first use. A null message keeps the text from an earlier call, and show
	 * is skipped if the dialog is already showing, so repeated calls do not stack dialogs.
	 */
	public void showProgressMessage(String message) {
		if (progressDialog == null) {
			progressDialog = new AlertDialog.Builder(this, com.foxit.mobile.pdf.edit.R.style.AlertDialogTheme).create();
			LinearLayout progress = (LinearLayout)((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(com.foxit.mobile.pdf.edit.R.layout.progressbar_alert, null);
			progressText = (TextView)progress.findViewById(com.foxit.mobile.pdf.edit.R.id.tv_progress);
			progressDialog.setCancelable(true);
			progressDialog.setView(progress);
		}
		if (progressDialog != null && message != null) {
			progressText.setText(message);
		}
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	
	/**
	 * Only a showing dialog is dismissed and released; a built but hidden dialog is kept and
	 * reused.
	 */
	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
