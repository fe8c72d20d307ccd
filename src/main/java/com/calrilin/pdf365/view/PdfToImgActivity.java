/*
 * Sets up PDF-to-image conversion. convertFile ignores the file path and chooses the variant code
 * and analytics event from the intent action. It then fetches the image URL, appends the app
 * channel, and copies the result into serviceUrl.
 */
package com.calrilin.pdf365.view;

import android.content.Intent;

import com.calrilin.config.ConvertUrlProvider;
import com.ralderia.app.AppContext;
import com.lantelix.commonlibrary.utils.UmengAnalytics;
import com.lantelix.commonlibrary.utils.StringUtils;

public class PdfToImgActivity extends BaseConvertActivity{
    @Override
    public String getConvertTitle() {
        return "PDF转图片";
    }

    @Override
    public String getConvertType() {
        return "PDF2JPG";
    }

    @Override
    public void convertFile(String funcType1, String filePath){


            // The default "adof" holds for ACTION_VIEW and any other action. ACTION_SEND alone
            // changes it to "adsf".
            convertType2 = "adof";
            if(Intent.ACTION_VIEW.equals(funcType1)) {
                UmengAnalytics.getInstance().onEvent("New_Chooseanotherapplicationtoopen_PDFfile_click_toimage");//用其他应用打开PDF

                convertType2 = "adof";
            } else if(Intent.ACTION_SEND.equals(funcType1)) {
                UmengAnalytics.getInstance().onEvent("New_Systemsharepopup_PDFfile_click_turntopicture");//PDF通过系统分享

                convertType2 = "adsf";
            }
            url = ConvertUrlProvider.getPdfToImageUrl(convertType2);
            // serviceUrl is updated only when a non-empty URL came back, and it then equals url
            // with the channel appended.
            if (!StringUtils.isEmpty(url)) {
                url = url + AppContext.getInstance().getChannel(this);
                serviceUrl = url;
            }
    }


}
