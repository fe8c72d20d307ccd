/*
 * Support-library dialog fragment in which each overridden lifecycle callback only forwards to a
 * matching hook method, and each hook calls the framework's own implementation. Subclasses change
 * behavior by overriding hooks such as superOnCreate or createView rather than the callbacks
 * themselves. The framework expects these callbacks to reach their super versions. An overriding
 * hook therefore has to call its base version, or the default work is skipped.
 */
package com.ralderia.app.plat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public class FxDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        superOnCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        superOnActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        superOnPause();
    }

    @Override
    public void onResume() {
        superOnResume();
    }

    @Override
    public void onDestroy() {
        superOnDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        superOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from createView, which by default returns whatever the base
        // DialogFragment produces; override createView to supply a layout.
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Dialog creation goes through createDialog, whose default returns the base class's
        // dialog.
        return createDialog(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        superOnAttach(activity);
    }

    @Override
    public void onDetach() {
        superOnDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        superOnSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        superOnCreateOptionsMenu(menu, inflater);
    }

    /**
     * An override of this hook must still call it, because it is the only path from the callback
     * above to the framework onCreate.
     */
    protected void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void superOnActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected void superOnPause() {
        super.onPause();
    }

    protected void superOnResume() {
        super.onResume();
    }

    protected void superOnDestroy() {
        super.onDestroy();
    }

    protected void superOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public Dialog createDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public void superOnAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void superOnDetach() {
        super.onDetach();
    }

    /**
     * A subclass that overrides this without calling it loses the state the base DialogFragment
     * saves for its dialog.
     */
    public void superOnSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void superOnCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
}
