/*
 * Sets up PDF-to-Word conversion. convertFile ignores the file path, chooses the variant code and
 * analytics event from the intent action, then fetches the Word URL, appends the app channel, and
 * saves the result as serviceUrl.
 */
package com.calrilin.pdf365.view;

import android.content.Intent;

import com.calrilin.config.ConvertUrlProvider;
import com.ralderia.app.AppContext;
import com.lantelix.commonlibrary.utils.UmengAnalytics;
import com.lantelix.commonlibrary.utils.StringUtils;

public class PdfToWordActivity extends BaseConvertActivity{
    @Override
    public String getConvertTitle() {
        return "PDF转Word";
    }
    @Override
    public String getConvertType() {
        return "PDF2Word";
    }
    @Override
    public void convertFile(String funcType1,String filePath) {
          // ACTION_VIEW and unrecognised actions use "adof"; ACTION_SEND uses "adsf", and
          // unrecognised actions report no event.
          convertType2 = "adof";
          if(Intent.ACTION_VIEW.equals(funcType1)) {
              UmengAnalytics.getInstance().onEvent("New_Chooseanotherapplicationtoopen_PDFfile_click_toWord");//PDF文件通过其他应用打开

              convertType2 = "adof";
          } else if(Intent.ACTION_SEND.equals(funcType1)) {
              UmengAnalytics.getInstance().onEvent("New_SystemSharePopup_PDFFile_Click_ConverttoWord");//PDF文件通过系统分享

              convertType2 = "adsf";
          }
          url = ConvertUrlProvider.getPdfToWordUrl(convertType2);
          // The channel is added and serviceUrl is set only for a non-empty URL; otherwise both
          // fields keep their previous values.
          if (!StringUtils.isEmpty(url)) {
              url = url + AppContext.getInstance().getChannel(this);
              serviceUrl = url;
          }

    }
}
