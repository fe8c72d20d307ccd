/*
 * Binds a list of FileItem rows, held in the base class's handleBitmap, into one recycled row
 * layout. getView picks which sub-views appear from item.type, loads icons or thumbnails through
 * ThumbnailLoader, and lets at most one row show its action strip at a time. The same adapter
 * drives an ad slot. requestInfoFlow and requestInfoStream post the app's parameters to a server,
 * with callback objects holding this adapter, while getView reads the self-served record in
 * adInfo. requestAd loads one native express ad, whose listener callbacks on this class store it
 * in the static adView and call refresh to re-run getView. Closing that ad clears expressAd, hides
 * the slot and opens a dialog that can start a VIP payment.
 */
package com.ralderia.view.filebrowser.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.foxit.mobile.pdf.edit.R;
import com.calrilin.VipPayManager;
import com.ralderia.adplat.AdInfoEntity;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.LanguageUtil;
import com.ralderia.home.cloud.CloudModule;
import com.ralderia.home.recent.RecentModule;
import com.ralderia.view.dialog.AdVipDialog;
import com.ralderia.view.filebrowser.ThumbnailCallback;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.fx.reader.accountmodule.AccountConfig;
import com.fx.reader.accountmodule.AccountParams;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.net.http.HttpManager;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

import java.util.List;
import java.util.Map;

/**
 * The class is its own listener for the native express ad SDK, so loading, closing and failure
 * callbacks land on the same object whose fields getView reads. expandedHolder, adInfo, expressAd
 * and the static adView/adLoaded pair are the state shared between binding and those callbacks.
 */
class FileListAdapter extends BaseFileAdapter implements NativeExpressAD.NativeExpressADListener {

