/*
 * Platform fragment that routes every lifecycle callback through a hook method, including start,
 * stop, and view creation and teardown, and each hook calls the framework implementation.
 * Subclasses override the hooks, for example superOnStart or createView, and leave the callbacks
 * fixed. An overriding hook that does not call its base version skips the framework work. For
 * callbacks such as onCreate, onStart, onResume or onDestroy, the framework then detects the
 * missing super call and throws.
 */
package com.ralderia.app.plat;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public class FxFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        superOnCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        superOnActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        superOnStart();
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
    public void onStop() {
        superOnStop();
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
        // createView's default returns the base Fragment's result, which is null, so without an
        // override the fragment has no view.
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        superOnViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        superOnDestroyView();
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
     * An override must call through to this hook, since the callback above reaches the framework
     * onCreate only from here.
     */
    protected void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void superOnActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Unlike the protected hooks such as superOnPause, this one is public, so classes outside the
     * hierarchy can call it as well.
     */
    public void superOnStart() {
        super.onStart();
    }

    protected void superOnPause() {
        super.onPause();
    }

    protected void superOnResume() {
        super.onResume();
    }

    protected void superOnStop() {
        super.onStop();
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

    public void superOnViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * View teardown reaches the framework only through this hook, so an override must call it as
     * well as releasing its own view state.
     */
    public void superOnDestroyView() {
        super.onDestroyView();
    }

    public void superOnAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void superOnDetach() {
        super.onDetach();
    }

    public void superOnSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void superOnCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
}
