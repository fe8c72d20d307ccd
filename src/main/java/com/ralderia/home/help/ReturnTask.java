package com.ralderia.home.help;

import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppNativeUtil;
import com.ralderia.app.util.NetworkUtil;
import com.ralderia.app.util.StringUtil2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Asks the license server to return a serial number's activation and reports the outcome through
 * the same callback type used for activation. It checks network availability first. It then builds
 * a registration XML with an Action of Return, the device id and the serial, encrypts it with a
 * randomly indexed primary key, appends the matching secondary entry, and posts it. Only the Code
 * element of the XML reply is read. The result is true only when the code is "OK", and no message
 * or license value is passed on either way. Like activation, it writes manager.attempts.
 */
class ReturnTask implements Runnable {
    final RmsLicenseManager manager;
    final RmsLicenseManager.ActivationCallback callback;
    final String serialNumber;

    ReturnTask(RmsLicenseManager manager, RmsLicenseManager.ActivationCallback callback, String serialNumber) {
        this.manager = manager;
        this.callback = callback;
        this.serialNumber = serialNumber;
    }

    @Override
    public void run() {
        // A fresh random key index is stored on the shared manager, replacing any index left by an
        // earlier activation or return.
        manager.attempts = manager.randomValue();
        AppLogger.debug("RmsLicense", String.format("AESKey Index: %d, SessionID : %s", manager.attempts, manager.keysSecondary[manager.attempts]));

        String deviceId = manager.getDeviceId();
        if (StringUtil2.isEmpty(deviceId)) {
            callback.onActivationResult(false, "", "");
        }

        // Same request as activation except for the Action element; the placeholders take the
        // device id, then the serial number.
        String xmlStr1 = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<registration_request>\n" +
                "<Product name=\"Mobile PDF with RMS\" version=\"1.0.0000\" code=\"MPRMS\" language=\"en_us\" />\n" +
                "<Action>Return</Action>\n" +
                "<IMEI>%s</IMEI>\n" +
                "<SerialNumber>%s</SerialNumber>\n" +
                "<Platform>Android</Platform>\n" +
                "</registration_request>";
        String xmlStr2 = String.format(xmlStr1, deviceId, serialNumber);
        AppLogger.debug("RmsLicense", String.format("XML : %s", xmlStr2));
        // Without a network the user sees a short toast, the callback gets a failure, and nothing
        // is encrypted or sent.
        if (!NetworkUtil.isNetworkAvailable()) {
            AppContext.getInstance().getToastManager().show(R.string.cpdf_internet_connection_err, Toast.LENGTH_SHORT);
            callback.onActivationResult(false, "", "");
            return;
        }
        String baseURL = "https://license-server.example/mobile/rms.php";
        // Encrypted request followed by the session ID of the chosen key
        String head = AppNativeUtil.encryptData(xmlStr2, manager.keysPrimary[manager.attempts]) + "&" + manager.keysSecondary[manager.attempts];

        // An empty reply is reported as a failure before any parsing is done.
        String responseData = NetworkUtil.post(baseURL, head, null, null);
        if (StringUtil2.isEmpty(responseData)) {
            callback.onActivationResult(false, "", "");
            return;
        }

        AppLogger.debug("RmsLicense", String.format("responseData : %s", responseData));

        InputStream is = new ByteArrayInputStream(responseData.getBytes());
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(is);
            Element element = doc.getDocumentElement();

            String code = "";
            // Only the first Code element's first child is read; a missing element or an empty
            // element leaves code as an empty string.
            NodeList nodeList = element.getElementsByTagName("Code");
            if (nodeList.getLength() > 0) {
                Node code_node = nodeList.item(0).getFirstChild();
                code = null != code_node ? code_node.getNodeValue() : "";
            } else
                callback.onActivationResult(false, "", "");

            if (StringUtil2.isEmpty(code)) {
                callback.onActivationResult(false, "", "");
            }
            AppLogger.debug("RmsLicense", String.format("parseXml--- code: %s", code));

            // Success is reported only for the exact code "OK"; every other code becomes a plain
            // failure, with no error message looked up.
            if (code.equals("OK")) {
                callback.onActivationResult(true, "", "");
            } else {
                callback.onActivationResult(false, "", "");
            }
        } catch (ParserConfigurationException e) {
            callback.onActivationResult(false, "", "");
            e.printStackTrace();
        } catch (SAXException e) {
            callback.onActivationResult(false, "", "");
            e.printStackTrace();
        } catch (IOException e) {
            callback.onActivationResult(false, "", "");
            e.printStackTrace();
        } finally {
            // The in-memory stream is closed whether parsing succeeded or threw.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
