/*
 * Drives the editor's merge prompt. Confirm copies a bundled merge.pdf asset into the open
 * document's folder, flattens the whole document and hands the result to FlattenResultCallback.
 * Upgrade shows visitor tips to VIP accounts and opens the membership page for everyone else.
 * Cancel removes temporary files, then saves and exits. Confirm and upgrade both ignore rapid
 * repeat taps.
 */
package com.ralderia.module.editor;

import android.os.Bundle;

import com.calrilin.tools.dialog.CommentDialog;
import com.calrilin.config.ConvertUrlProvider;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.app.util.FileUtils;
import com.fx.arouterbase.accountmodule.AccountManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class MergePromptListener implements CommentDialog.OnActionListener {
   final EditModule editor;

   MergePromptListener(EditModule editor) {
      this.editor = editor;
   }

   @Override
   public void onConfirm() {
      if (!StringUtil2.isFastDoubleClick()) {
         editor.mergeDialog.dismiss();
         String displayFilePath = AppContext.getInstance().getReaderContext().getDocView().getDocument().getDisplayFilePath();
         // workDir keeps its trailing slash, so "/sd/Docs/a.pdf" gives "/sd/Docs/" and file names
         // can be appended directly.
         this.editor.workDir = displayFilePath.substring(0, displayFilePath.lastIndexOf("/") + 1);
         // merged records whether the copy succeeded; the flatten below runs either way.
         this.editor.merged = copyAsset("merge.pdf", this.editor.workDir + "merge.pdf");
         // Without a flatten module the prompt is still dismissed, but nothing else happens.
         if (this.editor.flattenModule != null) {
            this.editor.flattenModule.setFlattenAll(true);
            this.editor.flattenModule.flatten();
            this.editor.flattenModule.setFlattenCallback(new FlattenResultCallback(this, displayFilePath));
         }
      }
   }

   @Override
   public void onUpgrade() {
      if (!StringUtil2.isFastDoubleClick()) {
         if (AccountManager.getInstance().isVip()) {
            editor.mergeDialog.dismiss();
            this.editor.showVisitorTips();
         } else {
            Bundle bundle = new Bundle();
            bundle.putString(com.lantelix.commonlibrary.constant.BundleKeys.KEY_TITLE, "开通会员");
            bundle.putString(com.lantelix.commonlibrary.constant.BundleKeys.KEY_URL, ConvertUrlProvider.getUrl("adrt"));
            AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 62000,
                    "/accountmodule/vipactivity", bundle);
         }
      }
   }

   @Override
   public void onCancel() {
      this.editor.mergeDialog.dismiss();
      this.editor.deleteTempFiles();
      this.editor.saveAndExit();
   }

   /** Copies the named asset to dst; false when the asset is missing or the copy fails. */
   static boolean copyAsset(String asset, String dst) {
      // try-with-resources closes both streams whether the copy ends or throws. Each pass writes
      // only the bytes just read, so a 20000-byte asset is written as 8192, 8192 and 3616 bytes.
      try (InputStream in = AppContext.getInstance().getApplicationContext().getAssets().open(asset);
           OutputStream out = new FileOutputStream(dst)) {
         byte[] buffer = new byte[8192];
         int count;
         while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
         }
         return true;
      } catch (IOException e) {
         return false;
      }
   }
}
