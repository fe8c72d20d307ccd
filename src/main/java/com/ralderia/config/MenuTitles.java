/*
 * Turns a menu group index into its display title, looking each one up through AppResource by a
 * resource name paired with its R.string id.
 */
package com.ralderia.config;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;

/**
 * the application menu title
 */
public class MenuTitles {


    public static String getMenuGroupTitle(int groupIndex) {
        // Indexes with no case, such as 2, 3, 4, 9 or any negative value, leave this empty string
        // as the result, so callers get an empty title rather than an error.
        String str = "";
        switch (groupIndex) {
            case 1:
                str = AppResource.getString("rd_menu_file", R.string.rd_menu_file);
                break;
            case 6:
                str = AppResource.getString("fx_string_comment", R.string.fx_string_comment);
                break;
            case 7:
                str = AppResource.getString("menu_more_group_form", R.string.menu_more_group_form);
                break;
            case 5:
                str = AppResource.getString("menu_more_item_cert", R.string.menu_more_item_cert);
                break;
            case 8:
                str = AppResource.getString("connected_pdf_menu_group", R.string.connected_pdf_menu_group);
                break;
            case 10:
                str = AppResource.getString("menu_more_jsplugin_group", R.string.menu_more_jsplugin_group);
                break;
        }
        return str;
    }
}
