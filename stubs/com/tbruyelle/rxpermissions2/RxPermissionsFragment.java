// Stand-in for the rxpermissions2 library (not served): the headless fragment that receives the
// answer of the system permission dialog for RxPermissions.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import io.reactivex.ObservableEmitter;

public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;

    private String[] requested;
    private ObservableEmitter<Permission> emitter;

    void request(String[] all, String[] missing, ObservableEmitter<Permission> emitter) {
        this.requested = all;
        this.emitter = emitter;
        requestPermissions(missing, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || emitter == null) {
            return;
        }
        ObservableEmitter<Permission> out = emitter;
        emitter = null;
        for (String name : requested) {
            boolean granted = getActivity() != null
                    && getActivity().checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(name)) {
                    granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
            boolean rationale = !granted && shouldShowRequestPermissionRationale(name);
            out.onNext(new Permission(name, granted, rationale));
        }
        out.onComplete();
    }
}
