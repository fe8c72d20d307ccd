/*
 * Base screen for a file conversion page: it resolves the file the activity was opened with, then
 * takes the user through login and membership before the ConvertPresenter uploads the file.
 * Control runs checkPermissions → loadInputFile → checkAccountAndConvert, and onActivityResult
 * re-enters checkAccountAndConvert once login (request 61002) or membership (62002) succeeds. An
 * AccountReceiver, registered on the first pass, reacts to login, logout and user-center
 * broadcasts. It is unregistered on logout or in onDestroy. Subclasses supply the title, the
 * conversion type and convertFile.
 */
package com.calrilin.pdf365.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.calrilin.cloud.view.CloudDocView;
import com.lantelix.commonlibrary.constant.BundleKeys;
import com.calrilin.config.ConvertUrlProvider;
import com.calrilin.pdf365.presenter.ConvertPresenter;
import com.calrilin.sidebar.module.SidebarModule;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.fx.reader.accountmodule.constants.AccountConstants;
import com.lantelix.commonlibrary.base.Constants;
import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.utils.PermissionHelper;
import com.lantelix.commonlibrary.utils.StringUtils;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseConvertActivity extends Pdf365Activity {
    /**
     * Code passed to ConvertUrlProvider.getUrl to build the membership page URL in each VIP
     * navigation below.
     */
    String sourceCode = "wd";
    /** local path of the input file, and the conversion kind the service is asked for */
    protected String fileId;
    protected String fileKey;
    /** source code of the conversion page, by how the file came in */
    protected String convertType2;

    @Override
    public void readIntentExtras() {
        // Title and conversion type are read from the subclass once, here; fileKey must be
        // non-null because the receiver later calls fileKey.equals.
        title = getConvertTitle();
        url = "";
        fileId = "";
        fileKey = getConvertType();
        if (!StringUtils.isEmpty(url)) {
            //serviceurl，外链提供参数site
            url += AppContext.getInstance().getChannel(this);
            serviceUrl = url;
        }
        setupWebView(false);
    }

    /**
     * Both module lookups are null-checked, so a missing sidebar or cloud module is skipped; a
     * module found under either name must be of the cast type or a ClassCastException follows.
     */
    private void refreshAccountViews() {
        //刷新登录账号的侧边栏
        if (AppFoxitAccount.getInstance() != null) {
            AppFoxitAccount.getInstance().updateAccountView();
        }
        //刷新侧边栏状态
        AppModule left = AppContext.getInstance().getModuleByName("foxitsidebar");
        if (left != null) {
            (((SidebarModule) left)).onAccountChanged();
        }
        AppModule cloud = AppContext.getInstance().getModuleByName("foxitCloud");
        if (cloud != null) {
            (((CloudDocView) cloud)).refresh();
        }
    }

    @Override
    protected void checkPermissions() {
        // Only WRITE_EXTERNAL_STORAGE is requested and only onGranted is overridden, so
        // loadInputFile runs just after the grant.
        PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                loadInputFile();
            }
        }, "APP运行权限", "拒绝授权后云帆PDF编辑器将无法使用文件读写功能，请允许授权", "拒绝授权后云帆PDF编辑器将无法使用文件读写功能，请到权限管理打开文件读写权限", Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    public void loadInputFile() {
        showLoading();
        BaseConvertActivity activity = this;
        // Resolves the intent's URI to a path on an io thread and delivers it on the main thread.
        // An empty path is emitted as an error, handled by ConvertErrorHandler built with this
        // activity, so the success handler only sees a non-empty path.
        Flowable.<String>create(emitter -> {
            String filePath = FileUtils.getPathFromUri(getIntent().getData());
            if (StringUtils.isEmpty(filePath)) {
                emitter.onError(new Exception());
            } else {
                emitter.onNext(filePath);
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            // fileId must be set before checkAccountAndConvert, which passes it to convertFile and
            // upload.
            fileId = s;
            //判断选择好文件之后  登录 会员的判断流程
            checkAccountAndConvert();
            hideLoading();
        }, new ConvertErrorHandler(activity));
    }

    /**
     * Called again from onActivityResult after each successful login or membership step, so
     * convertFile runs on every pass; registerAccountReceiver guards itself against double
     * registration.
     */
    public void checkAccountAndConvert() {
        //设置文件路径
        convertFile(getIntent().getAction(), fileId);
        //注册账户变化的广播接收者
        registerAccountReceiver();
        Logger.log("ssssfef");
        // Login comes first, using request code 61002 so onActivityResult can resume; a logged-in
        // non-member goes to the membership page; only a member with a non-empty fileId reaches
        // upload.
        if (!AccountManager.getInstance().isLoggedIn()) {
            //登录
            Bundle bundle_ac = new Bundle();
            bundle_ac.putString(AccountConstants.KEY_FROM_ACTION, AccountConstants.ACTION_LOGIN);
            AccountManager.getInstance().navigate(this, 61002, "/accountmodule/accountactivity", bundle_ac);

        } else {
            if (!AccountManager.getInstance().isVip()) {//未开通会员
                //打开会员
                Bundle bundle = new Bundle();
                bundle.putString(Constants.KEY_TITLE, "开通会员");
                bundle.putString(Constants.KEY_URL, ConvertUrlProvider.getUrl(sourceCode));
                bundle.putString(AccountConstants.KEY_FROM_ACTION, AccountConstants.ACTION_LOGIN);
                // This navigation passes no request code, unlike the 62002 ones in
                // onActivityResult and navigateToVip.
                AccountManager.getInstance().navigate(this, "/accountmodule/vipactivity", bundle);
            } else {
                if (!StringUtils.isEmpty(fileId)) {
                    ((ConvertPresenter) presenter).upload(fileId, fileKey);
                } else {
                    // An empty fileId means no path was resolved, so the user is asked to pick a
                    // file in the page instead.
                    showToast("文件解析异常,请尝试在页面内选取文件进行转换");
                    ((ConvertPresenter) presenter).chooseFile(this, false);
                }

            }
        }
    }

    /**
     * A null receiver means nothing is registered; both unregister paths check for null first and
     * reset it to null, so logout and onDestroy never unregister twice.
     */
    IntentFilter intentFilter;
    AccountReceiver receiver;

    private void registerAccountReceiver() {
        if (receiver == null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction(AccountConstants.ACTION_LOGIN);
            intentFilter.addAction(AccountConstants.ACTION_LOGOUT);
            intentFilter.addAction(AccountConstants.ACTION_USER_CENTER);
            receiver = new AccountReceiver();
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        }
    }

    class AccountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.log("action" + action);
            if (AccountConstants.ACTION_LOGIN.equals(action)) {// 登录
                // Each handled login or user-center broadcast is dropped when
                // StringUtil2.isFastDoubleClick() returns true.
                if (StringUtil2.isFastDoubleClick()) return;
                refreshAccountViews();

                // After login the user is sent straight to the membership page with the same
                // code-based URL as in checkAccountAndConvert.
                Bundle bundle = new Bundle();
                bundle.putString(Constants.KEY_TITLE, "开通会员");
                bundle.putString(Constants.KEY_URL, ConvertUrlProvider.getUrl(sourceCode));
                bundle.putString(AccountConstants.KEY_FROM_ACTION, AccountConstants.ACTION_LOGIN);
                AccountManager.getInstance().navigate(BaseConvertActivity.this, "/accountmodule/vipactivity", bundle);

            } else if (AccountConstants.ACTION_USER_CENTER.equals(action)) {
                if (StringUtil2.isFastDoubleClick()) return;
                refreshAccountViews();
                Bundle bundle = new Bundle();
                bundle.putString(Constants.KEY_TITLE, title);
                bundle.putString(Constants.KEY_URL, url);
                bundle.putString(AccountConstants.KEY_FROM_ACTION, AccountConstants.ACTION_USER_CENTER);
                // For any conversion type other than PDF2OTHER, the path and type are added to the
                // bundle; with fileKey PDF2OTHER only title, url and the action go to
                // Pdf365Activity.
                if (!fileKey.equals("PDF2OTHER")) {
                    bundle.putString(BundleKeys.FILE_PATH, fileId);
                    //字符串标记文件类型
                    bundle.putString(BundleKeys.FILE_TYPE, fileKey);
                }
                launchActivity(Pdf365Activity.class, bundle);
            } else if (AccountConstants.ACTION_LOGOUT.equals(action)) {//退出登录
                refreshAccountViews();
                // Unregistered here, before finish, and set to null so onDestroy skips it.
                if (receiver != null) {
                    LocalBroadcastManager.getInstance(BaseConvertActivity.this).unregisterReceiver(receiver);
                    receiver = null;
                }
                finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result codes 61200 and 62200 count as success for the login and membership requests; any
        // other code shows the login or membership dialog. E.g. 61200 for a non-member opens the
        // membership page with 62002, and for a member re-runs checkAccountAndConvert up to
        // upload.
        if (requestCode == 61002) {// 登录
            if (resultCode == 61200) {
                //登录成功
                if (AppContext.getInstance().getReaderContext().getMainFrame() != null) {
                    AppContext.getInstance().getReaderContext().getMainFrame().refreshState();
                }
                if (!AccountManager.getInstance().isVip()) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.KEY_TITLE, "开通会员");
                    bundle.putString(Constants.KEY_URL, ConvertUrlProvider.getUrl(sourceCode));
                    AccountManager.getInstance().navigate(this, 62002, "/accountmodule/vipactivity", bundle);
                } else {
                    checkAccountAndConvert();
                }
            } else {
                //登录失败
                showLoginDialog();
            }

        } else if (requestCode == 62002) {//开通会员
            if (resultCode == 62200) {

                //开通会员成功
                if (AppContext.getInstance().getReaderContext().getMainFrame() != null) {
                    AppContext.getInstance().getReaderContext().getMainFrame().refreshState();
                }
                // Even after result 62200 membership is checked again; a user who is still not a
                // member gets the membership dialog instead of a conversion.
                if (!AccountManager.getInstance().isVip()) {//未开通会员
                    showVipDialog();
                } else {
                    //前往转换
                    checkAccountAndConvert();
                }
            } else {
                //开通会员失败
                showVipDialog();
            }
        }

    }

    /**
     * Both dialogs here block cancel by outside touch, so the user must choose: OK navigates with
     * a request code that the onActivityResult branches handle, and Cancel finishes the activity.
     */
    public void showLoginDialog() {
        CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setTitleText("登录");
        dialog.setContentText("登录后才能进行文档转换?");
        dialog.setOkText("前往登录");
        dialog.setCancelText("退出");
        dialog.setCancelButtonVisible(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOkCallback(new CommonAlertDialog.OkClickCallback() {
            @Override
            public void onOkClick() {
                navigateToLogin(dialog);
            }
        });
        dialog.setCancelCallback(new CommonAlertDialog.CancelClickCallback() {
            @Override
            public void onCancelClick() {
                dismissAndFinish(dialog);
            }

        });
        dialog.show();
    }

    /**
     * Uses the navigate overload without a bundle, so no KEY_FROM_ACTION is sent, unlike the login
     * navigation in checkAccountAndConvert.
     */
    private void navigateToLogin(CommonAlertDialog dialog) {
        dialog.dismiss();
        AccountManager.getInstance().navigate(this, 61002, "/accountmodule/accountactivity");
    }

    public void showVipDialog() {
        CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setTitleText("开通会员");
        dialog.setContentText("开通会员后才能进行文档转换?");
        dialog.setOkText("开通会员");
        dialog.setCancelText("退出");
        dialog.setCancelButtonVisible(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOkCallback(new CommonAlertDialog.OkClickCallback() {
            @Override
            public void onOkClick() {
                navigateToVip(dialog);
            }
        });
        dialog.setCancelCallback(new CommonAlertDialog.CancelClickCallback() {
            @Override
            public void onCancelClick() {
                dismissAndFinish(dialog);
            }

        });
        dialog.show();
    }

    /**
     * Reuses request code 62002 so the result reaches the membership branch of onActivityResult
     * again.
     */
    private void navigateToVip(CommonAlertDialog dialog) {
        dialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.KEY_TITLE, "开通会员");
        bundle.putString(Constants.KEY_URL, ConvertUrlProvider.getUrl(sourceCode));
        AccountManager.getInstance().navigate(this, 62002, "/accountmodule/vipactivity", bundle);
    }

    private void dismissAndFinish(CommonAlertDialog dialog) {
        dialog.dismiss();
        finish();
    }

    /**
     * Called on every pass of checkAccountAndConvert with the intent action and fileId, which
     * stays an empty string when no path was resolved.
     */
    public abstract void convertFile(String action, String filePath);

    public abstract String getConvertTitle();

    /**
     * Stored in fileKey and sent to upload; it must not return null, and the value PDF2OTHER
     * changes what the user-center broadcast passes on.
     */
    public abstract String getConvertType();

    /** The input file could not be read: go on, and the page lets the user pick the file. */
    public void startConversion() {
        // Hides the loading indicator that loadInputFile showed, before the account checks run.
        hideLoading();
        checkAccountAndConvert();
    }

    /**
     * It has only an OK button, which just dismisses the dialog; the activity stays open.
     */
    public void showErrorDialog() {
        CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setTitleText("文件解析异常");
        dialog.setContentText("请尝试在页面内选取文件进行转换");
        dialog.setCancelButtonVisible(false);
        dialog.setOkCallback(dialog::dismiss);
        dialog.show();
    }

    /** Permission granted: read the file the app was opened with. */
    public void startConvert() {
        loadInputFile();
    }
}
