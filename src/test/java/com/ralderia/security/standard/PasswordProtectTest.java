package com.ralderia.security.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralderia.app.FreshStart;
import com.ralderia.app.util.AppNativeUtil;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The password security's rewrite of the document file: protect, then remove. */
@RunWith(RobolectricTestRunner.class)
public class PasswordProtectTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void protectThenRemovePassword() throws Exception {
        File file = tmp.newFile("secret.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.addPage(new PDPage());
            doc.save(file);
        }
        String path = file.getPath();
        assertEquals(0, AppNativeUtil.CheckEncrypted(path));

        AccessPermission rights = new AccessPermission();
        rights.setCanPrint(false);
        assertTrue(PWD_StandardSupport.rewrite(path, null, "open-me", "own-it", rights, false));
        assertEquals("a password is needed now", 5, AppNativeUtil.CheckEncrypted(path));
        assertEquals(5, AppNativeUtil.checkPasswd(path, "wrong"));
        assertEquals(0, AppNativeUtil.checkPasswd(path, "open-me"));
        try (PDDocument doc = Loader.loadPDF(file, "open-me")) {
            assertEquals(2, doc.getNumberOfPages());
            assertFalse(doc.getCurrentAccessPermission().canPrint());
        }
        assertFalse("no temporary file left", new File(path + ".pwd").exists());

        assertFalse("the old password is needed to rewrite it",
                PWD_StandardSupport.rewrite(path, "wrong", null, null, null, true));
        assertEquals(5, AppNativeUtil.CheckEncrypted(path));

        assertTrue(PWD_StandardSupport.rewrite(path, "open-me", null, null, null, true));
        assertEquals(0, AppNativeUtil.CheckEncrypted(path));
        try (PDDocument doc = Loader.loadPDF(file)) {
            assertFalse(doc.isEncrypted());
            assertEquals(2, doc.getNumberOfPages());
        }
    }
}
