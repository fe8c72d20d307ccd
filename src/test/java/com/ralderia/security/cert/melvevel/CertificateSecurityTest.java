package com.ralderia.security.cert.melvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Date;

/** Certificate security from the reader's more menu: the file encrypted for a recipient's certificate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificateSecurityTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileIsEncryptedForTheChosenCertificate() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=Reader Test");
        byte[] cert = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(System.currentTimeMillis() - 86400000L),
                new Date(System.currentTimeMillis() + 86400000L), name, keys.getPublic())
                // a recipient's certificate is one for encrypting data
                .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.dataEncipherment | KeyUsage.keyEncipherment))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())).getEncoded();
        File recipient = tmp.newFile("recipient.cer");
        Files.write(recipient.toPath(), cert);

        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("report.pdf"), "For your eyes"), recipient);
        app.tapRow("report.pdf");
        app.tap(app.described(app.activity.getString(R.string.atb_hm_more_button)));
        app.tapInDialog(app.activity.getString(R.string.added_module_cert_encrypt));
        app.tapListRow("recipient.cer");
        assertTrue("chosen", AppStart.dialogText("OK").isEnabled());
        // OK asks the purchase check, which refuses here; what follows a paid check:
        new ImportCallback(new CertImportListener((JRS_CertFragment) AppStart.dialogs().get(0))).onSuccess();
        AppStart.settle(5000);

        // the saved file is encrypted for the recipient: it opens with the recipient's private key and reads as before
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("recipient", keys.getPrivate(), "key".toCharArray(),
                new Certificate[]{CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert))});
        ByteArrayOutputStream storeBytes = new ByteArrayOutputStream();
        store.store(storeBytes, "key".toCharArray());
        File saved = new File(AppStart.storage(), "report.pdf");
        try (PDDocument doc = Loader.loadPDF(saved, "key", new ByteArrayInputStream(storeBytes.toByteArray()), "recipient")) {
            assertEquals("encrypted with the public-key handler", "Adobe.PubSec", doc.getEncryption().getFilter());
            assertEquals("For your eyes", new PDFTextStripper().getText(doc).trim());
        }
    }
}
