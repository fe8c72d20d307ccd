/*
 * Converts a local file or a source URL into a result file through a remote web-tools service and
 * reports progress to an Android Handler. runConversion runs the steps in a fixed order.
 * uploadFile posts the file as multipart data and stores the returned convertId. submitConvert
 * starts the job and may replace that id, pollConvertStatus waits until the job completes, and
 * downloadResult writes the output to destPath. The steps share serverUrl and convertId as
 * instance fields, so two runs at once on one instance would overwrite each other's id. The whole
 * run blocks the calling thread, including 5 second sleeps between status checks.
 */
package com.ralderia.home.convert;

import android.os.Handler;
import android.os.Message;

import com.ralderia.app.common.AppResult;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.config.AppConfig;
import com.ralderia.home.cloud.CloudUtil;
import com.ralderia.module.connectpdf.ServiceConfig;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.security.md5.Md5Util;
import com.lantelix.commonlibrary.net.http.HttpManager;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FileConverter {
    /**
     * Cancellation flag: cancel() sets it to 1 and each run resets it to 0 at its start.
     * runConversion reads it only after sending each progress message.
     */
    private int cancelled;

    /**
     * Fallback base address, used only when the service list has no converter address.
     */
    private static final String CONVERT_CONFIG = AppConfig.cloudServerUrl;

    private List<Object> pendingItems = new ArrayList();

    private Handler handler = null;

    /**
     * Id of the current job on the server. uploadFile sets it and submitConvert may overwrite it
     * from its response; the status and download URLs both embed it.
     */
    private String convertId;

    /**
     * Resolved again at the start of each run in runConversion, and every request URL is built on
     * it.
     */
    private String serverUrl;

    private final int typeFile = 1;

    private final int typeUrl = 2;

    private final int httpOk = 200;

    private final String platformName = "Android";

    private final String boundaryId = "aifudao7816510d1hq";

    /**
     * Opening multipart boundary line of 22 bytes: two dashes, the 18-character boundary id and
     * CRLF. The length count in uploadFile depends on this size.
     */
    private final String boundaryLine = "--" + boundaryId + "\r\n";

    private final int bufferSize = 1024;

    private final int pollIntervalMs = 5000;

    public FileConverter(Handler handler) {
        this.handler = handler;
    }

    /**
     * Only sets the flag, so a stage that is already running finishes first. A call made before
     * convert has no effect, because runConversion resets the flag.
     */
    public void cancel() {
        this.cancelled = 1;
    }

    /**
     * Runs synchronously on the caller's thread, and results reach the caller only as messages to
     * the handler.
     */
    public void convert(String srcPath, String destPath, String sourceUrl) {
        runConversion(srcPath, destPath, sourceUrl);
    }

    /**
     * Maps a destination extension, ignoring case, to the convertType sent with an upload of type
     * 1. Any extension not listed gives 0, so "PDF" gives 0 while "DOCX" gives 11.
     */
    public int getUploadTypeCode(String extension) {
        if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx"))
            return 11;
        if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx"))
            return 14;
        if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx"))
            return 22;
        if (extension.equalsIgnoreCase("html"))
            return 15;
        return extension.equalsIgnoreCase("txt") ? 5 : (
                extension.equalsIgnoreCase("jpg") ? 6 : 0);
    }

    /**
     * Maps a source extension, ignoring case, to the convertType sent with uploads of type 2, the
     * type that runConversion uses. An unknown extension gives -1, which is still sent as "-1" in
     * the URL. For example, "PNG" matches the image group and gives 1.
     */
    public int getConvertTypeCode(String extension) {
        if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx"))
            return 16;
        if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx"))
            return 18;
        if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx"))
            return 19;
        if (extension.equalsIgnoreCase("txt"))
            return 20;
        if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("bmp") || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("tiff") || extension.equalsIgnoreCase("jpx"))
            return 1;
        return (extension.equalsIgnoreCase("html") || extension.equalsIgnoreCase("htm") || extension.equalsIgnoreCase("shtml")) ? 21 : -1;
    }

    /**
     * Streams srcPath as a single multipart part, stores the server's convertId and returns 0 on
     * success. A non-200 status, a ret other than "0" or any exception gives 1, and cancellation
     * during streaming gives 51. The convertType query value comes from destPath's extension for
     * type 1 and from srcPath's extension otherwise.
     */
    private int uploadFile(int uploadType, String srcPath, String destPath, String accessToken) {
        String convertType;
        if (uploadType == 1) {
            String extension = FileUtils.getExtension(destPath);
            int code = getUploadTypeCode(extension);
            convertType = String.valueOf(code);
        } else {
            String extension = FileUtils.getExtension(srcPath);
            int code = getConvertTypeCode(extension);
            convertType = String.valueOf(code);
        }
        HttpURLConnection connection = null;
        try {
            // The file name is URL-encoded in the query but written raw into the
            // Content-Disposition header.
            String uploadUrl = String.format(this.serverUrl + "/rest/webtools/upload?access_token=%s&fileName=%s&fileIndex=0&convertType=%s", new Object[] { accessToken, URLEncoder.encode(FileUtils.getFileName(srcPath), "UTF-8"), convertType });
            AppLogger.debug("devtrace", String.format("Convert, uploadFile URL== %s", new Object[] { this.serverUrl + "/rest/webtools/upload" }));
            File file = new File(srcPath);
            StringBuilder partHeader = new StringBuilder();
            partHeader.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + FileUtils.getFileName(srcPath) + "\"\r\n");
            partHeader.append("Content-Type: application/octet-stream\r\n\r\n");
            URL url = new URL(uploadUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            // Body: file + part header + "\r\n\r\n" + closing boundary (24) + opening boundary (22)
            int fileLength = (int) file.length();
            int overhead = partHeader.toString().getBytes().length + 4 + 24 + 22;
            int contentLength = fileLength + overhead;
            // In fixed-length streaming mode the bytes written must match contentLength exactly,
            // so the part header is counted with the same getBytes() call that writes it. For
            // example, a 3000-byte file with a 100-byte part header gives 3000 + 100 + 4 + 24 + 22
            // = 3150.
            connection.setFixedLengthStreamingMode(contentLength);
            connection.setRequestProperty("Content-Length", contentLength + "");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + this.boundaryId);
            connection.setUseCaches(false);
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.write(this.boundaryLine.getBytes());
            outputStream.flush();
            outputStream.write(partHeader.toString().getBytes());
            int offset = 0;
            // Each pass reopens the file, skips to offset and reads at most 1024 bytes. A
            // 2500-byte file is therefore sent as 1024, 1024 and 452 bytes.
            while (offset < file.length()) {
                DataInputStream inputStream = new DataInputStream(new FileInputStream(file));
                try {
                    inputStream.skipBytes(offset);
                    byte[] buffer = new byte[1024];
                    int read;
                    if (offset + 1024 > file.length()) {
                        read = inputStream.read(buffer, 0, (int) file.length() - offset);
                    } else {
                        read = inputStream.read(buffer, 0, 1024);
                    }
                    // Aborts with 51 on CloudUtil.cancelState, not on the cancelled field.
                    // runConversion treats 51 like any other non-zero result, as a failure.
                    if (CloudUtil.cancelState == 1) {
                        outputStream.flush();
                        outputStream.close();
                        return 51;
                    }
                    outputStream.write(buffer, 0, read);
                    outputStream.flush();
                    offset += read;
                } finally {
                    inputStream.close();
                }
            }
            outputStream.write("\r\n\r\n".getBytes());
            outputStream.write("--aifudao7816510d1hq--\r\n".getBytes());
            outputStream.close();
            int responseCode = connection.getResponseCode();
            AppLogger.debug("devtrace", "Code: " + responseCode);
            // Any status other than 200 skips the body and falls through to the final return 1.
            if (responseCode == 200) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuffer response = new StringBuffer();
                String line;
                while ((line = bufferedReader.readLine()) != null)
                    response.append(line);
                bufferedReader.close();
                JSONObject result = new JSONObject(response.toString());
                AppLogger.debug("devtrace", String.format("Convert, uploadFile result: %s", new Object[] { result }));
                // ret is compared as a string. getString and getJSONObject throw when a key is
                // missing, and the catch turns that into 1.
                if (result.getString("ret").equals("0")) {
                    JSONObject data = result.getJSONObject("data");
                    this.convertId = data.getString("convertId");
                    StringUtil2.isEmpty(this.convertId);
                    return 0;
                } else {
                    return 1;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        return 1;
    }

    /**
     * Starts conversion of the job named by convertId. It posts a JSON body with fileIndexList
     * "0", plus url when sourceUrl is not empty. When ret is "0" it replaces convertId with the id
     * from the response, which the status and download steps then use; any other outcome returns
     * 1.
     */
    public int submitConvert(String accessToken, String sourceUrl) {
        HttpURLConnection connection = null;
        try {
            String submitUrl = String.format(this.serverUrl + "/rest/webtools/convert?access_token=%s&convertId=%s", new Object[] { accessToken, this.convertId });
            AppLogger.debug("devtrace", String.format("Convert, submit URL== %s", new Object[] { this.serverUrl + "/rest/webtools/convert" }));
            JSONObject body = new JSONObject();
            body.put("fileIndexList", "0");
            if (!StringUtil2.isEmpty(sourceUrl))
                body.put("url", sourceUrl);
            URL url = new URL(submitUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.connect();
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
            outputStreamWriter.append(body.toString());
            outputStreamWriter.flush();
            outputStreamWriter.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuffer response = new StringBuffer();
                String line;
                while ((line = bufferedReader.readLine()) != null)
                    response.append(line);
                bufferedReader.close();
                JSONObject result = new JSONObject(response.toString());
                AppLogger.debug("devtrace", String.format("Convert, submit result: %s", new Object[] { result }));
                if (result.getString("ret").equals("0")) {
                    JSONObject data = result.getJSONObject("data");
                    this.convertId = data.getString("convertId");
                    StringUtil2.isEmpty(this.convertId);
                    return 0;
                } else {
                    return 1;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        return 1;
    }

    /**
     * Polls the status URL every 5 seconds, sleeping before each request, and returns 0 once
     * data.percentage is exactly 100. An empty response, a ret other than "0" or any exception,
     * including a missing data object, ends with 1. While ret is "0" and percentage stays below
     * 100 it keeps polling, with no limit on attempts.
     */
    private int pollConvertStatus(String accessToken) {
        try {
            String statusUrl = String.format(this.serverUrl + "/rest/webtools/convertStatus?access_token=%s&convertId=%s", new Object[] { accessToken, this.convertId });
            AppLogger.debug("devtrace", String.format("Convert, (--check convert--) : %s", new Object[] { this.serverUrl + "/rest/webtools/convertStatus" }));
            while (true) {
                Thread.sleep(5000L);
                String res = HttpUtil.get(statusUrl, (Map) null, (AppResult) null);
                if (!StringUtil2.isEmpty(res)) {
                    JSONObject result = new JSONObject(res);
                    String status = result.getString("ret");
                    AppLogger.debug("devtrace", String.format("Convert, check json data %s", new Object[] { result.toString() }));
                    if (status.equals("0")) {
                        JSONObject data = result.getJSONObject("data");
                        if (data == null)
                            return 1;
                        if (data.getInt("percentage") == 100)
                            return 0;
                        continue;
                    }
                    return 1;
                }
                return 1;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return 1;
        }
    }

    /**
     * Downloads the result for convertId into destPath. HttpUtil.download returning 1 maps to 0,
     * and any other value or an exception maps to 1.
     */
    private int downloadResult(String destPath, String accessToken) {
        try {
            String downloadUrl = String.format(this.serverUrl + "/rest/webtools/download?access_token=%s&convertId=%s", new Object[] { accessToken, this.convertId });
            // Only the "Android" fallback token, used when no account token was available, gets a
            // sign parameter. The sign is the MD5 of the token, convertId and a fixed suffix.
            if (accessToken.equals("Android")) {
                String signSource = accessToken + this.convertId + "YOUR_SIGN_SALT";
                String sign = Md5Util.encode(signSource);
                downloadUrl = String.format("%s&sign=%s", new Object[] { downloadUrl, sign });
            }
            AppLogger.debug("devtrace", String.format("Convert, Download URL == %s", new Object[] { this.serverUrl + "/rest/webtools/download" }));
            int result = HttpUtil.download(downloadUrl, destPath, null);
            AppLogger.debug("devtrace", String.format("Convert, Download result %s", new Object[] { Integer.valueOf(result) }));
            if (result == 1)
                return 0;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 1;
    }

    /**
     * Runs one conversion and reports each stage through the handler. It first sends a what 0
     * message with arg1 10 once the token is known. Messages with arg1 20, 40 and 70 follow after
     * upload, submit and polling, and their what stays at the new Message default of 0. The run
     * ends with what 1 on success, or what 2 when any step fails or throws.
     */
    private void runConversion(String srcPath, String destPath, String sourceUrl) {
        // Cleared so that an id from an earlier run is never reused.
        this.convertId = "";
        this.serverUrl = ServiceConfig.getInstance().getUrl("fcp_platform_domain");
        // With no address in the service list, the service's own base is used, rebased onto the
        // "Services/web_server" setting as the common library's addresses are.
        if (StringUtil2.isEmpty(this.serverUrl))
            this.serverUrl = HttpManager.rebase(CONVERT_CONFIG);
        this.cancelled = 0;
        Message message = new Message();
        AppLogger.debug("devtrace", String.format("2 Convert, ToPdf from:%s\nto %s, url = %s", new Object[] { srcPath, destPath, sourceUrl }));
        try {
            // An empty token falls back to "Android", which also makes downloadResult add a sign.
            String accessToken = AppFoxitAccount.getInstance().waitForAccessToken();
            if (StringUtil2.isEmpty(accessToken))
                accessToken = "Android";
            message.what = 0;
            message.arg1 = 10;
            this.handler.sendMessage(message);
            // A cancelled run returns here or at a later check without sending a what 1 or what 2
            // message.
            if (this.cancelled == 1)
                return;
            // A local file is uploaded first. With a source URL, the upload and its arg1 20
            // message are skipped, and convertId is set to a fixed value before submit.
            if (StringUtil2.isEmpty(sourceUrl)) {
                if (uploadFile(2, srcPath, destPath, accessToken) != 0)
                    throw new Exception("upload failed");
                Message uploadedMessage = new Message();
                uploadedMessage.arg1 = 20;
                this.handler.sendMessage(uploadedMessage);
                if (this.cancelled == 1)
                    return;
            } else {
                this.convertId = "21";
            }
            if (submitConvert(accessToken, sourceUrl) != 0)
                throw new Exception("submit failed");
            Message submittedMessage = new Message();
            submittedMessage.arg1 = 40;
            this.handler.sendMessage(submittedMessage);
            if (this.cancelled == 1)
                return;
            if (pollConvertStatus(accessToken) != 0)
                throw new Exception("convert failed");
            Message convertedMessage = new Message();
            convertedMessage.arg1 = 70;
            this.handler.sendMessage(convertedMessage);
            if (this.cancelled == 1)
                return;
            if (downloadResult(destPath, accessToken) != 0)
                throw new Exception("download failed");
            Message doneMessage = new Message();
            doneMessage.what = 1;
            this.handler.sendMessage(doneMessage);
        } catch (Exception exception) {
            exception.printStackTrace();
            Message failedMessage = new Message();
            failedMessage.what = 2;
            this.handler.sendMessage(failedMessage);
        }
    }
}
