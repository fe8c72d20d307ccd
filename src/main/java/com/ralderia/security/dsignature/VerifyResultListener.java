/*
 * Turns the result of a signature verification event into UI and a cached verify state for the
 * annotation's box. The integer in event slot 2 selects the path: missing, -2 or 12 show an error
 * toast and cache state 3; 100 or 101 open a dialog listing eleven string values from the
 * AppParams in slot 100; any other value builds a text dialog of validity and certificate details.
 * On that last path 0, 1 and 2 cache state 1 and all others cache state 2. Slot 3 holds a String
 * for code 12 but a CertDetail otherwise.
 */
package com.ralderia.security.dsignature;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ThemeUtil;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.security.cert.detail.CertDetail;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;

class VerifyResultListener implements DM_Event.EventListener {

    final SignController host;
    final ProgressDialog progressDialog;
    final int pageIndex;
    /**
     * The annotation whose bounding box, together with pageIndex, keys the signature cache entry
     * updated for this result.
     */
    final DM_Annot annot;
    

    VerifyResultListener(SignController host,ProgressDialog progressDialog,int pageIndex,DM_Annot annot){
        this.host = host;
        this.progressDialog = progressDialog;
        this.pageIndex = pageIndex;
        this.annot = annot;
    }
    
    @Override
    public void onEvent(DM_Event e, boolean isResult, int error, DM_Page page) {
        // Dismissed before any branch, so the spinner closes even when the result is missing.
        progressDialog.dismiss();
        // Slot 2 carries the verification code as an Integer; a value of another type would make
        // the cast below throw.
        Object objResult = e.mDatas.getValue(2);
        if ( objResult == null ){
            AppContext.getInstance().getToastManager().show(host.context.getResources().getString(AppResource.getIdentifier(AppResource.R2.string, "rv_security_dsg_verify_error",R.string.rv_security_dsg_verify_error)));
            AppContext.getInstance().getSignatureCache().setVerifyState(host.reader.getDocView().getDocument(), pageIndex, annot.getBBox().toRectF(), 3);
            return;
        }
        
        int verifyResult = Integer.class.cast(objResult);
        if (verifyResult == -2) {
            AppContext.getInstance().getToastManager().show(host.context.getResources().getString(AppResource.getIdentifier(AppResource.R2.string, "rv_security_dsg_verify_error",R.string.rv_security_dsg_verify_error)));
            AppContext.getInstance().getSignatureCache().setVerifyState(host.reader.getDocView().getDocument(), pageIndex, annot.getBBox().toRectF(), 3);
        }
        else if ( verifyResult == 12 ) {
            // For code 12 slot 3 is read as a String, unlike the default path where it is a
            // CertDetail; both branches below show the same error toast, so the string does not
            // change what the user sees.
            String errorString = String.class.cast(e.mDatas.getValue(3));
            if (  errorString != null ) {
                AppContext.getInstance().getToastManager().show(host.context.getResources().getString(AppResource.getIdentifier(AppResource.R2.string, "rv_security_dsg_verify_error",R.string.rv_security_dsg_verify_error)));
            }
            else{
                AppContext.getInstance().getToastManager().show(host.context.getResources().getString(AppResource.getIdentifier(AppResource.R2.string, "rv_security_dsg_verify_error",R.string.rv_security_dsg_verify_error)));
            }
            AppContext.getInstance().getSignatureCache().setVerifyState(host.reader.getDocView().getDocument(), pageIndex, annot.getBBox().toRectF(), 3);
        }
        // results 100 and 101 are shown in the GM seal verification dialog
        else if( verifyResult == 100 ||verifyResult == 101  ){
            // This path writes no verify state to the signature cache, unlike every other branch.
            View decView = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._60300_guomi_verify_result, null);
            UIMatchDialog dialog = new UIMatchDialog(AppContext.getInstance().getMainActivity(), false, true);
            dialog.setBackButtonVisibility(View.GONE);
            
            dialog.setTitle(AppResource.getString("", R.string.guomi_verify_caption));
            dialog.setButtonFlags(MatchDialog.DIALOG_OK);
            dialog.setContentView(decView);
            dialog.show();
            // The listener is attached after show(), and it dismisses the dialog when a result
            // arrives.
            dialog.setListener(new MatchDialogListener(this,dialog));
            
            AppParams guomiVerifyResult = AppParams.class.cast(e.mDatas.getValue(100));
            // Without an AppParams in slot 100 the dialog still opens, with no values set in its
            // text views by this code.
            if ( guomiVerifyResult != null ){
                // Values 1 to 11 map in order to the eleven text views below: stamp flag, vender
                // flag, version, stamp type, stamp name, certificate info, make, start and end
                // dates, maker and signature algorithm.
                String stampFlag = String.class.cast(guomiVerifyResult.getValue(1));
                String venderFalg = String.class.cast(guomiVerifyResult.getValue(2));
                String version = String.class.cast(guomiVerifyResult.getValue(3));
                String stampType = String.class.cast(guomiVerifyResult.getValue(4));
                String stampName = String.class.cast(guomiVerifyResult.getValue(5));
                String certInfo = String.class.cast(guomiVerifyResult.getValue(6));
                String certMakeData = String.class.cast(guomiVerifyResult.getValue(7));
                String certStartDate = String.class.cast(guomiVerifyResult.getValue(8));
                String certEndDate = String.class.cast(guomiVerifyResult.getValue(9));
                String certMaker = String.class.cast(guomiVerifyResult.getValue(10));
                String signAlgorithm = String.class.cast(guomiVerifyResult.getValue(11));
                TextView stampFlagText = (TextView)decView.findViewById(R.id.guomi_verify_stamp_flag_value);
                TextView venderFlagText = (TextView)decView.findViewById(R.id.guomi_verify_vender_falg_value);
                TextView versionText = (TextView)decView.findViewById(R.id.guomi_verify_version_value);
                TextView stampTypeText = (TextView)decView.findViewById(R.id.guomi_verify_stamp_type_value);
                TextView stampNameText = (TextView)decView.findViewById(R.id.guomi_verify_stamp_name_value);
                TextView certInfoText = (TextView)decView.findViewById(R.id.guomi_verify_cert_info_value);
                TextView certMakeDataText = (TextView)decView.findViewById(R.id.guomi_verify_cert_make_date_value);
                TextView certStartDateText = (TextView)decView.findViewById(R.id.guomi_verify_cert_start_date_value);
                TextView certEndDateText = (TextView)decView.findViewById(R.id.guomi_verify_cert_end_date_value);
                TextView certMakerText = (TextView)decView.findViewById(R.id.guomi_verify_cert_maker_value);
                TextView signAlgorithmText = (TextView)decView.findViewById(R.id.guomi_verify_sign_algorithm_value);
                stampFlagText.setText(stampFlag);
                venderFlagText.setText(venderFalg);
                versionText.setText(version);
                stampTypeText.setText(stampType);
                stampNameText.setText(stampName);
                certInfoText.setText(certInfo);
                certMakeDataText.setText(certMakeData);
                certStartDateText.setText(certStartDate);
                certEndDateText.setText(certEndDate);
                certMakerText.setText(certMaker);
                signAlgorithmText.setText(signAlgorithm);
            }
           
        }else{
            // The dialog is built on the main frame's activity and sized to the app's dialog width
            // with wrapped height.
            Activity _act = host.reader.getMainFrame().getActivity();
            Dialog dialog = new Dialog(_act,ThemeUtil.getDialogTheme());
            String showText = "";
            View decView = View.inflate(_act, R.layout._30500_rv_security_dsg_verify, null);
            dialog.setContentView(decView, new ViewGroup.LayoutParams(
                AppContext.getInstance().getAppDisplay().getDialogWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView tvResult = (TextView)decView.findViewById(R.id.rv_security_dsg_verify_result);
            
            
            // Codes 0 and 1 both read as valid and 2 as the perm message, all caching state 1;
            // every other code, such as 3, is shown invalid and cached as state 2.
            switch(verifyResult) {
                case 0:
                case 1:
                    showText = _act.getString(AppResource.getIdentifier(AppResource.R2.string, "rv_security_dsg_verify_valid",R.string.rv_security_dsg_verify_valid))+"\n";
                    AppContext.getInstance().getSignatureCache().setVerifyState(host.reader.getDocView().getDocument(), pageIndex, annot.getBBox().toRectF(), 1);
                    break;
                case 2:
                    showText = _act.getString(AppResource.getIdentifier(AppResource.R2.string, "rv_security_dsg_verify_perm",R.string.rv_security_dsg_verify_perm)) + "\n";
                    AppContext.getInstance().getSignatureCache().setVerifyState(host.reader.getDocView().getDocument(), pageIndex, annot.getBBox().toRectF(), 1);
                    break;
                default:
                    showText = _act.getString(AppResource.getIdentifier(AppResource.R2.string, "rv_security_dsg_verify_invalid",R.string.rv_security_dsg_verify_invalid))+"\n";
                    AppContext.getInstance().getSignatureCache().setVerifyState(host.reader.getDocView().getDocument(), pageIndex, annot.getBBox().toRectF(), 2);
                    break;
            }
            
            // Certificate details are appended only when slot 3 holds a value; it is cast to
            // CertDetail, so a different type there would throw.
            Object objCert = e.mDatas.getValue(3);
            if ( objCert != null ){
                CertDetail certInfo = CertDetail.class.cast(objCert);
                
                showText += _act.getString(AppResource.getIdentifier(AppResource.R2.string, "rv_security_dsg_cert_publisher",R.string.rv_security_dsg_cert_publisher))+certInfo.issuer+"\n";
                showText += _act.getString(AppResource.getIdentifier(AppResource.R2.string, "rv_security_dsg_cert_serialNumber",R.string.rv_security_dsg_cert_serialNumber))+"\n";
                showText += certInfo.serialNumber+"\n";
                showText += _act.getString(AppResource.getIdentifier(AppResource.R2.string, "rv_security_dsg_cert_emailAddress",R.string.rv_security_dsg_cert_emailAddress))+"\n";
                showText += certInfo.email+"\n";
                showText += _act.getString(AppResource.getIdentifier(AppResource.R2.string, "rv_security_dsg_cert_validityStarts",R.string.rv_security_dsg_cert_validityStarts))+certInfo.validFrom+"\n";
                showText += _act.getString(AppResource.getIdentifier(AppResource.R2.string, "rv_security_dsg_cert_validityEnds",R.string.rv_security_dsg_cert_validityEnds))+certInfo.validTo+"\n";
                // The status text comes from a resource id held in the CertDetail, so statusResId
                // must name a valid string resource.
                String statusText = _act.getString(AppResource.getIdentifier(AppResource.R2.string, "rv_security_dsg_cert_status",R.string.rv_security_dsg_cert_status))+_act.getString(certInfo.statusResId);
                showText += statusText+"\n";
                // Slot 4 holds the signing time as a string, formatted by AnnotUtil.formatDate;
                // when it is absent the line is left out.
                Object signTimeObj = e.mDatas.getValue(4);
                if (signTimeObj != null) {
                    showText += _act.getString(AppResource.getIdentifier(AppResource.R2.string, "rv_security_dsg_cert_signedTime",R.string.rv_security_dsg_cert_signedTime))+
                            AnnotUtil.formatDate(String.class.cast(e.mDatas.getValue(4)))
                            +"\n";
                }
            }
            // Example: code 2 with a certificate and no sign time yields the perm line, then
            // issuer, serial number, email, validity start and end, and status lines.
            tvResult.setText(showText);
            dialog.setCanceledOnTouchOutside(true);
            // Showing goes through the activity's runOnUiThread, which runs the show on the UI
            // thread whichever thread delivers this event.
            _act.runOnUiThread(new ShowDialogRunnable(this,dialog));
        }

    }

}
