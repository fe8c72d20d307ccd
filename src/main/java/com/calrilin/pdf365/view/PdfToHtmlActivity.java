/*
 * Sets up PDF-to-HTML conversion. convertFile ignores the file path and uses the intent action to
 * choose the variant code and analytics event. It then fetches the HTML URL, appends the app
 * channel, and mirrors the result into serviceUrl.
 */
package com.calrilin.pdf365.view;

import android.content.Intent;

import com.calrilin.config.ConvertUrlProvider;
import com.ralderia.app.AppContext;
import com.lantelix.commonlibrary.utils.UmengAnalytics;
import com.lantelix.commonlibrary.utils.StringUtils;

public class PdfToHtmlActivity extends BaseConvertActivity{


    @Override
    public String getConvertTitle() {
        return "PDF转Html";
    }

    @Override
    public String getConvertType() {
        return "PDF2Html";
    }

    @Override
    public void convertFile(String funcType1, String filePath) {
        // An unknown action keeps "adof" and records no event; only ACTION_SEND selects "adsf".
        convertType2 = "adof";
        if(Intent.ACTION_VIEW.equals(funcType1)) {
            UmengAnalytics.getInstance().onEvent("New_Chooseanotherapplicationtoopen_PDFfile_click_toHtml");//用其他应用打开PDF

            convertType2 = "adof";
        } else if(Intent.ACTION_SEND.equals(funcType1)) {
            UmengAnalytics.getInstance().onEvent("New_Systemsharepopup_PDFfile_Click_toHtml");//PDF通过系统分享

            convertType2 = "adsf";
        }
        url = ConvertUrlProvider.getPdfToHtmlUrl(convertType2);
        // An empty URL from the provider skips both the channel suffix and the serviceUrl update.
        if (!StringUtils.isEmpty(url)) {
            url = url + AppContext.getInstance().getChannel(this);
            serviceUrl = url;
        }
    }
}
