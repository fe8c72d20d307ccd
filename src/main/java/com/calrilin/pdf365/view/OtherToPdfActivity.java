/*
 * Converts Word, Excel, PowerPoint and image files to PDF. convertFile picks the conversion
 * service URL and mode from the file's extension, then appends the app channel and stores the
 * result as serviceUrl. The intent action that delivered the file decides two things: the variant
 * code passed to the URL provider, and which analytics event reportConvertEvent records. It works
 * through url, serviceUrl, convertMode and convertType2, which are inherited from
 * BaseConvertActivity, so whatever the parent does next depends on these fields having been set
 * here first.
 */
package com.calrilin.pdf365.view;

import android.content.Intent;

import com.calrilin.config.ConvertUrlProvider;
import com.ralderia.app.AppContext;
import com.lantelix.commonlibrary.utils.UmengAnalytics;
import com.lantelix.commonlibrary.utils.StringUtils;

public class OtherToPdfActivity extends BaseConvertActivity{
    @Override
    public void convertFile(String funcType1, String filePath) {
        // "adof" is the default variant, which ACTION_VIEW and any unrecognised action keep. Only
        // ACTION_SEND switches it to "adsf".
        convertType2 = "adof";
        if(Intent.ACTION_VIEW.equals(funcType1)) {
            convertType2 = "adof";
        } else if(Intent.ACTION_SEND.equals(funcType1)) {
            convertType2 = "adsf";
        }
        // With no path, the Word URL is chosen and the method returns right away. It skips the
        // channel suffix, leaves serviceUrl and convertMode untouched, and reports no event.
        if (StringUtils.isEmpty(filePath)) {
            url = ConvertUrlProvider.getWordToPdfUrl(convertType2);
            return;
        } else if (filePath.toLowerCase().endsWith(".doc") || filePath.toLowerCase().endsWith(".docx")) {
            url = ConvertUrlProvider.getWordToPdfUrl(convertType2);
            convertMode = "Word2PDF";
            reportConvertEvent(funcType1, filePath);
        } else if (filePath.toLowerCase().endsWith(".xls") || filePath.toLowerCase().endsWith(".xlsx")) {
            url = ConvertUrlProvider.getExcelToPdfUrl(convertType2);
            convertMode = "Excel2PDF";
            reportConvertEvent(funcType1, filePath);
        } else if (filePath.toLowerCase().endsWith(".ppt") || filePath.toLowerCase().endsWith(".pptx")) {
            url = ConvertUrlProvider.getPptToPdfUrl(convertType2);
            convertMode = "PPT2PDF";
            reportConvertEvent(funcType1, filePath);
        } else if (filePath.toLowerCase().endsWith(".jpg") || filePath.toLowerCase().endsWith(".jpeg") || filePath.toLowerCase().endsWith(".gif") || filePath.toLowerCase().endsWith(".png")) {
            url = ConvertUrlProvider.getImageToPdfUrl(convertType2);
            convertMode = "JPG2PDF";
            reportConvertEvent(funcType1, filePath);
        }
        // The channel is appended only when some URL is set. serviceUrl is then given the same
        // suffixed value, for example URL "U" with channel "C" yields "UC" in both fields.
        if (!StringUtils.isEmpty(url)) {
            url = url + AppContext.getInstance().getChannel(this);
            serviceUrl = url;
        }
    }
    /**
     * Records one analytics event per extension and action pair. The extension chains are checked
     * in a fixed order, and the first match wins. Only ACTION_VIEW and ACTION_SEND produce an
     * event, so any other action logs nothing.
     */
    private void reportConvertEvent(String funcType1, String filePath) {
        if (filePath.toLowerCase().endsWith(".doc")) {
            if (Intent.ACTION_VIEW.equals(funcType1)) {
                UmengAnalytics.getInstance().onEvent("New_chooseotherapplicationtoopen_docfile_click_toPDF");//用其他 应用打开word
            } else if (Intent.ACTION_SEND.equals(funcType1)) {
                UmengAnalytics.getInstance().onEvent("New_Systemsharepopup_docfile_click_toPDF");//通过系统分享
            }
        } else if (filePath.toLowerCase().endsWith(".docx")) {
            if (Intent.ACTION_VIEW.equals(funcType1)) {
                UmengAnalytics.getInstance().onEvent("New_chooseotherapplicationtoopen_docxfile_click_toPDF");//用其他 应用打开word
            } else if (Intent.ACTION_SEND.equals(funcType1)) {
                UmengAnalytics.getInstance().onEvent("New_Systemsharepopup_docxfile_click_toPDF");//通过系统分享
            }
        } else if (filePath.toLowerCase().endsWith(".xls")) {
            if (Intent.ACTION_VIEW.equals(funcType1)) {
                UmengAnalytics.getInstance().onEvent("New_chooseotherapplicationtoopen_xlsfile_click_toPDF");//用其他 应用打开Excel
            } else if (Intent.ACTION_SEND.equals(funcType1)) {
                UmengAnalytics.getInstance().onEvent("New_SystemSharePopup_xlsFile_Click_ConverttoPDF");//Excel通过系统分享
            }
        } else if (filePath.toLowerCase().endsWith(".xlsx")) {
            if (Intent.ACTION_VIEW.equals(funcType1)) {
                UmengAnalytics.getInstance().onEvent("New_chooseotherapplicationtoopen_xlsxfile_click_toPDF");//通过其他应用打开
            } else if (Intent.ACTION_SEND.equals(funcType1)) {
                UmengAnalytics.getInstance().onEvent("New_Systemsharepopup_xlsxfile_click_toPDF");//通过系统分享
            }
        } else if (filePath.toLowerCase().endsWith(".ppt")) {
            if (Intent.ACTION_VIEW.equals(funcType1)) {
                UmengAnalytics.getInstance().onEvent("New_chooseotherapplicationtoopen_pptfile_click_toPDF");//通过其他应用打开
            } else if (Intent.ACTION_SEND.equals(funcType1)) {
                UmengAnalytics.getInstance().onEvent("New_Systemsharepopup_pptfile_click_toPDF");//PPT通过系统分享
            }
        } else if (filePath.toLowerCase().endsWith(".pptx")) {
            if (Intent.ACTION_VIEW.equals(funcType1)) {
                UmengAnalytics.getInstance().onEvent("New_chooseotherapplicationtoopen_pptxfile_click_toPDF");//通过其他应用打开
            } else if (Intent.ACTION_SEND.equals(funcType1)) {
                UmengAnalytics.getInstance().onEvent("New_Systemsharepopup_pptxfile_click_toPDF");//通过系统分享
            }
        } else if (filePath.toLowerCase().endsWith(".jpg")) {
            if (Intent.ACTION_VIEW.equals(funcType1)) {
                UmengAnalytics.getInstance().onEvent("New_chooseotherapplicationtoopen_jpgfile_click_toPDF");//通过其他应用打开
            } else if (Intent.ACTION_SEND.equals(funcType1)) {
                UmengAnalytics.getInstance().onEvent("New_Systemsharepopup_Jpgfile_click_ConverttoPDF");//Jpg通过系统分享
            }
        } else if (filePath.toLowerCase().endsWith(".png")) {
            if (Intent.ACTION_VIEW.equals(funcType1)) {
                UmengAnalytics.getInstance().onEvent("New_chooseotherapplicationtoopen_pngfile_click_toPDF");//通过其他应用打开
            } else if (Intent.ACTION_SEND.equals(funcType1)) {
                UmengAnalytics.getInstance().onEvent("New_Systemsharepopup_pngfile_click_toPDF");//通过系统分享
            }
        }
    }

    @Override
    public String getConvertTitle() {
        return "";
    }

    @Override
    public String getConvertType() {
        return "";
    }
}
