/*
 * Shows the recognized text passed in by the launching intent and lets the user switch between the
 * raw text and a formatted version, copy it, proofread it in a fragment, re-run recognition in the
 * other OCR mode, pick a language in another screen, and then share it or finish. sourceText keeps
 * the unformatted text. showSegmentedText and showPlainText each derive resultText from it and set
 * isSegmented. resultText is what copying, proofreading and TXT export use. showRecognizedText and
 * onActivityResult replace sourceText before redrawing, and sharing writes the TXT file on an IO
 * thread and shares it on the main thread.
 */
package com.fx.reader.accountmodule.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx.reader.accountmodule.R;
import com.fx.reader.accountmodule.camera.helper.CameraActivityHelper;
import com.fx.reader.accountmodule.camera.ocr.OcrManager;
import com.fx.reader.accountmodule.camera.ocr.OcrType;
import com.fx.reader.accountmodule.camera.view.FileApiException;
import com.fx.reader.accountmodule.camera.view.OcrLanguageSettings;
import com.fx.reader.accountmodule.camera.view.TxtExporter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.base.Constants;
import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.utils.FileShareHelper;
import com.lantelix.commonlibrary.utils.StringUtils;
import com.lantelix.commonlibrary.utils.ToastUtils;

import java.util.List;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Views are bound in initView, which onCreate calls, so every method that touches a view assumes
 * onCreate has already run.
 */
public class OcrShowActivity extends BaseActivity {

    protected TextView copyView;
    protected TextView contentView;

    protected TextView languageView;
    protected TextView showTypeView;
    protected TextView ocrTypeView;
    /**
     * Defaults to an empty string when the extra is missing, so the contains check in
     * onCreateOptionsMenu has a non-null value to test.
     */
    private String imagePath;

    /**
     * Text currently on screen, and the single source for copying, proofreading and TXT export.
     */
    private String resultText;

