package com.ralderia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.settings.AppSettings;
import com.ralderia.app.util.AppResource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenseAndResourceTest {
    @Rule
    public FreshStart freshStart = new FreshStart();

    @Test
    public void resourceByNameFallsBackToTheGivenId() {
        // found by name, the fallback is not used
        assertEquals("Closing", AppResource.getString("fx_string_closing", R.string.rv_document_open_failed));
        // unknown or empty name: the fallback id answers
        assertEquals("The document could not be opened.", AppResource.getString("no_such_string_x", R.string.rv_document_open_failed));
        assertEquals("The document could not be opened.", AppResource.getString("", R.string.rv_document_open_failed));
        assertEquals(R.string.hm_document, AppResource.getIdentifier(AppResource.R2.string, "hm_document", 0));
        assertEquals(-7, AppResource.getIdentifier(AppResource.R2.drawable, "hm_document", -7));
    }

    @Test
    public void activatedLicenceIsStillRefused() {
        AppSettings settings = AppContext.getInstance().getSettings();
        LicenseManager licence = AppContext.getInstance().getLicenseManager();
        assertFalse(licence.isLicensed());

        // a complete activation record as the activation page stores it
        settings.putBoolean(LicenseManager.SECTION, LicenseManager.KEY_ACTIVATED, true);
        settings.putString(LicenseManager.SECTION, LicenseManager.KEY_CODE, "ABCD-1234-EFGH");
        settings.putString(LicenseManager.SECTION, LicenseManager.KEY_LICENSE_FILE, "Licensee=x\nSign=y\n");
        assertFalse(licence.isLicensed());
        assertEquals("Free", licence.getEdition());
        assertFalse(licence.canSaveAs());
        assertFalse(licence.canExport());
        assertFalse(licence.isEditAllowed());
    }
}
