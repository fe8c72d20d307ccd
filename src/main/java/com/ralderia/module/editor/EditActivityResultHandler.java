/*
 * Receives results from the picker, capture and recording activities and applies them to the
 * text/image editor. Codes 300 and 301 read a path from the returned Uri, and 302 and 303 use the
 * static capturePath. Codes 300 and 302 replace the focused object, while 301 and 303 add a new
 * image at the last touch point; 304 and 305 insert media. Every handled code ends by deactivating
 * the focus object, whether or not the result was OK.
 */
package com.ralderia.module.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;

import com.ralderia.app.event.AppLifecycleAdapter;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.StringUtil2;

/** 处理图片、音视频选择页面的返回结果 */
class EditActivityResultHandler extends AppLifecycleAdapter {
    final EditTxtImgTool editor;

    EditActivityResultHandler(EditTxtImgTool tool) {
        editor = tool;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results that arrive with no open document are ignored, so no mode reset or deactivation
        // happens.
        if (editor.docView.getDocument() == null) {
            return;
        }

        // The path stays empty for a cancelled result or missing data, and the empty check below
        // then skips the edit.
        String path = "";
        // 处理图片控件
        switch (requestCode) {
            case 300:
            case 302:
                // Cancelled results skip the replace.
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == 300) {
                        if (data != null) {
                            path = FileUtils.getPathFromUri(data.getData());
                        }
                    } else if (requestCode == 302) {
                        path = EditTxtImgTool.capturePath;
                    }
                    if (!StringUtil2.isEmpty(path))
                        editor.replaceFocusObj(path);
                }
                editor.deactivateFocusObj();
                break;
            // 处理添加图片相关操作
            case 301:
            case 303:
                // The mode is reset before the result is checked, so a cancelled pick also returns
                // the tool to mode 0.
                editor.editTool.setMode(0);
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == 301) {
                        if (data != null) {
                            path = FileUtils.getPathFromUri(data.getData());
                        }
                    } else if (requestCode == 303) {
                        path = EditTxtImgTool.capturePath;
                    }
                    // 保存图片到pdf中
                    if (!StringUtil2.isEmpty(path)) {
                        // touchDown is in page-view coordinates of touchPage. A copy is converted
                        // to PDF space so the stored touch point keeps its value.
                        PointF pointF = new PointF(editor.touchDown.x, editor.touchDown.y);
                        editor.docView.convertPageViewPtToPdfPt(editor.touchPage, pointF);
                        editor.addImageObj(path, editor.touchPage, pointF);
                    }
                }
                editor.deactivateFocusObj();
                break;
            // 处理音频/视频
            case 304:
                editor.editTool.setMode(0);
                if (resultCode == Activity.RESULT_OK) {
                    path = FileUtils.getPathFromUri(data.getData());
                    editor.insertMedia(path);
                }
                editor.deactivateFocusObj();
                break;
            case 305:
                editor.editTool.setMode(0);
                if (resultCode == Activity.RESULT_OK) {
                    path = FileUtils.getPathFromUri(data.getData());
                    editor.insertMedia(path);
                }
                editor.deactivateFocusObj();
                break;
            default:
                break;
        }
    }
}