    private String extraData;
    private String sourceType;
    private String extraKey;
    private String extraValue;
    private long recordTime;
    private String extraName;
    private String ocrResult;
    /**
     * Holds the text with every marker occurrence removed; showPlainText always formats from this,
     * so toggling views never formats text that is already formatted.
     */
    String sourceText;
    protected String currentOcrType;
    /**
     * Set true by showPlainText and false by showSegmentedText, so it records which view is
     * currently showing.
     */
    public boolean isSegmented = false;
    private boolean textReplaced = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }


    @Override
    protected void loadImage(ImageView photoView, String imagePath) {
        // Both arguments are ignored; the helper is given only this activity.
        CameraActivityHelper.getInstance().loadImage(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ocr_show;
    }

    public void initView() {
        copyView = findViewById(R.id.tv_copy);
        contentView = findViewById(R.id.tv_content);
        languageView = findViewById(R.id.tv_language);
        showTypeView = findViewById(R.id.tv_show_type);
        ocrTypeView = findViewById(R.id.tv_ocr_type);
        setToolbarTitle("文字识别结果");
        // getExtras is used without a null check, so the launching intent must carry extras.
        Bundle bundle = getIntent().getExtras();
        String content = bundle.getString(Constants.OCR_RESULT, "");
        imagePath = bundle.getString(Constants.IMAGE_PATH, "");
        extraData = bundle.getString(Constants.EXTRA_DATA, "");
        sourceType = bundle.getString(Constants.SOURCE_TYPE);
        extraName = bundle.getString(Constants.EXTRA_NAME);
        extraKey = bundle.getString(Constants.EXTRA_KEY);
        extraValue = bundle.getString(Constants.EXTRA_VALUE);
        recordTime = bundle.getLong(Constants.RECORD_TIME);

        // A trailing marker opens the text in the raw view, and without it the text opens
        // formatted. replace removes every occurrence of the marker, not only the one at the end.
        if (content.endsWith("@!PF!_@PF.PF~")) {
            content = content.replace("@!PF!_@PF.PF~", "");
            sourceText = content;
            showSegmentedText();
        } else {
            sourceText = content;
            showPlainText();
        }
        currentOcrType = OcrLanguageSettings.getInstance().getOcrType(this);
        // The toggle label names the mode the next tap switches to, so handwriting mode offers
        // print and any other mode offers handwriting.
        if (currentOcrType.equals(OcrType.HAND_WRITING.getOcrType())) {
            ocrTypeView.setText("切换为印刷");
        } else {
            ocrTypeView.setText("切换为手写");
        }
    }

    /**
     * Both branches show the raw view; the marker only decides whether it is stripped first.
     */
    public void showRecognizedText(String result){
        textReplaced=true;
        if (result.endsWith("@!PF!_@PF.PF~")) {
            result = result.replace("@!PF!_@PF.PF~", "");
            sourceText = result;
            showSegmentedText();
        } else {
            sourceText = result;
            showSegmentedText();
        }
    }

    public void doShowType(View view){
        // Because isSegmented is true only after showPlainText, each tap shows the other view:
        // formatted, then raw, then formatted again.
        if (isSegmented) {
            showSegmentedText();
        } else {
            showPlainText();
        }
    }

    public void showSegmentedText() {
        contentView.setText(sourceText);
        resultText = sourceText;
        showTypeView.setText("智能分段");
        isSegmented = false;

    }

    public void showPlainText() {
        // Empty text skips formatText, and ocrResult and resultText become empty strings, while
        // the label and flag are set just as in the formatted case.
        if (StringUtils.isEmpty(sourceText)) {
            ocrResult = "";
            resultText = ocrResult;
            contentView.setText(resultText);
            showTypeView.setText("普通显示");
            isSegmented = true;
            return;
        }
        ocrResult = OcrManager.getInstance().formatText(sourceText);
        resultText = ocrResult;
        contentView.setText(resultText);
        showTypeView.setText("普通显示");
        isSegmented = true;
    }

    public void doProofread(View view) {
        ProofreadFragment fragment = new ProofreadFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the displayed text, so proofreading starts from whichever view is
        // on screen.
        bundle.putString(Constants.OCR_RESULT, resultText);
        bundle.putString(Constants.IMAGE_PATH, imagePath);
        bundle.putString(Constants.EXTRA_DATA, extraData);
        // The fragment is tagged with its class name inside R.id.main; onBackPressed later finds
        // it by type among the fragment manager's fragments.
        addFragment(fragment, R.id.main, bundle, ProofreadFragment.class.getName());
    }

    public void doCopy(View view) {
        StringUtils.copyToClipboard(this, resultText);
        ToastUtils.showToast(view.getContext(), "已复制到剪贴板");
    }

    public void doChooseLanguage(View view) {
        Logger.log("doChooseLanguage:" + imagePath);

        Bundle bundle = new Bundle();
        bundle.putString(Constants.IMAGE_PATH, imagePath);
        // Request code 20100 matches the check in onActivityResult, which accepts the answer only
        // together with result code 20101.
        openActivityForResult(OcrLanguageActivity.class, 20100, bundle, null, null, null);
    }

    public void doChooseOcrType(View view) {
        // The other OCR type is saved and the label updated before recognition starts, so the
        // stored setting already reflects the new mode when recognize runs on imagePath.
        if (currentOcrType.equals(OcrType.HAND_WRITING.getOcrType())) {
            OcrLanguageSettings.getInstance().setOcrType(this, OcrType.REC_GENERAL_BASIC);
            currentOcrType = OcrType.REC_GENERAL_BASIC.getOcrType();
            ocrTypeView.setText("切换为手写");
        } else {
            OcrLanguageSettings.getInstance().setOcrType(this, OcrType.HAND_WRITING);
            currentOcrType = OcrType.HAND_WRITING.getOcrType();
            ocrTypeView.setText("切换为印刷");
        }
        showLoading("文字识别中...");
        OcrManager.getInstance().recognize(this, imagePath, new OcrCallback(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ocrshow, menu);
        Logger.log("onCreateOptionsMenu:" + imagePath);
        // 截屏图片
        if (imagePath.contains("/storage/emulated/0/Pictures/Screenshots")) {
            menu.findItem(R.id.item_share).setVisible(true);
            menu.findItem(R.id.item_accomplish).setVisible(false);
        } else {
            menu.findItem(R.id.item_share).setVisible(false);
            menu.findItem(R.id.item_accomplish).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == R.id.item_share) {
            // Empty text consumes the click with a toast. Otherwise the method falls through to
            // return false even after the export has started.
            if (StringUtils.isEmpty(resultText)) {
                showToast("没有可分享的内容");
                return true;
            }

            final OcrShowActivity context = this;
            // generateTxtFile runs on the IO scheduler and the result is delivered on the main
            // thread. The stream is bound to DESTROY, so no callback reaches a destroyed activity.
            // It emits either one path or one error and does not complete.
            Flowable.create(this::generateTxtFile, BackpressureStrategy.BUFFER)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(context::shareTxtFile, context::showExportError);

        } else if (itemId == R.id.item_accomplish) {
            finishWithResult();
        }
        return false;
    }


    private void generateTxtFile(FlowableEmitter<String> emitter) throws Exception {
        String filePath = TxtExporter.saveText(resultText, TxtExporter.getSaveDir(this));
        // A null path from saveText is treated as failure and turned into an error, which reaches
        // showExportError and its toast.
        if (filePath == null) {
            emitter.onError(new FileApiException());
        } else {
            emitter.onNext(filePath);
        }
    }

    private void shareTxtFile(String file) throws Exception {
        // The authority is the package name plus ".fileprovider", which must match the
        // FileProvider authority the app declares.
        FileShareHelper.shareTextFile(this, file, getApplicationContext().getPackageName() + ".fileprovider");
    }

    private void showExportError(Throwable throwable) throws Exception {
        showToast("生成TXT文件失败，请重试");
    }

    public void finishWithResult() {
        // Result code 20103 is returned without result data.
        setResult(20103);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Any ProofreadFragment that reports it cannot go back consumes the press, and the
        // activity stays open.
        for (Fragment f : fragments) {
            if (f instanceof ProofreadFragment) {
                boolean canGoBack = ((ProofreadFragment) f).canGoBack();
                if (!canGoBack) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //OCR文字识别 选择语言
        String languageResult = data == null ? null : data.getStringExtra("lanuageResult");
        Logger.log("ocrRecNorResult:" + languageResult);
        // Only the language request answered with 20101 and non-null text replaces sourceText, and
        // the new text is then shown formatted.
        if (languageResult != null && requestCode == 20100 && resultCode == 20101) {
            sourceText = languageResult;
            showPlainText();
        }
    }

    @Override
    public void showMessage(String msg) {
        CameraActivityHelper.getInstance().showMessage(this, msg);
    }
}
