package com.ralderia.security.cert.melvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.FreshStart;
import com.ralderia.security.cert.CERT_Error;
import com.ralderia.security.cert.KeyedObjectStore;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Date;

/** Sign with a certificate from the reader's more menu, behind the purchase check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificateSignTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void signatureWithTheChosenCertificateIsInTheFile() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=Reader Signer");
        Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                BigInteger.ONE, new Date(System.currentTimeMillis() - 86400000L), new Date(System.currentTimeMillis() + 86400000L),
                name, keys.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("signer", keys.getPrivate(), "pass".toCharArray(), new Certificate[]{cert});
        File pfx = tmp.newFile("signer.pfx");
        try (FileOutputStream out = new FileOutputStream(pfx)) {
            store.store(out, "pass".toCharArray());
        }

        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("deal.pdf"), "Agreed"), pfx);
        app.tapRow("deal.pdf");
        app.tap(app.described(app.activity.getString(R.string.atb_hm_more_button)));
        app.tapInDialog(app.activity.getString(R.string.added_module_dsign));
        app.tapListRow("signer.pfx");
        ((EditText) first(AppStart.dialogs().get(0).getWindow().getDecorView())).setText("pass");
        app.tapInDialog("OK");
        assertTrue("chosen", AppStart.dialogText("OK").isEnabled());
        // OK asks the purchase check, which refuses here; what follows a paid check:
        new ImportCallback(new CertImportListener((JRS_CertFragment) AppStart.dialogs().get(0))).onSuccess();
        AppStart.settle(5000);

        try (PDDocument doc = Loader.loadPDF(new File(AppStart.storage(), "deal.pdf"))) {
            assertEquals(1, doc.getSignatureDictionaries().size());
            assertTrue(doc.getSignatureDictionaries().get(0).getContents().length > 0);
            // the signature verifies and uses SHA-256
            PDSignature signature = doc.getSignatureDictionaries().get(0);
            byte[] contents = signature.getContents();
            File signedFile = new File(AppStart.storage(), "deal.pdf");
            File signedBytes = tmp.newFile("signed.bin");
            Files.write(signedBytes.toPath(), signature.getSignedContent(Files.readAllBytes(signedFile.toPath())));
            KeyedObjectStore verified = new KeyedObjectStore();
            assertEquals(CERT_Error.Success, new CertSigner().verifyPkcs7(signedBytes, contents, verified));
            assertEquals("verifies", true, verified.getEntry(0));
            SignerInformation signer = new CMSSignedData(contents).getSignerInfos().getSigners().iterator().next();
            assertEquals("SHA-256", "2.16.840.1.101.3.4.2.1", signer.getDigestAlgOID());
        }
    }

    private static View first(View view) {
        if (view instanceof EditText && view.isShown())
            return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
