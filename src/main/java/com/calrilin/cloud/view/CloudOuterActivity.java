/*
 * Entry activity for files handed in from other apps. It marks the activity with fromOuter = true
 * before base setup runs, and UploadCallback later checks that flag. It logs one analytics event
 * for a VIEW intent and another for a SEND intent; any other action logs nothing.
 */
package com.calrilin.cloud.view;

import android.content.Intent;
import android.os.Bundle;

import com.ralderia.app.frame.AppActivity;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

public class CloudOuterActivity extends AppActivity {
    @Override
    protected void superOnCreate(Bundle savedInstanceState) {
        this.fromOuter = true;
        if(Intent.ACTION_VIEW.equals(this.getIntent().getAction())){
            UmengAnalytics.getInstance().onEvent("New_Chooseotherapplicationstoopen_Allfiles_Click_UploadtoFoxitCloudDocument");
        }else if(Intent.ACTION_SEND.equals(this.getIntent().getAction())){
            UmengAnalytics.getInstance().onEvent("New_SystemSharePopup_AllFiles_Click_SendtoFoxitCloudDocument");
        }

        // Runs after fromOuter is set, so the base activity's setup already sees the flag.
        super.superOnCreate(savedInstanceState);
    }
}
