/*
 * Builds one tool bar entry: an ItemLayout container holding an image, a text and a sub-text view,
 * depending on the item type, and arranged by a position code. Setters change text, size, colors,
 * selection, enabled state and layout order after construction. Click and long-click handlers are
 * kept in package fields that the shared ItemClickListener and ItemLongClickListener read, and
 * these two listeners are installed on the container. Layout passes of the container come back
 * through onLayoutChanged to an optional layoutListener.
 */
package com.ralderia.view.toolbar.items;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.view.common.UIBtnImageView;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.lantelix.commonlibrary.thirdparty.ImageLoader;

public class ToolbarItem implements ITB_BaseItem {

    // Position codes: 10 text left of image, 12 image left of text,
    // 11 text above image, any other value image above text.
    protected int position;
    /**
     * A plain listener here takes precedence over clickCallback when a tap is dispatched.
     */
    View.OnClickListener clickListener;
    ITB_BaseItem.OnItemClickListener clickCallback;
    View.OnLongClickListener longClickListener;
    private int itemId;
    ITB_BaseItem.OnItemLongClickListener longClickCallback;

    protected ItemType itemType;
    protected LinearLayout container;
    protected UIBtnImageView imageView;
    protected LinearLayout.LayoutParams imageParams;

    protected TextView textView;
    protected LinearLayout.LayoutParams textParams;

    protected TextView subTextView;
    protected LinearLayout.LayoutParams subTextParams;

    /**
     * Used only while textColorFromSelector is false; setSelected then picks one of these two
     * colors.
     */
    protected int normalColor = Color.BLACK;
    protected int selectedColor = Color.RED;
    /**
     * True after setTextColorRes, when the ColorStateList handles the selected state;
     * setTextColors sets it back to false.
     */
    protected boolean textColorFromSelector = false;

    private boolean active;

    /**
     * Default only; initDefaults replaces it with a rounded dp value from a dimension resource.
     */
    protected int barItemTextSize = 12;

    protected int defaultMargin = 9;

    public interface LayoutListener {
        void onLayout(int left,int top,int right,int bottom);
    }
    /**
     * Creates a text-and-image item with the text left of the image.
     */
    public ToolbarItem(Context context) {
        this(context, null, 0, null, 10, ItemType.Item_Text_Image);
    }

