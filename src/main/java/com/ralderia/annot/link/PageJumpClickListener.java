/*
 * Opens a thumbnail picker under the page field. It starts at the typed page when that is a
 * 1-based number within the document, otherwise at the page the link is on. In a 10-page document
 * "7" gives index 6, while "0", "12" or "x" keep the link's page.
 */
package com.ralderia.annot.link;

import android.view.View;
import android.widget.EditText;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.PageView;

class PageJumpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        int pageIndex = page.getPageIndex();
        String pageText = pageField.getText().toString();

        if (!StringUtil2.isEmpty(pageText)) {
            int number;
            try {
                number = Integer.parseInt(pageText);
            } catch (NumberFormatException e) {
                // Non-numeric text becomes 0, which the range check below rejects.
                number = 0;
            }
            int pageCount = AppContext.getInstance().getReaderContext().getDocView().getDocument().getPageCount();

            if (number > 0 && number <= pageCount) {
                pageIndex = number - 1;
            }
        }

        new ThumbnailPicker(pageIndex).show(pageField);
    }

    PageJumpClickListener(LinkTool tool, PageView page, EditText pageField) {
        owner = tool;
        this.page = page;
        this.pageField = pageField;
    }

    final LinkTool owner;
    final PageView page;
    final EditText pageField;
}
