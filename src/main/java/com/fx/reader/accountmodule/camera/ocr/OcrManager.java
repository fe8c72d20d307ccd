package com.fx.reader.accountmodule.camera.ocr;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fx.reader.accountmodule.camera.view.OcrLanguageSettings;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantelix.commonlibrary.net.http.HttpManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Text recognition by the OCR service: the picture is posted, the service answers
 * {"code":200,"text":"..."}. The host follows the "Services/web_server" setting.
 */
public class OcrManager {
    public static final int ERROR_FAILED = -1;
    static final String ocrUrl = "https://ocr.reader.example/api/recognize";
    private static final OcrManager instance = new OcrManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OcrManager getInstance() {
        return instance;
    }

    /** Recognizes on a worker thread; the callback runs on the main thread. */
    public void recognize(Activity activity, final String imagePath, final Callback<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String text = recognizeNow(imagePath);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(text);
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(ERROR_FAILED, e.getMessage() == null ? "识别失败" : e.getMessage());
                        }
                    });
                }
            }
        }, "OcrManager").start();
    }

    /** Posts the picture and waits for its text; call off the main thread. */
    public String recognizeNow(String imagePath) throws IOException {
        File file = new File(imagePath);
        android.content.Context context = com.ralderia.app.AppContext.getInstance().getApplicationContext();
        OcrLanguageSettings settings = OcrLanguageSettings.getInstance();
        String query = "?type=" + settings.getOcrType(context) + "&language=" + settings.getLanguage(context);
        HttpURLConnection conn = (HttpURLConnection) new URL(HttpManager.rebase(ocrUrl) + query).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "image/jpeg");
            OutputStream out = conn.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            try {
                InputStream in = new FileInputStream(file);
                try {
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                } finally {
                    in.close();
                }
            } finally {
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream response = conn.getInputStream();
            while ((n = response.read(buf)) > 0) body.write(buf, 0, n);
            response.close();
            JsonObject json = JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
            if (!json.has("text") || json.get("text").isJsonNull()) {
                return "";
            }
            return json.get("text").getAsString();
        } catch (RuntimeException e) {
            throw new IOException("识别结果无法读取");
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Joins the lines the recognizer broke inside a paragraph and trims blank space: two Chinese
     * characters join directly, anything else with a space between.
     */
    public String formatText(String text) {
        if (text == null) return "";
        String normalized = text.replace("\r\n", "\n").replaceAll("[ \\t]+\n", "\n")
                .replaceAll("([\\u4e00-\\u9fff])\\n(?=[\\u4e00-\\u9fff])", "$1");
        return normalized.replaceAll("([^。.!?！？:：\\n])\\n(?=\\S)", "$1 ").trim();
    }

    public interface Callback<T> {
        void onSuccess(T result);

        void onError(int errorCode, String message);
    }
}