    private ToolbarItem(Context context, String text, int imgRes, View customView, int position, ItemType type) {
        // Runs first so barItemTextSize is ready for the setTextSize call at the end of the
        // constructor.
        initDefaults();
        this.position = position;
        this.itemType = type;
        container = new ItemLayout(this, context);
        container.setGravity(Gravity.CENTER);

        // Item_Text_Image creates both the image and the text views; Item_Image creates only the
        // image, and Item_Text only the text and sub-text.
        if (ItemType.Item_Image.equals(type) || ItemType.Item_Text_Image.equals(type)) {
            imageView = new UIBtnImageView(context, container);
            imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageParams.gravity = Gravity.CENTER;
            if(imgRes != 0)
                imageView.setImageResource(imgRes);
        }
        if (ItemType.Item_Text.equals(type) || ItemType.Item_Text_Image.equals(type)) {
            textView = new TextView(context);
            textView.setSingleLine();
            textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.gravity = Gravity.CENTER;
            if (text != null)
                textView.setText(text);


            // The sub-text exists only with a text view and is right-aligned, with fixed pixel
            // margins of 20 left and 30 right.
            subTextView = new TextView(context);
            subTextView.setSingleLine();
            subTextView.setTextSize(11);
            subTextView.setGravity(Gravity.RIGHT);
            subTextView.setTextColor(context.getResources().getColor(R.color.ui_color_black_ff444444));
            subTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            subTextParams.rightMargin = 30;
            subTextParams.leftMargin = 20;
            subTextParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        }
        // A custom view is stacked vertically instead of the image and text views, which are
        // created but not attached.
        if (customView != null) {
            container.setOrientation(LinearLayout.VERTICAL);
            container.addView(customView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            this.layoutChildren(position);
        }
        if (textView != null) {
            setTextSize(barItemTextSize);
            setTextColorRes(R.color.tb_item_text_color_selector);
        }
    }

    private void initDefaults() {
        barItemTextSize = Math.round(DensityUtil.px2dp(AppResource.getDimension("",R.dimen.ui_text_height_bar_item)));
    }

    /**
     * Codes 10 and 12 lay the children out horizontally and all others vertically; 10 and 11 add
     * text, sub-text and then image, while every other code adds image, text and then sub-text, so
     * 12 gives a row of image, text and sub-text.
     */
    private void layoutChildren(int position) {
        if (position == 10 || position == 12)
            container.setOrientation(LinearLayout.HORIZONTAL);
        else
            container.setOrientation(LinearLayout.VERTICAL);

        if (position != 10 && position != 11) {
            if (imageView != null) {
                if (imageParams != null)
                    container.addView(imageView, imageParams);
                else
                    container.addView(imageView);
            }
            if (textView != null) {
                if (textParams != null)
                    container.addView(textView, textParams);
                else
                    container.addView(textView);
            }
            if (subTextView != null) {
                if (subTextParams != null)
                    container.addView(subTextView, subTextParams);
                else
                    container.addView(subTextView);
            }
        } else {
            if (textView != null) {
                if (textParams != null)
                    container.addView(textView, textParams);
                else
                    container.addView(textView);
            }

            if (subTextView != null) {
                if (subTextParams != null)
                    container.addView(subTextView, subTextParams);
                else
                    container.addView(subTextView);
            }

            if (imageView != null) {
                if (imageParams != null)
                    container.addView(imageView, imageParams);
                else
                    container.addView(imageView);
            }
        }

    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void setText(String text) {
        if (textView != null)
            textView.setText(text);
    }

    public void setSubText(String text) {
        if (subTextView != null)
            subTextView.setText(text);
    }

    @Override
    public void setTextColors(int selectedColor, int normalColor) {
        // The normal color is applied at once; the selected color is only used later by
        // setSelected.
        textColorFromSelector = false;
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        if (textView != null)
            textView.setTextColor(this.normalColor);
    }

    @Override
    public void setColors(int color) {
        setTextColors(color, color);
    }

    @Override
    public void setTextSize(float size) {
        // Sizes are in dip, so callers pass dp values, as BottomBar does.
        if(textView != null)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
    }

    public void setTextColorRes(int res){
        ColorStateList colorStateList = textView.getContext().getResources().getColorStateList(res);
        textView.setTextColor(colorStateList);
        textColorFromSelector = true;
    }

    @Override
    public boolean setImageRes(int id) {
        if (imageView != null) {
            imageView.setImageResource(id);
            return true;
        } else{
            return false;
        }
    }

    /**
     * The new params are sized from a fixed drawable's intrinsic size and only take effect when
     * layoutChildren next adds the image.
     */
    public void loadImage(int id,final String url) {
        Drawable drawable = imageView.getContext().getResources().getDrawable(R.drawable.icon_vip_normal);
        imageParams = new LinearLayout.LayoutParams(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        ImageLoader.load(AppContext.getInstance().getApplicationContext(), url).into(imageView);
    }

    @Override
    public void setCustomView(View view) {
        if (view != null && container != null) {
            // Every child is replaced, but the text and image fields still refer to their detached
            // views.
            container.removeAllViews();
            container.addView(view);
        }
    }

    @Override
    public void setBackgroundRes(int resId){
        container.setBackgroundResource(resId);
    }

    @Override
    public void setPosition(int position) {
        // Only Item_Text_Image items can change position; a different code removes all children
        // and re-adds them in the new order.
        if (this.position == position)
            return;
        else if (itemType != ItemType.Item_Text_Image)
            return;
        else {
            this.position = position;
            container.removeAllViews();
            layoutChildren(position);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        container.setEnabled(enabled);
        if (imageView != null)
            imageView.setEnabled(enabled);
        if (textView != null)
            textView.setEnabled(enabled);
    }

    @Override
    public void setSelected(boolean selected) {
        container.setSelected(selected);
        if (textView != null) {
            textView.setSelected(selected);
            // Colors from a ColorStateList follow the selected state by themselves, so the manual
            // colors are applied only when none was set.
            if(!textColorFromSelector) {
                if (selected) {
                    textView.setTextColor(selectedColor);
                } else {
                    textView.setTextColor(normalColor);
                }
            }
        }
        if (imageView != null) {
            imageView.setSelected(selected);
        }
    }

    @Override
    public boolean isImageReady() {
        return imageView.isImageReady();
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
        // The listener is also set on the image view, so a tap on the image reaches the same
        // dispatcher.
        container.setOnClickListener(internalClickListener);
        if (imageView != null) {
            imageView.setOnClickListener(internalClickListener);
        }
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
        container.setOnLongClickListener(internalLongClickListener);
    }

    @Override
    public void setOnItemClickListener(ITB_BaseItem.OnItemClickListener listener) {
        clickCallback = listener;
        container.setOnClickListener(internalClickListener);
    }

    @Override
    public void setOnItemLongClickListener(ITB_BaseItem.OnItemLongClickListener listener) {
        longClickCallback = listener;
        container.setOnLongClickListener(internalLongClickListener);
    }

    @Override
    public void setItemId(int id) {
        itemId = id;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    private int tag;

    @Override
    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    public int getTag() {
        return tag;
    }

    /**
     * Field initializers run before the constructor body, so these listeners exist before any
     * setter installs them.
     */
    View.OnClickListener internalClickListener = new ItemClickListener(this);


    View.OnLongClickListener internalLongClickListener = new ItemLongClickListener(this);

    /**
     * Sets the Android view id of the container, which is separate from the item id that the bars
     * compare.
     */
    @Override
    public void setId(int id) {//view 的id
        container.setId(id);
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public void setTextMargin(int marginPx){
        // Only one side gets the margin, chosen by the current position; the params object stays
        // attached to the text view across setPosition, so setPosition should come first, as in
        // BottomBar.
        if(textView == null || textView.getLayoutParams() == null || !(textView.getLayoutParams() instanceof LinearLayout.LayoutParams))
            return;
        ((LinearLayout.LayoutParams)textView.getLayoutParams()).setMargins(0,0,0,0);
        if(this.position == 10){
            ((LinearLayout.LayoutParams)textView.getLayoutParams()).rightMargin = marginPx;
        }else if(this.position == 12){
            ((LinearLayout.LayoutParams)textView.getLayoutParams()).leftMargin = marginPx;
        }else if(this.position == 11){
            ((LinearLayout.LayoutParams)textView.getLayoutParams()).bottomMargin = marginPx;
        }else {
            ((LinearLayout.LayoutParams)textView.getLayoutParams()).topMargin = marginPx;
        }
    }

    LayoutListener layoutListener;

    /**
     * Called from ItemLayout after each layout pass.
     */
    public void onLayoutChanged(int left,int top,int right,int bottom){
        if(layoutListener!=null)
            layoutListener.onLayout(left,top,right,bottom);
    }
}
