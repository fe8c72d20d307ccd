/*
 * Holds the views of one row in the cloud file list. They are looked up once, when the holder is
 * created, so binding can set them directly.
 */
package com.calrilin.cloud.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;

public class CloudFileViewHolder extends RecyclerView.ViewHolder {
    /**
     * CloudItemViewClickListener also toggles this checkbox directly in selection mode.
     */
    protected CheckBox checkBox;// 选择框
    protected ImageView icon;// 缩略图标
    protected TextView nameText;// 文件名称
    protected TextView sizeText;// 文件大小
    protected TextView timeText;// 添加时间
    protected ImageView moreButton;// 下拉更多按钮
    protected ImageView downFlag;//是否已下载的标志

    public CloudFileViewHolder(View itemView) {
        super(itemView);
        // Each id must exist in the row layout; if one is missing, findViewById returns null and
        // the field stays null.
        checkBox = (CheckBox) itemView.findViewById(R.id.fb_item_checkbox);
        icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        nameText = (TextView) itemView.findViewById(R.id.tv_name);
        downFlag = (ImageView) itemView.findViewById(R.id.iv_down_flag);
        timeText = (TextView) itemView.findViewById(R.id.tv_time);
        sizeText = (TextView) itemView.findViewById(R.id.tv_size);
        moreButton = (ImageView) itemView.findViewById(R.id.iv_more);
    }

}
