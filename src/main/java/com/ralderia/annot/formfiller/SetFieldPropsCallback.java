package com.ralderia.annot.formfiller;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * Applies the selected form-field properties to the named annotation after the page operation
 * succeeds. Failure or a missing annotation leaves it untouched.
 */
class SetFieldPropsCallback implements ResultCallback<DM_Page, Void, Void> {
    /**
     * Reference to the {@link WidgetFormFiller.MessageHandler} that owns this callback.
     */
    final WidgetFormFiller.MessageHandler owner;

    /**
     * Name (NM) of the annotation whose form-field properties are being modified.
     */
    final String annotName;
    /**
     * Bitmask of fields to update: 1 item count, 2 font size, 4 rotation, 8 custom text.
     */
    final int flags;

    /**
     * Parameters containing the new values for the requested properties.
     */
    final AppParams params;

        SetFieldPropsCallback(WidgetFormFiller.MessageHandler owner, String annotName, int flags, AppParams params) {
            this.owner = owner;
            this.annotName = annotName;
            this.flags = flags;
            this.params = params;
        }

        @Override
        public void onResult(boolean success, final DM_Page page, Void data, Void userData) {
            if (success) {
                DM_Annot annot = page.getAnnot(annotName);
                if (annot == null)
                    return;

                // Each bit is tested on its own, so any mix applies; flags 5 sets item count and
                // rotation only. params must hold each value under the key equal to its bit. The
                // annotation must be an FF_Annot or the cast throws.
                if ((flags & 1) > 0) {
                    int count = (Integer) params.getValue(1);
                    ((FF_Annot) annot).setItemsCount(count);
                }

                if ((flags & 2) > 0) {
                    int fontSize = (Integer) params.getValue(2);
                    ((FF_Annot) annot).setFontSize(fontSize);
                }

                if ((flags & 4) > 0) {
                    int rotate = (Integer) params.getValue(4);
                    ((FF_Annot) annot).setRotate(rotate);
                }

                if ((flags & 8) > 0) {
                    // Key 8 must hold a Boolean; if it holds null, unboxing throws
                    // NullPointerException.
                    boolean isCustomText = (Boolean) params.getValue(8);
                    ((FF_Annot) annot).setAllowCustomText(isCustomText);
                }
            }
        }

        @Override
        public void onProgress(long value) {
        }
    }
