/*
 * Base class for the upload records, holding the shared rule that turns document names into usable
 * file names.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.util.StringUtil2;

public abstract class RecordBase {

    /**
     * Replaces / \ : " * ? < > | and a leading dot with underscores, e.g. ".a:b?.pdf" becomes
     * "_a_b_.pdf"; empty input is returned unchanged.
     */
    public static String sanitizeFileName(String input) {
        if (StringUtil2.isEmpty(input))
            return input;

        String output = input.replaceAll("[\\/\\\\\\\\\\:\\\"\\*\\?\\<\\>\\|]", "_");
        // A leading dot is replaced as well
        output = output.replaceAll("^\\.", "_");
        return output;
    }

}
