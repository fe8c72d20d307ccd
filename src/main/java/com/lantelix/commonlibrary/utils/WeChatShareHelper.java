/*
 * Shares images in two ways. shareImageToWeChat sends an image message straight to a WeChat chat
 * through the WeChat SDK. It goes ahead only when WeChat is installed, the API registers with a
 * high enough supported API level, and the device runs Android N or later. shareImage instead
 * opens the system share chooser with a content URI from FxFileProvider, and startChooser shows a
 * toast if no app can take the intent.
 */
package com.lantelix.commonlibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lantelix.commonlibrary.R;

import com.ralderia.app.plat.FxFileProvider;

import java.io.File;

public class WeChatShareHelper {
    /**
     * Replaced on each call to registerWxApi, which must run before sendReq.
     */
    IWXAPI wxApi;
    private final int retryLimit = 3;

    public WeChatShareHelper() {
    }

    /**
     * Nothing happens on older Android versions, for a missing file, or for a file that does not
     * decode as a bitmap. No result is reported back to the caller.
     */
    public void shareImageToWeChat(Context context, String imagePath) {
        if (AppUtils.isAppInstalled(context, "com.tencent.mm")) {
            if (registerWxApi(context)) {
                if (isNougatOrAbove()) {
                    File file = new File(imagePath);
                    if (!file.exists()) return;
                    WXImageObject wxImageObject = new WXImageObject();
                    wxImageObject.setImagePath(imagePath);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = wxImageObject;

                    Bitmap thumb = BitmapFactory.decodeFile(imagePath);
                    if (thumb == null) return;
                    // The thumbnail is scaled to 150x150 whatever the original aspect ratio is.
                    // The full-size bitmap is recycled right away, since only the scaled copy is
                    // needed from here on.
                    Bitmap bitmap = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                    thumb.recycle();

                    msg.thumbData = ImageUtils.compressBitmap(bitmap, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // A type prefix plus the current milliseconds makes a transaction id such as
                    // "img" followed by the timestamp.
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    // Sends to a chat session.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                }
            }
        }
    }


    public void shareImage(Context context, String imagePath, ShareCallback shareCallback) {
        Uri imageUri = Uri.parse(imagePath);
        File file = new File(imagePath);
        Uri imageUri2 = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= 22) {
            imageUri2 = FxFileProvider.getUriForFile(context.getApplicationContext(),
                    context.getApplicationContext().getPackageName() + ".fileprovider", file);
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri2);
        shareIntent.setType("image/*");
        startChooser(context, 3, shareIntent, null, shareCallback);
    }

    /**
     * shareType, shareSource and shareCallback are accepted here, but the chooser is started the
     * same way whatever their values are.
     */
    private void startChooser(Context context, int shareType, Intent shareIntent, Integer shareSource, ShareCallback shareCallback) {
        try {
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.fx_string_share)));
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.fm_no_app_share), Toast.LENGTH_SHORT).show();
        }
    }

    public boolean registerWxApi(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        // Registration counts as successful only when the installed WeChat reports a supported API
        // level at or above this threshold.
        if (wxApi.getWXAppSupportAPI() >= 654314752) {
            return true;
        }
        return false;
    }

    public boolean isNougatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * A null type gives just the timestamp.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }


    /**
     * No-op implementation for callers that need a ShareCallback but have nothing to do with it.
     * The interface declares no methods.
     */
    public static class EmptyShareCallback implements ShareCallback {
    }

    public interface ShareCallback {

    }
}