    /**
     * The extension is the text after the last dot, lower-cased, so "/sdcard/a.b.OFD" yields "ofd"
     * and returns true. A path with no dot makes lastIndexOf return -1, so the whole path is
     * compared: "readme" gives false. A null path throws NullPointerException at substring.
     */
    public static boolean isOfd(String filePath) {
        String suffix = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length()).toLowerCase();
        return suffix !=null && suffix.length() != 0 && suffix.equals("ofd");
    }


    /**
     * OFD files always go to ThumbnailLoader. Other paths first ask getIconResource, and -1 there
     * means no fixed icon, so the loader is asked instead. getThumbnail gets the shared
     * thumbnailCallback and may return null. In that case a static placeholder is shown, OFD or
     * PDF. The framed background is set only when a real bitmap is shown. getView clears the icon
     * background before each bind so a recycled row does not keep it.
     */
    private void loadThumbnail(ImageView v, String path) {
        if (isOfd(path)) {
            Bitmap bitmap = ThumbnailLoader.getInstance().getThumbnail(path, true, thumbnailCallback);
            if (bitmap != null) {
                v.setBackground(context.getResources().getDrawable(R.drawable._9_30500_fb_file_pdf_bg));
                v.setImageBitmap(bitmap);
            }else {
                v.setImageResource(R.drawable._70000_fb_file_ofd);
            }
            return;
        }
        int image = getIconResource(path);
        if (image == -1) {
            Bitmap bitmap = ThumbnailLoader.getInstance().getThumbnail(path, true, thumbnailCallback);
            if (bitmap == null) {
                v.setImageResource(R.drawable._70000_fb_file_pdf);
            } else {
                v.setBackground(context.getResources().getDrawable(R.drawable._9_30500_fb_file_pdf_bg));
                v.setImageBitmap(bitmap);
            }
        } else {
            v.setImageResource(image);
        }
    }

    /**
     * Keeps at most one row expanded by collapsing the previous holder first. It restores that
     * holder's action icon, then swaps icon for layout on the new one.
     * handleBitmap.setExpanded(true) tells the shared state that a row is now expanded.
     */
    private void setExpandedHolder(ViewHolder holder) {
        if (expandedHolder != null) {
            expandedHolder.funcLayout.setVisibility(View.GONE);
            expandedHolder.funcIcon.setVisibility(View.VISIBLE);
        }
        holder.funcLayout.setVisibility(View.VISIBLE);
        holder.funcIcon.setVisibility(View.GONE);
        expandedHolder = holder;
        handleBitmap.setExpanded(true);
    }

    @Override
    public void clearExpanded() {
        if (expandedHolder != null) {
            expandedHolder.funcLayout.setVisibility(View.GONE);
            expandedHolder.funcIcon.setVisibility(View.VISIBLE);
        }
        expandedHolder = null;
        handleBitmap.setExpanded(false);
    }

    /**
     * Hidden means GONE rather than INVISIBLE, so a hidden view gives up its space in the row.
     */
    private void setVisible(View v, boolean visible) {
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike loadThumbnail, which uses the adapter's own callback and may get a bitmap back at
     * once, this only queues a request and reports to the caller's callback.
     */
    public void loadThumbnailAsync(String path, ThumbnailCallback callback) {
        ThumbnailLoader.getInstance().requestThumbnail(path, callback);
    }

    ViewHolder expandedHolder;   // 保存当前展开的那项holder，而不是position

    /**
     * One callback instance, created with the adapter, is handed to every getThumbnail call made
     * while binding rows.
     */
    private ThumbnailCallback thumbnailCallback = new ThumbnailRefreshCallback(this);

    /**
     * Application context taken at construction; getView uses it for inflation and Glide, and the
     * ad branch checks it is non-null.
     */
    Context context = AppContext.getInstance().getApplicationContext();


    @Override
    public Object getItem(int position) {
        return getFileItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever rows are inserted or removed.
        return position;
    }

    /**
     * Default left padding of rows is 8dp converted to pixels for this screen's density;
     * setPadding can replace it later.
     */
    protected FileListAdapter(AdapterConfig config) {
        super(config);
        AppContext.getInstance().getAppDisplay();
        padding = DensityUtil.dp2px(8.0F);
    }

    @Override
    public int getCount() {
        // A list that has not been set yet counts as empty, so the list view asks for no rows.
        if (handleBitmap.getFileList() == null)
            return 0;
        else
            return handleBitmap.getFileList().size();
    }

    /**
     * Any Throwable, such as a position past the end or a null list, is printed and turned into a
     * null return. Callers must handle null.
     */
    public FileItem getFileItem(int position) {
        try {
            return handleBitmap.getFileList().get(position);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (getFileItem(position) != null && getFileItem(position).type == 269488144)
            return 1;
        else
            return 0;
    }

    /**
     * Stores the new left padding and re-binds every visible row, since getView applies it to
     * commonLayout on each bind.
     */
    public void setPadding(int padding) {
        this.padding = padding;
        refresh();
    }

    private int padding;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A position past the last index returns the recycled view unchanged instead of reading
        // the list. With 3 items, position 3 is rejected because 3 > 2.
        if (position > handleBitmap.getFileList().size() - 1)
            return convertView;

        final FileItem item = getFileItem(position);

        // getFileItem swallows lookup failures, so a null item is rejected here rather than bound
        // as an empty row.
        if (item == null)
            throw new NullPointerException("item == null");

        ViewHolder holder = null;
        View rtnView = null;
        // A new row inflates the layout once and caches every sub-view in a ViewHolder stored as
        // the row's tag. Later binds of this view skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            rtnView = View.inflate(context, R.layout._30500_fb_file_item_phone, null);
            holder.searchLayout = rtnView.findViewById(R.id.fb_item_search_layout);
            holder.searchPath = (TextView) rtnView.findViewById(R.id.fb_item_search_path);
            holder.adLayout = rtnView.findViewById(R.id.fb_item_ad_layout);
            holder.adVip = (TextView) rtnView.findViewById(R.id.fb_item_ad_vip);
            holder.commonLayout = rtnView.findViewById(R.id.fb_item_common_layout);
            holder.checkBox = (CheckBox) rtnView.findViewById(R.id.fb_item_checkbox);
            holder.icon = (ImageView) rtnView.findViewById(R.id.fb_item_icon);
            holder.name = (TextView) rtnView.findViewById(R.id.fb_item_name);
            holder.date = (TextView) rtnView.findViewById(R.id.fb_item_date);
            holder.size = (TextView) rtnView.findViewById(R.id.fb_item_size);
            holder.funcIcon = (ImageView) rtnView.findViewById(R.id.fb_item_func);
            holder.funcLayout = rtnView.findViewById(R.id.fb_item_func_layout);
            holder.favoriteLayout = rtnView.findViewById(R.id.fb_item_favorite_layout);
            holder.renameLayout = rtnView.findViewById(R.id.fb_item_rename_layout);
            holder.shareLayout = rtnView.findViewById(R.id.fb_item_share_layout);
            holder.deleteLayout = rtnView.findViewById(R.id.fb_item_delete_layout);
            holder.favorite = (ImageView) rtnView.findViewById(R.id.fb_item_favorite);
            holder.tagLittle = (ImageView) rtnView.findViewById(R.id.fb_item_tag_little);
            holder.fileCount = (TextView) rtnView.findViewById(R.id.fb_item_filecount);

            holder.space = rtnView.findViewById(R.id.fb_item_space);

            holder.adSelfLayout = rtnView.findViewById(R.id.fb_item_ad_self_layout);
            holder.llRecent = rtnView.findViewById(R.id.ll_recent);
            holder.rlLocal = rtnView.findViewById(R.id.rl_local);
            holder.llRecentTran = rtnView.findViewById(R.id.ll_recent_tran);
            holder.llRecentVip = rtnView.findViewById(R.id.ll_recent_vip);
            holder.llImageTranText = rtnView.findViewById(R.id.ll_image_tran_text);
            holder.ivAd = rtnView.findViewById(R.id.iv_ad);
            holder.tvTitle = rtnView.findViewById(com.bravonor.adsdk.R.id.tv_title);
            holder.tvSubTitle = rtnView.findViewById(R.id.tv_sub_title);

            holder.tvClose = rtnView.findViewById(R.id.tv_close);

            // Each action area's content description joins the action's label with a shared suffix
            // string, both read through AppResource with a fallback resource id.
            holder.favoriteLayout.setContentDescription(AppResource.getString("fm_favorite", R.string.fm_favorite) + AppResource.getString("atb_space_and_button", R.string.atb_space_and_button));
            holder.renameLayout.setContentDescription(AppResource.getString("fm_rename", R.string.fm_rename) + AppResource.getString("atb_space_and_button", R.string.atb_space_and_button));
            holder.shareLayout.setContentDescription(AppResource.getString("fx_string_share", R.string.fx_string_share) + AppResource.getString("atb_space_and_button", R.string.atb_space_and_button));
            holder.deleteLayout.setContentDescription(AppResource.getString("cloud_delete_tv", R.string.cloud_delete_tv) + AppResource.getString("atb_space_and_button", R.string.atb_space_and_button));

            // Each click handler object stores the row position it was created for. The recycle
            // branch below updates that position, so a tap acts on the row now shown, not the row
            // first inflated.
            holder.favoriteLayout.setTag(new FavoriteAction(this, holder.favoriteLayout, position));
            holder.renameLayout.setTag(new RenameAction(this, holder.renameLayout, position));
            holder.shareLayout.setTag(new ShareAction(this, holder.shareLayout, position));
            holder.deleteLayout.setTag(new DeleteAction(this, holder.deleteLayout, position));
            holder.funcIcon.setTag(new FuncAction(this, holder.funcIcon, position, holder));
            holder.checkBox.setTag(new CheckAction(this, holder.checkBox, position));
            holder.adVip.setTag(new AdVipAction(this, holder.adVip, position, position));
            // The holder must be stored as the tag here, because the recycle branch reads it back
            // with getTag and casts it.
            rtnView.setTag(holder);
        } else {
            rtnView = convertView;

            // Recycled rows reuse the cached holder and push the new position into each positioned
            // tag. adVip is checked for a tag before its cast, while the other six casts assume
            // the tags set at inflation.
            holder = (ViewHolder) rtnView.getTag();
            ((PositionedTag) holder.favoriteLayout.getTag()).setPosition(position);
            ((PositionedTag) holder.renameLayout.getTag()).setPosition(position);
            ((PositionedTag) holder.shareLayout.getTag()).setPosition(position);
            ((PositionedTag) holder.deleteLayout.getTag()).setPosition(position);
            ((PositionedTag) holder.funcIcon.getTag()).setPosition(position);
            ((PositionedTag) holder.checkBox.getTag()).setPosition(position);
            if (holder != null) {
                if (holder.adVip != null && holder.adVip.getTag() != null)
                    ((PositionedTag) holder.adVip.getTag()).setPosition(position);
            }

            // 如果该空间正在展开的状态，先把它收起来
            if (holder == expandedHolder) {
                // Collapsing here means a recycled row never starts a bind expanded. A new holder
                // is never the expanded one, so the layout flag computed below is false on every
                // bind.
                clearExpanded();
            }

            // The placeholder icon goes in before the type switch. Row types that never set the
            // icon, such as the search-path rows, therefore show it and not the previous row's
            // thumbnail.
            holder.icon.setBackgroundColor(AppResource.getColor("", R.color.white));
            holder.icon.setImageResource(R.drawable._70000_fb_file_pdf);
        }

        // The spacer shows only under the final row: with 5 items, only position 4 shows it and
        // every other row hides it.
        if (position == handleBitmap.getFileList().size() - 1) {
            if (holder.space != null) {
                holder.space.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.space != null)
                holder.space.setVisibility(View.GONE);
        }

        // In select mode every row except type 256 shows its checkbox with item.checked. Types
        // 65552 and 65537 then set the checkbox again inside the switch, whatever the mode.
        if (handleBitmap.isSelectMode()) {   // 选择状态
            if (item.type != 256) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(item.checked);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // The framed background that loadThumbnail sets for real thumbnails is removed before
        // binding, so folder and placeholder icons are drawn without it.
        holder.icon.setBackgroundDrawable(null);

        // 各种默认可见性
        boolean flag_funcIcon_visible = (!handleBitmap.isSelectMode() && expandedHolder != holder);
        // Outside select mode exactly one of the action icon and the action strip is shown, chosen
        // by whether this holder is the expanded one. In select mode both flags are false, so
        // neither shows.
        boolean flag_funcLayout_visible = (!handleBitmap.isSelectMode() && expandedHolder == holder);

        // The stored padding is applied on every bind, so a setPadding call reaches rows that were
        // bound earlier.
        holder.commonLayout.setPadding(padding, 0, 0, 0);

        // Rename and delete start visible, enabled and without a background, as inflated, on every bind.
        setVisible(holder.renameLayout, true);
        holder.renameLayout.setEnabled(true);
        holder.deleteLayout.setEnabled(true);
        holder.renameLayout.setBackgroundResource(0);
        holder.deleteLayout.setBackgroundResource(0);

        // Each branch sets only the views it names. A view a branch leaves alone, such as
        // favoriteLayout under case 0, keeps whatever state the last row bound to
        // this recycled view gave it.
        switch (item.type) {
            // Type 0 rows show the folder icon and childCount, with no size and no action icon or
            // strip.
            case 0:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, false);
                setVisible(holder.funcIcon, false);
                setVisible(holder.funcLayout, false);
                setVisible(holder.tagLittle, false);
                setVisible(holder.fileCount, true);
                holder.fileCount.setText(item.childCount + "");// 目录下的文件数量
                holder.icon.setImageResource(R.drawable._30500_fb_file_dir);
                break;
            // Type 16 rows are like type 0 but allow the action icon, with favorite and share
            // hidden so only rename and delete remain in the strip.
            case 16:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, false);
                setVisible(holder.funcIcon, flag_funcIcon_visible);
                setVisible(holder.funcLayout, flag_funcLayout_visible);
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.shareLayout, false);
                setVisible(holder.tagLittle, false);
                setVisible(holder.fileCount, true);
                holder.fileCount.setText(item.childCount + "");
                holder.icon.setImageResource(R.drawable._30500_fb_file_dir);
                break;
            // Type 257 rows show size, a thumbnail or file icon, and the tag badge when
            // item.tagged is set. Favorite and share visibility are not set here, so they keep the
            // recycled row's state.
            case 257:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, true);
                setVisible(holder.funcIcon, flag_funcIcon_visible);
                setVisible(holder.funcLayout, flag_funcLayout_visible);
                loadThumbnail(holder.icon, item.path);

                holder.favorite.setImageResource(R.drawable._70200_hm_tag);
                setVisible(holder.tagLittle, item.tagged);
                setVisible(holder.fileCount, false);
                break;
            case 4112:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, false);
                // Flags value 65553 removes the action icon and strip for this row, even outside
                // select mode. Any other value falls back to the shared flags.
                if (item.flags == 65553) {
                    setVisible(holder.funcIcon, false);
                    setVisible(holder.funcLayout, false);
                } else {
                    setVisible(holder.funcIcon, flag_funcIcon_visible);
                    setVisible(holder.funcLayout, flag_funcLayout_visible);
                }
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.shareLayout, true);
                setVisible(holder.tagLittle, false);
                setVisible(holder.fileCount, false);
                holder.icon.setImageResource(R.drawable._30500_fb_file_dir);
                break;
            case 4097:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, true);
                if (item.flags == 65553) {
                    setVisible(holder.funcIcon, false);
                    setVisible(holder.funcLayout, false);
                } else {
                    setVisible(holder.funcIcon, flag_funcIcon_visible);
                    setVisible(holder.funcLayout, flag_funcLayout_visible);
                }
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.shareLayout, true);
                setVisible(holder.tagLittle, false);
                setVisible(holder.fileCount, false);
                loadThumbnail(holder.icon, item.path);
                break;
            case 1048577:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, true);
                setVisible(holder.funcIcon, false);
                setVisible(holder.funcLayout, false);
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.shareLayout, false);
                setVisible(holder.fileCount, false);
                setVisible(holder.tagLittle, false);
                loadThumbnail(holder.icon, item.path);
                break;
            case 1048592:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, false);
                setVisible(holder.funcIcon, false);
                setVisible(holder.funcLayout, false);
                setVisible(holder.tagLittle, false);
                setVisible(holder.fileCount, true);
                holder.fileCount.setText(item.childCount + "");
                holder.icon.setImageResource(R.drawable._30500_fb_file_dir);
                break;
            case 69648:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, false);
                if (item.flags == 65553) {
                    setVisible(holder.funcIcon, false);
                    setVisible(holder.funcLayout, false);
                } else {
                    setVisible(holder.funcIcon, flag_funcIcon_visible);
                    setVisible(holder.funcLayout, flag_funcLayout_visible);
                }
                // The three fixed folder paths get rename and delete disabled and drawn grey.
                // Every other path of this type gets the pressable selector background.
                if (item.path.equals("/ConnectedPDF/") || item.path.equals("/ConnectedPDF/cDRM/") || item.path.equals("/ConnectedPDF/cDRM/Private/")) {
                    holder.renameLayout.setEnabled(false);
                    holder.deleteLayout.setEnabled(false);
                    holder.renameLayout.setBackgroundResource(R.color.ui_color_grey_ff9b9b9b);
                    holder.deleteLayout.setBackgroundResource(R.color.ui_color_grey_ff9b9b9b);
                } else {
                    holder.renameLayout.setEnabled(true);
                    holder.deleteLayout.setEnabled(true);
                    holder.renameLayout.setBackgroundResource(R.drawable.item_color_selector);
                    holder.deleteLayout.setBackgroundResource(R.drawable.item_color_selector);
                }
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.shareLayout, false);
                setVisible(holder.tagLittle, false);
                setVisible(holder.fileCount, false);
                holder.icon.setImageResource(R.drawable._30500_fb_file_dir);
                break;
            case 69633:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, true);
                if (item.flags == 65553) {
                    setVisible(holder.funcIcon, false);
                    setVisible(holder.funcLayout, false);
                } else {
                    setVisible(holder.funcIcon, flag_funcIcon_visible);
                    setVisible(holder.funcLayout, flag_funcLayout_visible);
                }
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.shareLayout, false);
                setVisible(holder.tagLittle, false);
                setVisible(holder.fileCount, false);
                loadThumbnail(holder.icon, item.path);
                break;
            // Type 16777473 rows offer favorite and delete only: rename is hidden here and made
            // visible again by the reset at the start of every bind.
            case 16777473:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, true);
                setVisible(holder.funcIcon, flag_funcIcon_visible);
                setVisible(holder.funcLayout, flag_funcLayout_visible);
                setVisible(holder.favoriteLayout, true);
                setVisible(holder.renameLayout, false);
                setVisible(holder.shareLayout, false);

                setVisible(holder.tagLittle, item.tagged);
                setVisible(holder.fileCount, false);
                loadThumbnail(holder.icon, item.path);
                break;
            // Type 256 rows show only the search-path text, with an empty string for a null path.
            // Size, date, icon and action views inside commonLayout are hidden with it.
            case 256:
                setVisible(holder.searchLayout, true);
                setVisible(holder.commonLayout, false);
                setVisible(holder.tagLittle, false);
                holder.searchPath.setText(item.path == null ? "" : item.path);
                setVisible(holder.fileCount, false);
                break;
            case 16781313:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, true);
                setVisible(holder.funcIcon, false);
                setVisible(holder.funcLayout, false);
                setVisible(holder.tagLittle, false);
                setVisible(holder.fileCount, false);
                loadThumbnail(holder.icon, item.path);
                break;
            // Type 65552 rows make the checkbox INVISIBLE rather than GONE. It keeps its space but
            // never shows, overriding the select-mode choice above.
            case 65552:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, false);
                setVisible(holder.funcIcon, flag_funcIcon_visible);
                setVisible(holder.funcLayout, flag_funcLayout_visible);
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.shareLayout, false);
                setVisible(holder.tagLittle, false);
                setVisible(holder.fileCount, true);
                holder.fileCount.setText(item.childCount + "");// 目录下的文件数量
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.icon.setImageResource(R.drawable._30500_fb_file_dir);
                break;
            // Type 65537 rows always show the checkbox, even outside select mode, overriding the
            // choice made above.
            case 65537:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, true);
                setVisible(holder.funcIcon, flag_funcIcon_visible);
                setVisible(holder.funcLayout, flag_funcLayout_visible);
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.shareLayout, false);
                setVisible(holder.tagLittle, false);
                setVisible(holder.fileCount, false);
                holder.checkBox.setVisibility(View.VISIBLE);
                loadThumbnail(holder.icon, item.path);
                break;
            // Type 16842753 rows have no actions but show size, thumbnail and tag badge. Favorite
            // and share are not set here.
            case 16842753:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, true);
                setVisible(holder.funcIcon, false);
                setVisible(holder.funcLayout, false);
                loadThumbnail(holder.icon, item.path);
                setVisible(holder.tagLittle, item.tagged);
                setVisible(holder.fileCount, false);
                break;
            // Any type not listed above shows size, thumbnail, tag badge and every action:
            // favorite, rename, share and delete.
            default:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, true);
                setVisible(holder.funcIcon, flag_funcIcon_visible);
                setVisible(holder.funcLayout, flag_funcLayout_visible);
                setVisible(holder.favoriteLayout, true);

                holder.favorite.setImageResource(R.drawable._70200_hm_tag);
                setVisible(holder.tagLittle, item.tagged);
                setVisible(holder.shareLayout, true);
                setVisible(holder.fileCount, false);
                loadThumbnail(holder.icon, item.path);
                break;
        }

        // A null name becomes "" so the string work below never sees null.
        String disPlayName = item.name == null ? "" : item.name;
        // Type 16781313 rows color the first match of item.searchKey in the name. The name is
        // lower-cased before the search, while searchKey is used as given. For "Report.pdf" and
        // key "port", lowerName is "report.pdf", indexOf gives 2, and the span covers 2 to 6.
        if (item.type == 16781313) {
            CharSequence originText1 = holder.name.getText();
            String lowerName = disPlayName.toLowerCase();

            // 重用做能降低一些GC频率呀
            SpannableStringBuilder ssb = null;
            // When the view already holds a SpannableStringBuilder, its spans and characters are
            // cleared and it is refilled. Otherwise a fresh builder is made from the name.
            if (originText1 != null && originText1 instanceof SpannableStringBuilder) {
                ssb = (SpannableStringBuilder) originText1;
                ssb.clearSpans();
                ssb.clear();
                ssb.append(disPlayName);
            } else {
                ssb = new SpannableStringBuilder(disPlayName);
            }

            String searchKey = item.searchKey;
            if (searchKey != null && searchKey.length() > 0) {
                // A negative fromIndex in String.indexOf behaves like 0, so the search starts at
                // the first character.
                int end = lowerName.indexOf(searchKey, -1);
                if (end != -1) {
                    int startIndex = end;
                    int endIndex = startIndex + searchKey.length();
                    // SPAN_EXCLUSIVE_INCLUSIVE makes the color grow over text inserted right after
                    // the match, but not over text inserted before it.
                    ssb.setSpan(new ForegroundColorSpan(AppContext.getInstance().getApplicationContext().getResources().getColor(R.color.ui_color_blue_ffaf44af)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            holder.name.setText(ssb);
        } else if (item.type == 269488144) {
            holder.name.setText("");
        } else {
            // Under the zh-CN language only, three fixed folder names get localized labels, each
            // only when its parentPath matches exactly. The same name under any other parent keeps
            // its own text.
            if (LanguageUtil.getLanguage().equals("zh-CN")) {
                if (disPlayName.equals("ConnectedPDF") && item.parentPath.equals("/")) {
                    holder.name.setText("互联PDF");
                } else if (disPlayName.equals("cDRM") && item.parentPath.equals("/ConnectedPDF/")) {
                    holder.name.setText("互联保护");
                } else if (disPlayName.equals("Private") && item.parentPath.equals("/ConnectedPDF/cDRM/")) {
                    holder.name.setText("私有");
                } else {
                    holder.name.setText(disPlayName);
                }
            } else {
                holder.name.setText(disPlayName);
            }
        }
        // Null size and date are shown as empty text, so a recycled row never keeps the previous
        // row's values.
        holder.size.setText(item.size == null ? "" : item.size);
        holder.date.setText(item.date == null ? "" : item.date);

        //自己的广告
        if (context != null && AppContext.getInstance().getHomeController().getCurrentPage() != null && !(AppContext.getInstance().getHomeController().getCurrentPage() instanceof CloudModule)){
            // On the recent page the self-ad container shows on every row, but the shortcut strip
            // inside it stays only on row 0. New click listeners are attached on each bind.
            if (AppContext.getInstance().getHomeController().getCurrentPage() instanceof RecentModule) { //如果是最近列表的话，单独处理广告
                Logger.log("最近列表");
                holder.adSelfLayout.setVisibility(View.VISIBLE);

                holder.llRecent.setVisibility(View.VISIBLE);
                holder.adLayout.setVisibility(View.GONE);
                holder.rlLocal.setVisibility(View.GONE);
                if (AppContext.getInstance().getAppDisplay().isPad()) {
                    holder.llRecentTran.setGravity(Gravity.CENTER);
                    holder.llRecentVip.setGravity(Gravity.CENTER);
                }

                holder.llRecentTran.setOnClickListener(new RecentTranClickListener(this));
                holder.llRecentVip.setOnClickListener(new RecentVipClickListener(this));
                holder.llImageTranText.setOnClickListener(new RecentTextClickListener(this));

                // Rows after the first drop any ad views left in adLayout by recycling and hide
                // the shortcut strip.
                if (position != 0) {
                    if (holder.adLayout.getChildCount() > 0) {
                        holder.adLayout.removeAllViews();
                    }
                    Log.i("fx_update", "fx_update++++++++++1");
                    setVisible(holder.llRecent, false);
                }
            } else {
                // The self-served ad needs a record, isOff equal to 0, and row 0. VIP accounts get
                // every ad view hidden. Others get the title, subtitle, and an image loaded by
                // Glide from downloadUrl.
                if (adInfo != null && adInfo.isOff == 0 && position == 0) {
                    if(AccountManager.getInstance().isVip()){
                        holder.adSelfLayout.setVisibility(View.GONE);
                        holder.llRecent.setVisibility(View.GONE);
                        holder.adLayout.setVisibility(View.GONE);
                        holder.rlLocal.setVisibility(View.GONE);
                    }else{
                        holder.adSelfLayout.setVisibility(View.VISIBLE);
                        holder.adLayout.setVisibility(View.GONE);
                        holder.llRecent.setVisibility(View.GONE);
                        holder.rlLocal.setVisibility(View.VISIBLE);

                        holder.tvTitle.setText(adInfo.title);
                        holder.tvSubTitle.setText(adInfo.ftitle);

                        Logger.log(">>>>>>>>>>>>>onSuccess6>>>>>>>>>===" + adInfo.jumpUrl);

                        // A Glide failure is printed and ignored, so the row still binds without
                        // the image.
                        try {
                            Glide.with(context).load(adInfo.downloadUrl).into(holder.ivAd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        holder.adSelfLayout.setOnClickListener(new SelfAdClickListener(this));
                        holder.tvClose.setOnClickListener(new AdCloseClickListener(this));
                    }
                } else {
                    // With neither a self-served record nor an SDK loader, the ad views are hidden
                    // and the row returns early, skipping the SDK branch.
                    if (adInfo == null && expressAd == null) {
                        holder.adSelfLayout.setVisibility(View.GONE);
                        holder.adLayout.setVisibility(View.GONE);
                        return rtnView;
                    }

                    holder.adSelfLayout.setVisibility(View.GONE);
                    holder.adLayout.setVisibility(View.VISIBLE);


                    if (holder.adLayout != null) {
                        if (holder.adLayout.getChildCount() > 0) {
                            holder.adLayout.removeAllViews();
                        }

                        Logger.log("onADLoaded, run" + adView + ";" + expressAd);

                        // The SDK ad is attached only for non-VIP accounts, and only after
                        // onADLoaded has stored adView while expressAd is still set. onRenderFail
                        // and onADClosed both clear expressAd, which stops it showing here.
                        if (!AccountManager.getInstance().isVip() && adView != null && expressAd != null) {
                            if (position == 0) { //第一行
                                // An Android view can have only one parent. The shared adView is
                                // removed from the row that held it before being added to this
                                // one, with the adVip label added after it.
                                ViewGroup adParent = (ViewGroup) adView.getParent();
                                if (adParent != null) {
                                    adParent.removeAllViews();
                                }
                                holder.adLayout.addView(adView);
                                holder.adLayout.addView(holder.adVip);
                                if (AppContext.getInstance().getMainActivity() != null) {
                                    // AdRenderRunnable is posted to the UI thread only when a main
                                    // activity exists; without one the ad view is still attached.
                                    AppContext.getInstance().getMainActivity().runOnUiThread(new AdRenderRunnable(this));
                                }

                                Log.i("fx_ad", "onADLoaded, video info: " + describeAd(adView) + "当前的位置是哪个：====" + position);
                                setVisible(holder.adLayout, true);
                                return rtnView;
                            }else { // 非首行
                                if (holder.adLayout.getChildCount() > 0) {
                                    holder.adLayout.removeAllViews();
                                }

                                Log.i("fx_update","fx_update++++++++++1");
                                setVisible(holder.adLayout,false);
                                return rtnView;
                            }
                        }
                        // Reached for VIP accounts or when no SDK ad is ready: stale children are
                        // removed and the slot collapses.
                        if (holder.adLayout.getChildCount() > 0) {
                            holder.adLayout.removeAllViews();
                        }
                        Log.i("fx_update","fx_update++++++++++2");
                        setVisible(holder.adLayout,false);
                    }
                }
            }
        } else{
            // Cloud pages, or no current page, never show either ad container.
            holder.adSelfLayout.setVisibility(View.GONE);
            holder.adLayout.setVisibility(View.GONE);
            setVisible(holder.adLayout,false);
        }
        return rtnView;
    }
    
    /**
     * Record for the self-served ad. getView shows it only while isOff is 0, and only on row 0 of
     * non-recent, non-cloud pages.
     */
    AdInfoEntity adInfo;
    
    @Override
    public void refreshOrShowAd() {
        if ((!AccountManager.getInstance().isVip())
                && !(AppContext.getInstance().getHomeController().getCurrentPage() instanceof CloudModule)){
                requestInfoFlow();
        } else {
            refresh();
        }
    }



    /**
     * Builds the same base parameters plus package name and agent id as requestInfoFlow but posts
     * to a different endpoint. It has no try block, so an exception here reaches the caller.
     */
    final void requestInfoStream() {
        //请求广告
        Map<String, Object> map = AccountParams.buildBaseParams();
        map.put("packageName", AppContext.getInstance().getAppPackageName());
        map.put("agentId", AccountConfig.getInstance().getAgentId());

        HttpManager.getInstance().post("https://wap.docs.example/api/getinfoStream", map, new InfoStreamCallback(this, false));
    }

    /**
     * Any exception while building parameters or posting is logged and swallowed, so callers such
     * as refreshOrShowAd never see it.
     */
    public void requestInfoFlow() {
        try {
            //请求广告
            Map<String, Object> map = AccountParams.buildBaseParams();
            map.put("packageName", AppContext.getInstance().getAppPackageName());
            map.put("agentId", AccountConfig.getInstance().getAgentId());
            HttpManager.getInstance().post("https://wap.docs.example/api/infoFlowMobile?body=android", map, new InfoFlowCallback(this, false));
        } catch (Exception e) {
            Log.e("Exception", "报错啦1！！！" + this.getClass() + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * adLoaded and adView are static, so every instance of this adapter shares one loaded SDK ad.
     * expressAd belongs to each instance, and getView needs both to show it.
     */
    static boolean adLoaded;
    static NativeExpressADView adView;
    private NativeExpressAD expressAd;

    /**
     * One SDK ad is requested only off the cloud page and while the stored ad code equals "301".
     * Otherwise expressAd is set to null, which keeps getView from showing any previously loaded
     * ad. Only NumberFormatException is caught here.
     */
    public void requestAd() {
        try {
            Logger.log("requestThirdPartyAd" + (AppContext.getInstance().getHomeController().getCurrentPage() instanceof CloudModule) + ";2:" + AppContext.getInstance().getSettings().getAdFlag() + "3:" + "301".equals(AppContext.getInstance().getSettings().getAdCode()));
            if ((!(AppContext.getInstance().getHomeController().getCurrentPage() instanceof CloudModule))
                    && "301".equals(AppContext.getInstance().getSettings().getAdCode())) {
                Log.w("fx_ad", "第一次获取到的广告");
                expressAd = new NativeExpressAD(AppContext.getInstance().getApplicationContext(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_APP_ID", "YOUR_PLACEMENT_ID", this);
                expressAd.loadAD(1);
            } else {
                expressAd = null;
            }
        } catch (NumberFormatException e) {
            Log.w("fx_ad", "ad size invalid.");
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Logger.log("adList---result===" + list.size());
        Log.i("fx_ad", "onADLoaded");
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        adView = list.get(0);
        AppContext.getInstance().getSettings().setAdCode("");
        adLoaded = true;
        refresh();
    }

    @Override
    public void onRenderFail(NativeExpressADView view) {
        Log.i("fx_ad", "onRenderFail");
        Logger.log("adList---result===onRenderFail");
        adLoaded = false;
        if (view != null) {
            view.destroy();
        }
        expressAd = null;
    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {
        Log.i("fx_ad", "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
        Log.i("fx_ad", "onADExposure");
    }

    /**
     * Records an analytics event for a click on the document-list ad before logging.
     */
    @Override
    public void onADClicked(NativeExpressADView view) {
        UmengAnalytics.getInstance().onEvent("New_home_click_documentlistad");
        Log.i("fx_ad", "onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        if (view != null) {
            view.destroy();
        }
        expressAd = null;
        refresh();
        showAdVipDialog();
    }

    /**
     * Both button texts passed are empty (the layout gives the words). Confirm goes to onVipDialogConfirm.
     */
    public void showAdVipDialog(){
        // The dialog is built on the main activity rather than the application context, since a
        // dialog needs an activity window. The cancel button is handled by AdVipCancelListener.
        AdVipDialog.AdVipDialogBuilder builder = new AdVipDialog.AdVipDialogBuilder(AppContext.getInstance().getMainActivity());
        builder.setPositiveButton("", (dialog, which) -> onVipDialogConfirm(dialog, which));
        builder.setNegativeButton("", new AdVipCancelListener(this));
        builder.create().show();
    }

    /**
     * With no event handler the method returns before dismiss, so the dialog stays open and no
     * payment starts. Otherwise the handler is told first, then the dialog closes, and payment
     * starts with the "addoclistad" source tag and a VipPayCallback.
     */
    private void onVipDialogConfirm(DialogInterface dialog, int which) {
        if (handleBitmap.getEventHandler() == null) {
            return;
        }
        handleBitmap.getEventHandler().onVipRequested();
        dialog.dismiss();
        VipPayManager.getInstance().startPay(AppContext.getInstance().getMainActivity(), "addoclistad", new VipPayCallback(this));
    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {
        Log.i("fx_ad", "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView view) {
        Log.i("fx_ad", "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView view) {
        Log.i("fx_ad", "onADCloseOverlay");
    }

    @Override
    public void onNoAD(AdError adError) {
        Logger.log("adList---result===adError" + adError.getErrorMsg() + ";" + adError.getErrorCode());
    }


    /**
     * 描述一条广告数据对象的结构，用于日志输出
     */
    private String describeAd(NativeExpressADView adView) {
        if (adView != null) {
            AdData data = adView.getBoundData();
            if (data != null) {
                StringBuilder builder = new StringBuilder();
                builder.append("title:").append(data.getTitle()).append(",")
                        .append("desc:").append(data.getDesc()).append(",")
                        .append("patternType:").append(data.getAdPatternType());
                // 2 为视频广告
                if (data.getAdPatternType() == 2) {
                    builder.append(", video info: ")
                            .append(describeVideo(data.getProperty(AdData.VideoPlayer.class)));
                }
                return builder.toString();
            }
        }
        return null;
    }

    /**
     * Formats the player's state, duration and position as, for example,
     * "{state:1,duration:30,position:5}". It returns null when the ad has no video player.
     */
    private String describeVideo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            return "{"
                    + "state:" + videoPlayer.getVideoState() + ","
                    + "duration:" + videoPlayer.getDuration() + ","
                    + "position:" + videoPlayer.getCurrentPosition()
                    + "}";
        }
        return null;
    }

    /**
     * Re-runs getView for visible rows. Any exception from notifyDataSetChanged is printed and
     * swallowed, so ad callbacks and setPadding that call this never fail because of it.
     */
    final void refresh() {
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
