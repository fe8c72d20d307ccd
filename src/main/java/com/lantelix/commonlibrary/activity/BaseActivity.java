package com.lantelix.commonlibrary.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lantelix.commonlibrary.utils.CurrentActivityHolder;
import com.lantelix.commonlibrary.utils.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Base of the library's screens: the layout of getLayoutId, a title, a loading dialog, toasts and
 * fragments added over the content.
 */
public abstract class BaseActivity extends RxAppCompatActivity {
    private ProgressDialog loadingDialog;

    /** The content layout, or 0 when the screen builds its views in code. */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CurrentActivityHolder.getInstance().setActivity(this);
    }

    public void setToolbarTitle(String title) {
        setTitle(title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /** Shows the title bar with a back arrow. */
    public void initToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void setStatusBarBackground(int colorRes) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /** Shows the image file in the view. */
    protected void loadImage(ImageView photoView, String imagePath) {
        Glide.with(this).load(imagePath).into(photoView);
    }

    public void showLoading() {
        if (isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage("加载中...");
        }
        loadingDialog.show();
    }

    public void showLoading(String message) {
        showLoading();
        if (loadingDialog != null) {
            loadingDialog.setMessage(message);
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    public void launchActivity(Class<?> page, Bundle extras) {
        Intent intent = new Intent(this, page);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /** Opens the page for a result; action, data and type are set on the intent when given. */
    public void openActivityForResult(Class<?> page, int requestCode, Bundle extras, String action, Uri data, String type) {
        Intent intent = new Intent(this, page);
        if (extras != null) intent.putExtras(extras);
        if (action != null) intent.setAction(action);
        if (data != null || type != null) intent.setDataAndType(data, type);
        startActivityForResult(intent, requestCode);
    }

    public void addFragment(Fragment fragment, int containerId, String tag) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag)
                .addToBackStack(tag).commitAllowingStateLoss();
    }

    public void addFragment(Fragment fragment, int containerId, Bundle args, String tag) {
        fragment.setArguments(args);
        addFragment(fragment, containerId, tag);
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (CurrentActivityHolder.getInstance().getActivity() == this) {
            CurrentActivityHolder.getInstance().setActivity(null);
        }
        super.onDestroy();
    }
}
