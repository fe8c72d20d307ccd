package com.ralderia.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The file type and tool type rules the home pages and the reader rest on. */
public class ModuleRegistryTest {

    @Test
    public void pdfSuffixRules() {
        assertTrue(ModuleRegistry.isPdf("/sdcard/Report.PDF"));
        assertTrue(ModuleRegistry.isPdfOrPpdf("/sdcard/Report.PDF"));
        assertTrue(ModuleRegistry.isPdfOrPpdf("a.PpDf"));
        // isPdf only looks at the last three letters, isPdfOrPpdf wants the dot
        assertTrue(ModuleRegistry.isPdf("notes_pdf"));
        assertFalse(ModuleRegistry.isPdfOrPpdf("notes_pdf"));
        assertFalse(ModuleRegistry.isPdfOrPpdf("a.xpdf"));
        assertFalse(ModuleRegistry.isPdf("a.pdf.bak"));
        assertFalse(ModuleRegistry.isPdfOrPpdf("a.pdf.bak"));
        assertFalse(ModuleRegistry.isPdfOrPpdf(""));
    }

    @Test
    public void markupToolsAreAnnotationTools() {
        String[] annotation = {"TextTool", "FileAttachmentTool", "FreeTextTypewriterTool", "FreeTextCalloutTool",
                "HighlightTool", "UnderlineTool", "SquigglyTool", "StrikeOutTool", "ReplaceTextTool",
                "InsertTextTool", "SquareTool", "CircleTool", "LineToolHandler", "ArrowToolHandler", "StampTool"};
        int markup = 0;
        for (String tool : annotation) {
            assertTrue(tool, ModuleRegistry.isAnnotationTool(tool));
            if (ModuleRegistry.isMarkupTool(tool)) {
                markup++;
            }
        }
        assertEquals(9, markup);
        for (String tool : new String[]{"InkTool", "highlighttool", "", null}) {
            assertFalse(String.valueOf(tool), ModuleRegistry.isAnnotationTool(tool));
            assertFalse(String.valueOf(tool), ModuleRegistry.isMarkupTool(tool));
        }
    }
}
