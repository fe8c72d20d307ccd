package com.calrilin.camera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrilin.tools.ImageTools;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.base.AppKeys;

/**
 * Turns a picture before its text is recognized: rotate in quarter turns, then done hands back
 * the saved picture's path (extra AppKeys.imagePathKey, RESULT_OK).
 */
public class EditActivity extends BaseActivity {
    ImageView imageView;
    Bitmap bitmap;
    String imagePath;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("编辑图片");
        imagePath = getIntent().getStringExtra(AppKeys.imagePathKey);
        bitmap = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        Button rotate = new Button(this);
        rotate.setText("旋转");
        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotate();
            }
        });
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithImage();
            }
        });
        buttons.addView(rotate);
        buttons.addView(done);
        root.addView(buttons);
        setContentView(root);
    }

    void rotate() {
        if (bitmap == null) return;
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        imageView.setImageBitmap(bitmap);
    }

    void finishWithImage() {
        String saved = bitmap == null ? null : ImageTools.saveBitmap(bitmap, imagePath);
        if (saved == null) {
            showMessage("图片保存失败");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(AppKeys.imagePathKey, saved));
        finish();
    }
}
