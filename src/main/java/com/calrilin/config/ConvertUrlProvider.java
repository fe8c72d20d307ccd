package com.calrilin.config;

import com.lantelix.commonlibrary.net.http.HttpManager;

/**
 * Addresses of the membership page and of the conversion pages. Each takes the code of the place
 * it was opened from, which the server uses to count where buyers come from. The host can be
 * pointed elsewhere through the "Services/web_server" setting.
 */
public class ConvertUrlProvider {
    static final String vipPage = "https://vip.pdf.example/pay/index.html";
    static final String convertPage = "https://convert.pdf.example/app/";

    /** The membership page opened from the place with this source code. */
    public static String getUrl(String sourceCode) {
        return HttpManager.rebase(vipPage + "?source=" + sourceCode);
    }

    static String convertUrl(String kind, String sourceCode) {
        return HttpManager.rebase(convertPage + kind + "?source=" + sourceCode);
    }

    public static String getPdfToWordUrl(String sourceCode) {
        return convertUrl("pdf2word", sourceCode);
    }

    public static String getPdfToExcelUrl(String sourceCode) {
        return convertUrl("pdf2excel", sourceCode);
    }

    public static String getPdfToPptUrl(String sourceCode) {
        return convertUrl("pdf2ppt", sourceCode);
    }

    public static String getPdfToImageUrl(String sourceCode) {
        return convertUrl("pdf2img", sourceCode);
    }

    public static String getPdfToHtmlUrl(String sourceCode) {
        return convertUrl("pdf2html", sourceCode);
    }

    public static String getWordToPdfUrl(String sourceCode) {
        return convertUrl("word2pdf", sourceCode);
    }

    public static String getExcelToPdfUrl(String sourceCode) {
        return convertUrl("excel2pdf", sourceCode);
    }

    public static String getPptToPdfUrl(String sourceCode) {
        return convertUrl("ppt2pdf", sourceCode);
    }

    public static String getImageToPdfUrl(String sourceCode) {
        return convertUrl("img2pdf", sourceCode);
    }
}
