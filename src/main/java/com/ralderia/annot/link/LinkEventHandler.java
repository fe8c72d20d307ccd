/*
 * Acts on a visible link event by its tag. Tag 1 jumps to a page position in the document view.
 * Tag 2 opens a URI as a mail or web link. Tags 3 and 4 open a file named relative to the current
 * document's folder: PDF, PPDF and OFD files reopen in the reader, and other files go to
 * MediaUtil. Other tags do nothing.
 */
package com.ralderia.annot.link;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ShareUtil;
import com.ralderia.app.util.MediaUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

import java.io.File;
import java.io.IOException;

class LinkEventHandler implements DM_Event.EventListener {
    final LinkAnnotHandler handler;

    LinkEventHandler(LinkAnnotHandler linkAnnotHandler) {
        this.handler = linkAnnotHandler;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int i, DM_Page page) {
        LA_Event linkEvent = (LA_Event) event;
        if (linkEvent.isVisible()) {
            switch (linkEvent.mTag) {
                case 1:
                    this.handler.docView.gotoPage(linkEvent.getDestPage(), linkEvent.getDestX(), linkEvent.getDestY(), true);
                    return;
                case 2:
                    String destUri = linkEvent.getDestUri();
                    // Lowercased only for the test, so "MAILTO:" also matches, while destUri is
                    // passed on unchanged.
                    if (destUri.toLowerCase().startsWith("mailto:")) {
                        ShareUtil.sendMail(this.handler.reader.getMainFrame().getActivity(), destUri, 410);
                        return;
                    } else {
                        StringUtil2.openUrl(this.handler.reader.getMainFrame().getActivity(), destUri);
                        return;
                    }
                case 3:
                case 4:
                    String destUri2 = linkEvent.getDestUri();
                    String str = this.handler.docView.getDocument().getFileDescriptor().filePath;
                    // Needs a slash past index 0; a path with no folder part, or with only a
                    // leading slash, does nothing.
                    if (str != null && str.lastIndexOf("/") > 0) {
                        // Resolve the link target relative to the current document's folder.
                        File folder = new File(str.substring(0, str.lastIndexOf("/") + 1));
                        // Example: document "/docs/a.pdf" and target "b.ofd" give "/docs/b.ofd",
                        // which then opens in the reader.
                        str = str.substring(0, str.lastIndexOf("/") + 1) + destUri2;
                        File file = new File(str);
                        // Canonical paths resolve "..", so a target such as "../x.pdf" lands
                        // outside the folder and shows the alert.
                        if (!isInsideFolder(folder, file) || !file.exists() || !file.isFile()) {
                            StringUtil2.showAlert(this.handler.reader.getMainFrame().getActivity(), AppResource.getString("annot_link_alert_title", R.string.fx_string_information), AppResource.getString("annot_link_alert_prompt", R.string.annot_link_alert_prompt), 1, null);
                            return;
                        } else if (str.length() <= 4) {
                            MediaUtil.openFile(this.handler.reader.getMainFrame().getActivity(), str);
                            return;
                        } else {
                            String substring = str.substring(str.length() - 4);
                            // The ".ppdf" test starts five characters from the end; a length above
                            // four keeps that offset at zero or more.
                            if (substring.equalsIgnoreCase(".pdf") || str.regionMatches(true, str.length() - 5, ".ppdf", 0, 5) || substring.equalsIgnoreCase(".ofd")) {
                                this.handler.reader.openDocumentByPath(str);
                                return;
                            } else {
                                MediaUtil.openFile(this.handler.reader.getMainFrame().getActivity(), str);
                                return;
                            }
                        }
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    }

    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            // The trailing separator keeps a sibling such as "/docs2" from counting as inside
            // "/docs".
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }
}
