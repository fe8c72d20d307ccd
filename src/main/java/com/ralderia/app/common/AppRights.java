package com.ralderia.app.common;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * Class to check out the save location permissions. <br/>
 * Now the location permissions include the following types:<br/>
 * {@link SaveLocation#ONEDRIVE_FOR_BUSINESS} <br/>
 * {@link SaveLocation#SHAREPOINT} <br/>
 * {@link SaveLocation#BOX} <br/>
 * {@link SaveLocation#DROPBOX} <br/>
 * {@link SaveLocation#GOOGLE_DRIVE} <br/>
 * {@link SaveLocation#LOCAL} <br/>
 * {@link SaveLocation#OTHER} <br/>
 */
public class AppRights {

    /**
     * Save locations, each identified by a bit code.<br/>
     * {@link #isSaveLocationAllowed(SaveLocation)} decides which of them may be used,
     * {@link #isCloudSaveAllowed()} and {@link #isLocalSaveAllowed()} build on it.
     */
    public enum SaveLocation
    {
        /**
         * Each listed code is a single bit, so a combination such as 0x0003 matches no location.
         */
        ONEDRIVE_FOR_BUSINESS(0x0001),
        SHAREPOINT(0x0002),
        BOX(0x0004),
        DROPBOX(0x0008),
        GOOGLE_DRIVE(0x0010),
        LOCAL(0x0020),
        /**
         * The sign bit sets OTHER apart from the single-bit codes above.
         */
        OTHER(Integer.MIN_VALUE),
        ;
        
        private final int mCode;

        private SaveLocation(int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }

        /**
         * @return the location with the given code, or null if there is none.
         */
        public static SaveLocation fromCode(int code) {
            // The codes are distinct, so at most one location matches.
            for (int i = 0; i < values().length; i++) {
                if (values()[i].getCode() == code) {
                    return values()[i];
                }
            }
            // Reached for 0 and for any combined code, such as 0x0003.
            return null;
        }
    }

    /**
     * Check if the save location is allowed.
     * 
     * @param saveLocation
     *            the save location to check.
     * @return always true.
     */
    public boolean isSaveLocationAllowed(SaveLocation saveLocation) {
        // Every location, and a null argument, is allowed, so the local and cloud checks below
        // also return true.
        return true;
    }

    /**
     * Check if saving to the local location is allowed.
     * 
     * @return Save location result.
     */
    public boolean isLocalSaveAllowed() {
        return isSaveLocationAllowed(SaveLocation.LOCAL);
    }

    /**
     * Check if cloud saving is allowed, i.e. whether any one or more of the following is allowed:<br/>
     * {@link SaveLocation#ONEDRIVE_FOR_BUSINESS} <br/>
     * {@link SaveLocation#BOX} <br/>
     * {@link SaveLocation#DROPBOX} <br/>
     * {@link SaveLocation#GOOGLE_DRIVE} <br/>
     * 
     * @return Save result.
     */
    public boolean isCloudSaveAllowed() {
        // SHAREPOINT and OTHER are not part of this check; evaluation stops at the first allowed
        // location.
        return isSaveLocationAllowed(SaveLocation.ONEDRIVE_FOR_BUSINESS)
                || isSaveLocationAllowed(SaveLocation.BOX)
                || isSaveLocationAllowed(SaveLocation.DROPBOX)
                || isSaveLocationAllowed(SaveLocation.GOOGLE_DRIVE);
    }

    /** Display the Intune permission-denied prompt. */
    public void showIntuneDenyDialog() {
        final PermissionDialog dialog = new PermissionDialog(AppContext.getInstance().getMainActivity());
        dialog.setTitle(R.string.fx_string_warnning);
        dialog.getPromptView().setText(R.string.intune_permisson_deny_prompt);
        // With the input and cancel hidden, OK is the only control left visible.
        dialog.getInputEditText().setVisibility(View.GONE);
        dialog.getCancelButton().setVisibility(View.GONE);
        dialog.show();
        dialog.getOkButton().setOnClickListener(new DismissClickListener(this, dialog));
    }

}
