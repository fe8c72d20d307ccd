/*
 * Takes the first Back key press while the widget form filler is the active annotation handler: it
 * clears the current annotation, ends field editing and consumes the key instead of letting it
 * reach the activity.
 */
package com.ralderia.annot.formfiller;

import android.app.Activity;
import android.view.KeyEvent;

import com.ralderia.app.event.AppLifecycleAdapter;

class BackKeyHandler extends AppLifecycleAdapter {
        /**
         * Reference to the owning {@link FormFillerModule} instance.
         */
        final FormFillerModule owner;

        BackKeyHandler(FormFillerModule context) {
            owner = context;
        }

        @Override
        public boolean onKeyDown(final Activity activity, final int keyCode, final KeyEvent event) {
            // A repeat count of 0 limits this to the initial press, so held-key repeats fall
            // through and return false.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                // Any other active handler leaves Back unhandled.
                if (owner.reader.getToolManager().getCurrentAnnotHandler() == owner.formFiller) {
                    owner.docView.getDocument().setCurrentAnnot(null, true);
                    owner.formFiller.dismissEditing();
                    return true;
                }
            }
            return false;
        }
    }
