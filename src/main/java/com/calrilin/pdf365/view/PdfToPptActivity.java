/*
 * Sets up PDF-to-PowerPoint conversion. convertFile ignores the file path and chooses the variant
 * code and analytics event from the intent action. It then fetches the PPT URL, appends the app
 * channel, and stores the result in serviceUrl.
 */
package com.calrilin.pdf365.view;

import android.content.Intent;

import com.calrilin.config.ConvertUrlProvider;
import com.ralderia.app.AppContext;
import com.lantelix.commonlibrary.utils.UmengAnalytics;
import com.lantelix.commonlibrary.utils.StringUtils;

public class PdfToPptActivity extends BaseConvertActivity{
    @Override
    public String getConvertTitle() {
        return "PDF转PPT";
    }

    @Override
    public String getConvertType() {
        return "PDF2PPT";
    }

    @Override
    public void convertFile(String funcType1, String filePath) {
        // "adof" remains for ACTION_VIEW or an unknown action. Only ACTION_SEND gives "adsf", and
        // unknown actions log no event.
        convertType2 =  "adof";
        if(Intent.ACTION_VIEW.equals(funcType1)) {
            convertType2 = "adof";
            UmengAnalytics.getInstance().onEvent("New_Chooseanotherapplicationtoopen_PDFfile_click_toPPT");//PDF文件通过其他应用打开

        } else if(Intent.ACTION_SEND.equals(funcType1)) {
            convertType2 = "adsf";
            UmengAnalytics.getInstance().onEvent("New_Systemsharepopup_PDFfile_Click_ConverttoPPT");//PDF文件通过系统分享
        }
        url = ConvertUrlProvider.getPdfToPptUrl(convertType2);
        // Without a URL from the provider, the channel is not appended and serviceUrl keeps its
        // previous value.
        if (!StringUtils.isEmpty(url)) {
            url = url + AppContext.getInstance().getChannel(this);
            serviceUrl = url;
        }
    }


}
