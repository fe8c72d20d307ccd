package com.fx.reader.accountmodule.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fx.reader.accountmodule.camera.ocr.OcrManager;
import com.fx.reader.accountmodule.camera.view.OcrLanguageSettings;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.base.Constants;

/**
 * Picks the language of the picture's text and recognizes it again; the text goes back to the
 * result page (result 20101, extra "lanuageResult").
 */
public class OcrLanguageActivity extends BaseActivity {
    public static final int RESULT_RECOGNIZED = 20101;
    static final String[] codes = {"CHN_ENG", "ENG", "JAP", "KOR", "FRE", "GER", "SPA", "RUS"};
    static final String[] names = {"中英文", "英文", "日文", "韩文", "法文", "德文", "西班牙文", "俄文"};
    String imagePath;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("选择识别语言");
        imagePath = getIntent().getStringExtra(Constants.IMAGE_PATH);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                recognize(codes[position]);
            }
        });
        setContentView(list);
    }

    void recognize(String language) {
        OcrLanguageSettings.getInstance().setLanguage(this, language);
        showLoading("文字识别中...");
        OcrManager.getInstance().recognize(this, imagePath, new OcrManager.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                Intent data = new Intent();
                data.putExtra("lanuageResult", result);
                setResult(RESULT_RECOGNIZED, data);
                finish();
            }

            @Override
            public void onError(int errorCode, String message) {
                hideLoading();
                showMessage(message);
            }
        });
    }
}
