/*
 * Sets up PDF-to-Excel conversion. convertFile ignores the file path and chooses the variant code
 * and analytics event from the intent action alone. It then fetches the Excel URL, appends the app
 * channel, and stores the result as serviceUrl.
 */
package com.calrilin.pdf365.view;

import android.content.Intent;

import com.calrilin.config.ConvertUrlProvider;
import com.ralderia.app.AppContext;
import com.lantelix.commonlibrary.utils.UmengAnalytics;
import com.lantelix.commonlibrary.utils.StringUtils;

public class PdfToExcelActivity extends BaseConvertActivity{

    @Override
    public String getConvertTitle() {
        return "PDF转Excel";
    }

    @Override
    public String getConvertType() {
        return "PDF2Excel";
    }

    @Override
    public void convertFile(String funcType1, String filePath) {
            // "adof" covers ACTION_VIEW and unknown actions. Only ACTION_SEND switches to "adsf",
            // and an unknown action also logs no event.
            convertType2 = "adof";
            if(Intent.ACTION_VIEW.equals(funcType1)) {
                UmengAnalytics.getInstance().onEvent("New_Chooseanotherapplicationtoopen_PDFfile_click_toExcel");//PDF文件通过其他应用打开

                convertType2 = "adof";
            } else if(Intent.ACTION_SEND.equals(funcType1)) {
                UmengAnalytics.getInstance().onEvent("New_Systemsharepopup_PDFfile_Click_ConverttoExcel");//pdf通过系统分享

                convertType2 = "adsf";
            }
            url = ConvertUrlProvider.getPdfToExcelUrl(convertType2);
            // The channel suffix and serviceUrl are applied only when the provider returned a
            // non-empty URL.
            if (!StringUtils.isEmpty(url)) {
                url = url + AppContext.getInstance().getChannel(this);
                serviceUrl = url;
            }
    }
}
