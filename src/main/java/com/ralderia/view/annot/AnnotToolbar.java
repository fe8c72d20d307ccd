/*
 * Builds a floating annotation tool bar whose buttons are integer tags. initTags picks the bar
 * tags and each tag's popup group, addItems turns the tags into TitleView items on one
 * BaseToolBar, and buildGroups builds a popup bar per tag in lists that share the item's position.
 * refreshLayout sizes and anchors the bar for the saved edge and may move it into a scroll view;
 * onLayout reruns it when the size changes. Per-tag AnnotStyle objects from callers supply colour,
 * stamp type and undo state, while clicks, item state and reader events go to listener objects
 * built with this instance.
 */
package com.ralderia.view.annot;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.annot.stamp.StampIconMapper;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppPreferences;
import com.ralderia.app.event.AnnotEventListener;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.event.SelectionChangeListener;
import com.ralderia.app.util.AppDisplay;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.AppUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.DocView;
import com.ralderia.read.DocumentChangeListener;
import com.ralderia.view.common.UICircleColorImageView;
import com.ralderia.view.dialog.UIPopover;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.items.BaseToolBar;
import com.ralderia.view.toolbar.items.TitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

@SuppressWarnings("all")
public class AnnotToolbar extends RelativeLayout
{
	/**
	 * Inflated layout holding the four edge bars, the containers and both scroll views; it is the
	 * only child this view adds to itself.
	 */
	RelativeLayout rootLayout;

	RelativeLayout topBar;
	RelativeLayout bottomBar;
	RelativeLayout leftBar;
	RelativeLayout rightBar;

	RelativeLayout barContainer;
	RelativeLayout barContentContainer;

	View topSolidLine;
	View bottomSolidLine;

	/**
	 * refreshLayout moves the toolbar content into child 0 of one of these scroll views when the
	 * bar is longer than the space it has.
	 */
	ViewGroup hScrollView;
	ViewGroup vScrollView;

	/**
	 * Main bar: orientation 0 for top and bottom positions, 1 for left and right, fixed when the
	 * constructor creates it.
	 */
	BaseToolBar toolbar;

	int barPosition = 1;// up-0,down-1,left-2,right-3
	/**
	 * barHeight and barWidth are the thick and thin sides of colorPreview: 30dp and 0.5dp, swapped
	 * for side positions, plus 2px when used as its minimum size.
	 */
	float barHeight;
	float barWidth;
	/**
	 * 0 for top and bottom bars; 12dp of padding on every side of the content for side bars, also
	 * counted in the bar's length.
	 */
	int padding;

	/**
	 * Makes the first onLayout call refreshLayout once, when real sizes exist, whatever the
	 * toolbar mode.
	 */
	boolean firstLayout = true;
	/**
	 * Set only on pads whose shorter screen side is under 768dp; it picks initTags' third tag set,
	 * so it must be set before initTags runs.
	 */
	boolean compactScreen = false;

	/**
	 * Bar tags in display order. Index i here matches index i of groupTags, groupItems and
	 * groupBars, and of items for the first itemTags.size() entries.
	 */
	ArrayList<Integer> itemTags = new ArrayList<Integer>();
	/**
	 * Items in bar order. On pads the close and drag items follow the tag items, so this list can
	 * be two longer than itemTags.
	 */
	ArrayList<TitleView> items = new ArrayList<TitleView>();

	/**
	 * For each bar tag, the list of popup tags it opens, or null when the tag has no popup.
	 */
	ArrayList<ArrayList<Integer>> groupTags = new ArrayList<ArrayList<Integer>>();
	ArrayList<ArrayList<TitleView>> groupItems = new ArrayList<ArrayList<TitleView>>();// records all groupItems
	/**
	 * Popup bar for each bar position, or null where groupTags held null or an empty list.
	 */
	ArrayList<BaseToolBar> groupBars = new ArrayList<BaseToolBar>();

	/**
	 * Tags whose items show a triangle indicator, taken from initTags' second default array.
	 */
	ArrayList<Integer> arrowTags = new ArrayList<Integer>();
	HashMap<Integer, Integer> iconResByTag = new HashMap<Integer, Integer>();
	/**
	 * Maps each popup tag from 200 to 221 to the bar tag it stands for, for example 206 to 157 and
	 * 220 to 182.
	 */
	HashMap<Integer, Integer> whiteToColorTag = new HashMap<Integer, Integer>();

	/**
	 * Style per tag, filled through putStyle; items whose tag has no style are skipped by
	 * updateColorButtons and ignored by onColorItemClicked.
	 */
	HashMap<Integer, AnnotStyle> styles = new HashMap<Integer, AnnotStyle>();

	TitleView colorItem;
	TitleView colorCircleItem;
	TitleView dragerItem;
	/**
	 * undoItem and redoItem are the bar items for tags 182 and 183; on phones redoItem is an
	 * unattached placeholder set at the end of addItems.
	 */
	TitleView undoItem;
	TitleView redoItem;
	TitleView moreUndoItem;// in popup layout
	TitleView moreRedoItem;// in popup layout

	/**
	 * Popup item for tag 213, captured in buildGroups.
	 */
	TitleView whiteInkItem;

	ImageView dragerView;
	ImageView colorPreview;
	UICircleColorImageView colorCircle;
	TitleView inkItem;
	/**
	 * Item last marked selected, either a bar item or, through setSelectedItem, an item from a
	 * popup.
	 */
	TitleView selectedItem;

	/**
	 * Created once on the first showPopup and reused; it holds only the group bar being shown.
	 */
	RelativeLayout popupContainer;
	/**
	 * popupBar and popupAnchorItem record the last popup request so updatePopupPosition can show
	 * the popup again at the anchor's current place.
	 */
	BaseToolBar popupBar;
	TitleView popupAnchorItem;
	UIPopover popupDialog;
	/**
	 * While true, onLayout skips the size-driven refreshLayout for scrollable toolbars.
	 */
	boolean layoutLocked;

	public AnnotToolbar(Context context)
	{
		this(context, null);
	}

	public AnnotToolbar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public AnnotToolbar(Context context, AttributeSet attrs, int defStyle)
	{
		this(context, attrs, defStyle, 0);
	}

	/**
	 * defStyleRes is accepted here but only attrs and defStyleAttr reach the RelativeLayout
	 * constructor.
	 */
	public AnnotToolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr);

		// Inflated without a parent; it is added to this view only after the toolbar content is
		// placed in barContentContainer.
		rootLayout = (RelativeLayout)View.inflate(context, R.layout._70000_new_annot_toolbar, null);

		topBar = (RelativeLayout)rootLayout.findViewById(R.id.annot_top_bar_rl);
		bottomBar = (RelativeLayout)rootLayout.findViewById(R.id.annot_bottom_bar_rl);
		leftBar = (RelativeLayout)rootLayout.findViewById(R.id.annot_left_bar_rl);
		rightBar = (RelativeLayout)rootLayout.findViewById(R.id.annot_right_bar_rl);

		barContainer = (RelativeLayout)rootLayout.findViewById(R.id.annot_bar_container);
		barContentContainer = (RelativeLayout)rootLayout.findViewById(R.id.annot_bar_content_container);
		topSolidLine = rootLayout.findViewById(R.id.annot_bar_top_solid);
		bottomSolidLine = rootLayout.findViewById(R.id.annot_bar_bottom_solid);

		hScrollView = (ViewGroup)rootLayout.findViewById(R.id.annot_bar_content_scrollview_h);
		vScrollView = (ViewGroup)rootLayout.findViewById(R.id.annot_bar_content_scrollview_v);

		// The position is read before the BaseToolBar is created, because the orientation passed
		// to its constructor depends on it.
		barPosition = getBarPositionFromSp();

		if (barPosition == 0 || barPosition == 1)
		{
			toolbar = new BaseToolBar(context, 0);
			barHeight = AppContext.getInstance().getAppDisplay().dp2px(30.0F);
			barWidth = AppContext.getInstance().getAppDisplay().dp2px(0.5F);
		}
		else
		{
			toolbar = new BaseToolBar(context, 1);
			barHeight = AppContext.getInstance().getAppDisplay().dp2px(0.5F);
			barWidth = AppContext.getInstance().getAppDisplay().dp2px(30.0F);
		}

		if (AppContext.getInstance().getAppDisplay().isPad())
		{
			toolbar.setPaddingStart(AppResource.getDimension("", R.dimen.ui_screen_margin_icon));
			toolbar.setPaddingEnd(AppResource.getDimension("", R.dimen.ui_screen_margin_icon));

			// Compares the shorter screen side in pixels with 768dp in pixels; if dp2px(768) gives
			// 1536, a 1200 by 1920 screen has 1200 < 1536, so compactScreen becomes true.
			if (Math.min(AppContext.getInstance().getAppDisplay().getScreenWidth(), AppContext.getInstance().getAppDisplay().getScreenHeight()) < DensityUtil.dp2px(768.0F))
				compactScreen = true;
		}
		else
		{
			toolbar.setPaddingStart(AppResource.getDimension("", R.dimen.ui_screen_margin_text));
			toolbar.setPaddingEnd(AppResource.getDimension("", R.dimen.ui_screen_margin_text));
			toolbar.setSpacing(AppResource.getDimension("", R.dimen.ui_bottombar_button_space_phone));
			toolbar.setAutoSpacing(true);
		}
		// The content view starts in barContentContainer; refreshLayout may later move it into a
		// scroll view and back.
		barContentContainer.addView(toolbar.getContentView());
		addView(rootLayout);

		// These four steps must run in this order: addItems reads itemTags and iconResByTag,
		// buildGroups reads groupTags by position, and refreshLayout uses dragerView and
		// colorPreview made in addItems.
		initTags();
		addItems(context);
		buildGroups(context);
		refreshLayout();

		// stateListener is registered both with the reader context as a document listener and with
		// the event manager.
		AppContext.getInstance().getReaderContext().registerDocEventListener(stateListener);
		AppContext.getInstance().getEventManager().registerListener(stateListener);
		AppContext.getInstance().getReaderContext().registerDocumentChangeListener(viewModeListener);
		AppContext.getInstance().getReaderContext().getDocView().registerPageEventListener(docListener);
		AppContext.getInstance().getEventManager().registerListener(appListener);
		AppContext.getInstance().getEventManager().registerListener(toolListener);
	}

	void initTags()
	{
		// Three tag sets are possible: phones, pads, and compact pads. Each branch adds exactly
		// one groupTags entry per bar tag, null included, so groupTags stays aligned with
		// itemTags.
		boolean isPad = AppContext.getInstance().getAppDisplay().isPad();

		// In every branch defaultItemsPhone becomes itemTags, the bar tags, and defaultItemsTablet
		// becomes arrowTags, the tags that get an indicator arrow.
		Integer[] defaultItemsPhone = null, defaultItemsTablet = null;

		if (!isPad)
		{
			// Phone bar of 8 tags. Tags 180 and 181 fall to default and get no group; 157 gets the
			// seven popup tags 206 to 212.
			defaultItemsPhone = new Integer[]
			{
					151, 154, 157, 164, 167, 180, 181, 182
			};

			defaultItemsTablet = new Integer[]
			{
					151, 152, 153, 154, 155, 156, 157, 158, 159, 160, 161, 162, 163, 164, 165, 166, 167, 168, 169, 170,
					182
			};

			for (int i = 0; i < defaultItemsPhone.length; i++)
			{
				int tag = defaultItemsPhone[i];
				ArrayList<Integer> list = new ArrayList<Integer>();

				switch (tag)
				{
					case 182:
					case 183:
					{
						list.add(220);
						list.add(221);
					}
						break;
					case 151:
					case 152:
					case 153:
					{
						list.add(200);
						list.add(201);
						list.add(202);
					}
						break;
					case 154:
					case 155:
					case 156:
					{
						list.add(203);
						list.add(204);
						list.add(205);
					}
						break;
					case 157:
					case 158:
					case 159:
					case 160:
					case 161:
					case 162:
					case 163:
					{
						list.add(206);
						list.add(207);
						list.add(208);
						list.add(209);
						list.add(210);
						list.add(211);
						list.add(212);
					}
						break;
					case 164:
					case 165:
					case 166:
					{
						list.add(213);
						list.add(214);
						list.add(215);
					}
						break;
					case 167:
					case 168:
					case 169:
					case 170:
					{
						list.add(216);
						list.add(217);
						list.add(218);
						list.add(219);
					}
						break;
					// A null group means the item opens no popup; buildGroups records null for
					// both its items and its bar.
					default:
						list = null;
						break;
				}
				groupTags.add(list);
			}
		}
		else if (!compactScreen)// pad
		{
			// Pad bar of 14 tags. Groups here are shorter than on phones: 151 gets only 200 and
			// 201, and 164 to 166, 153 and 163 get no group.
			defaultItemsPhone = new Integer[]
			{
					151, 154, 157, 164, 165, 166, 167, 170, 153, 163, 180, 181, 182, 183
			};

			defaultItemsTablet = new Integer[]
			{
					151, 152, 154, 155, 156, 157, 158, 159, 160, 161, 162, 167, 168, 169, 170
			};

			for (int i = 0; i < defaultItemsPhone.length; i++)
			{
				int tag = defaultItemsPhone[i];
				ArrayList<Integer> list = new ArrayList<Integer>();

				switch (tag)
				{
					case 151:
					case 152:
					{
						list.add(200);
						list.add(201);
					}
						break;
					case 154:
					case 155:
					case 156:
					{
						list.add(203);
						list.add(204);
						list.add(205);
					}
						break;
					case 157:
					case 158:
					case 159:
					case 160:
					case 161:
					case 162:
					{
						list.add(206);
						list.add(207);
						list.add(208);
						list.add(209);
						list.add(210);
						list.add(211);
					}
						break;
					case 167:
					case 168:
					{
						list.add(216);
						list.add(217);
					}
						break;
					case 169:
					case 170:
					{
						list.add(218);
						list.add(219);
					}
						break;
					default:
						list = null;
						break;
				}
				groupTags.add(list);
			}
		}
		else
		{
			// Compact pad bar: the pad set without tag 170, with 167 opening all four tags 216 to
			// 219 in one popup.
			defaultItemsPhone = new Integer[]
			{
					151, 154, 157, 164, 165, 166, 167, 153, 163, 180, 181, 182, 183
			};

			defaultItemsTablet = new Integer[]
			{
					151, 152, 154, 155, 156, 157, 158, 159, 160, 161, 162, 167, 168, 169, 170
			};

			for (int i = 0; i < defaultItemsPhone.length; i++)
			{
				int tag = defaultItemsPhone[i];
				ArrayList<Integer> list = new ArrayList<Integer>();

				switch (tag)
				{
					case 151:
					case 152:
					{
						list.add(200);
						list.add(201);
					}
						break;
					case 154:
					case 155:
					case 156:
					{
						list.add(203);
						list.add(204);
						list.add(205);
					}
						break;
					case 157:
					case 158:
					case 159:
					case 160:
					case 161:
					case 162:
					{
						list.add(206);
						list.add(207);
						list.add(208);
						list.add(209);
						list.add(210);
						list.add(211);
					}
						break;
					case 167:
					case 168:
					case 169:
					case 170:
					{
						list.add(216);
						list.add(217);
						list.add(218);
						list.add(219);
					}
						break;
					default:
						list = null;
						break;
				}
				groupTags.add(list);
			}
		}

		// Drawable for every bar and popup tag; addItems and buildGroups read it for each icon.
		iconResByTag.put(151, R.drawable._70300_custom_note_selector);
		iconResByTag.put(152, R.drawable._70300_custom_atta_selector);
		iconResByTag.put(153, R.drawable._70000_annot_type_stamp);
		iconResByTag.put(154, R.drawable._70300_custom_tw_selector);
		iconResByTag.put(155, R.drawable._70300_custom_tb_selector);
		iconResByTag.put(156, R.drawable._70300_custom_callout_selector);
		iconResByTag.put(157, R.drawable._70300_custom_hl_selector);
		iconResByTag.put(158, R.drawable._70300_custom_ul_selector);
		iconResByTag.put(159, R.drawable._70300_custom_sq_selector);
		iconResByTag.put(160, R.drawable._70300_custom_st_selector);
		iconResByTag.put(161, R.drawable._70300_custom_replace_selector);
		iconResByTag.put(162, R.drawable._70300_custom_insert_selector);
		iconResByTag.put(163, R.drawable._70300_custom_ahl_selector);
		iconResByTag.put(164, R.drawable._70300_custom_pencil_selector);
		iconResByTag.put(165, R.drawable._70300_custom_marker_selector);
		iconResByTag.put(166, R.drawable._70300_custom_eraser_selector);
		iconResByTag.put(167, R.drawable._70300_custom_square_selector);
		iconResByTag.put(168, R.drawable._70300_custom_circle_selector);
		iconResByTag.put(169, R.drawable._70300_custom_line_selector);
		iconResByTag.put(170, R.drawable._70300_custom_arrow_selector);
		// addItems builds tags 180 and 181 from custom views, so these two values are never handed
		// to TitleView as icons in this class.
		iconResByTag.put(180, 1);
		iconResByTag.put(181, 2);
		iconResByTag.put(182, R.drawable._70000_annot_type_undo);
		iconResByTag.put(183, R.drawable._70000_annot_type_redo);
		iconResByTag.put(200, R.drawable._70000_annot_type_white_note);
		iconResByTag.put(201, R.drawable._70000_annot_type_white_attachment);
		iconResByTag.put(202, R.drawable._70000_annot_type_white_stamp);
		iconResByTag.put(203, R.drawable._70000_annot_type_white_typewriter);
		iconResByTag.put(204, R.drawable._70200_annot_type_textbox_w);
		iconResByTag.put(205, R.drawable._70000_annot_type_white_callout);
		iconResByTag.put(206, R.drawable._70000_annot_type_highlight);
		iconResByTag.put(207, R.drawable._70000_annot_type_white_underline);
		iconResByTag.put(208, R.drawable._70000_annot_type_white_squiggly);
		iconResByTag.put(209, R.drawable._70000_annot_type_white_strikeout);
		iconResByTag.put(210, R.drawable._70000_annot_type_white_replace);
		iconResByTag.put(211, R.drawable._70000_annot_type_white_insert);
		iconResByTag.put(212, R.drawable._70000_annot_type_white_harea);
		iconResByTag.put(213, R.drawable._70000_annot_type_white_ink);
		iconResByTag.put(214, R.drawable._70000_annot_type_white_yingguang);
		iconResByTag.put(215, R.drawable._70000_annot_type_white_eraser);
		iconResByTag.put(216, R.drawable._70000_annot_type_white_rectangle);
		iconResByTag.put(217, R.drawable._70000_annot_type_white_cicle);
		iconResByTag.put(218, R.drawable._70000_annot_type_white_line);
		iconResByTag.put(219, R.drawable._70000_annot_type_white_arrow);
		iconResByTag.put(220, R.drawable._70000_more_undo_selector);
		iconResByTag.put(221, R.drawable._70000_more_redo_selector);

		// Every popup tag from 200 to 221 has an entry here, one per bar tag it stands for.
		whiteToColorTag.put(200, 151);
		whiteToColorTag.put(201, 152);
		whiteToColorTag.put(202, 153);
		whiteToColorTag.put(203, 154);
		whiteToColorTag.put(204, 155);
		whiteToColorTag.put(205, 156);
		whiteToColorTag.put(206, 157);
		whiteToColorTag.put(207, 158);
		whiteToColorTag.put(208, 159);
		whiteToColorTag.put(209, 160);
		whiteToColorTag.put(210, 161);
		whiteToColorTag.put(211, 162);
		whiteToColorTag.put(212, 163);
		whiteToColorTag.put(213, 164);
		whiteToColorTag.put(214, 165);
		whiteToColorTag.put(215, 166);
		whiteToColorTag.put(216, 167);
		whiteToColorTag.put(217, 168);
		whiteToColorTag.put(218, 169);
		whiteToColorTag.put(219, 170);
		whiteToColorTag.put(220, 182);
		whiteToColorTag.put(221, 183);

		// The defaults fill itemTags first, so the saved order below can be matched against them
		// with indexOf.
		Collections.addAll(itemTags, defaultItemsPhone);
		Collections.addAll(arrowTags, defaultItemsTablet);

		// A saved order replaces the default only when it has as many tags. groupTags is put in
		// the same order, because buildGroups reads it by position.
		ArrayList<Integer> tagList = getTagListFromSp();

		// A saved list of another length is ignored and the default order stays.
		if (tagList != null && tagList.size() == itemTags.size())
		{
			ArrayList<ArrayList<Integer>> orderedGroups = new ArrayList<ArrayList<Integer>>();

			for (int i = 0; i < tagList.size(); i++)
			{
				int index = itemTags.indexOf(tagList.get(i));
				// Example: defaults 151, 154, 157 and saved 154, 151, 157 give groups in the order
				// of positions 1, 0, 2; a saved tag missing from the defaults gets a null group.
				orderedGroups.add(index >= 0 ? groupTags.get(index) : null);
			}
			// itemTags is replaced only after the loop, since the indexOf calls must see the
			// default order.
			groupTags = orderedGroups;
			itemTags = tagList;
		}
	}

	/**
	 * Repaints every styled bar item: tag 153 gets the icon of its stamp type, others are tinted
	 * with the style colour. colorCircle is repainted on each pass, so it ends with the colour of
	 * the last styled item in bar order.
	 */
	public void updateColorButtons()
	{
		for (int i = 0; i < items.size(); i++)
		{
			TitleView item = items.get(i);
			// Every item added to items gets an Integer tag in addItems, so this cast holds; tag 0
			// is skipped.
			int tag = (Integer)item.getContentView().getTag();

			if (tag == 0)
				continue;

			AnnotStyle style = styles.get(tag);

			if (style == null)
				continue;

			if (item != null)
			{
				colorCircle.setBgColor(style.getColor());
				colorCircle.setBorderColorRes(R.color.ui_color_text);

				if (tag == 153)
				{
					item.setImageRes(StampIconMapper.getStampIconResId(style.getStampType()));
				}
				else
				{
					item.setImageColor(style.getColor());
				}
			}
			else
			{
				colorCircle.setBgColor(AppResource.getColor("", R.color.ui_color_toolbar_solidline));
				colorCircle.setBorderColorRes(R.color.ui_color_list_item_pressed);
			}
		}
	}

	/**
	 * Turns each bar tag into an item: 180 and 181 wrap custom views, 164 is also kept as inkItem.
	 * The content view's tag is the key that click and state listeners, showPopup and
	 * updateColorButtons read back.
	 */
	void addItems(Context context)
	{
		for (int i = 0; i < itemTags.size(); i++)
		{
			TitleView pageItem;

			int tag = itemTags.get(i);

			if (tag == 180)
			{
				colorItem = createColorItem(context);
				pageItem = colorItem;
			}
			else if (tag == 181)
			{
				colorCircleItem = createCircleItem(context);
				pageItem = colorCircleItem;
			}
			else if (tag == 164)
			{
				inkItem = new TitleView(context, iconResByTag.get(tag));
				pageItem = inkItem;
			}
			else
			{
				pageItem = new TitleView(context, iconResByTag.get(tag));
			}

			pageItem.getContentView().setTag(tag);
			pageItem.setOnItemClickListener(clickListener);
			pageItem.setOnItemStateListener(itemStateListener);

			toolbar.addItem(pageItem, ITB_BaseBar.TB_Position.Position_CENTER);
			items.add(pageItem);

			// The indicator points left when the bar is on the right edge (position 3) and right
			// otherwise; refreshLayout sets it again after a position change.
			if (arrowTags.contains(tag))
			{
				if (barPosition == 3)
					pageItem.setIndicatorResource(R.drawable._70000_annot_bar_sanjiao_left);
				else
					pageItem.setIndicatorResource(R.drawable._70000_annot_bar_sanjiao_right);
			}

			if (tag == 182)
				undoItem = pageItem;

			if (tag == 183)
				redoItem = pageItem;
		}

		// Pads get a close item (tag 184) and a drag item (tag 185) at the end of the bar; neither
		// has a groupBars entry.
		if (AppContext.getInstance().getAppDisplay().isPad())
		{
			TitleView closeItem = new TitleView(context, R.drawable._70000_annot_bar_close);
			closeItem.getContentView().setTag(184);
			closeItem.setOnItemClickListener(clickListener);

			toolbar.addItem(closeItem, ITB_BaseBar.TB_Position.Position_RB);
			items.add(closeItem);

			dragerItem = createDragItem(context);
			dragerItem.getContentView().setTag(185);
			toolbar.addItem(dragerItem, ITB_BaseBar.TB_Position.Position_RB);
			items.add(dragerItem);
		}
		else
		{
			dragerItem = createDragItem(context);
			redoItem = new TitleView(context, 0);
		}
	}

	public ITB_BaseItem getUndoBarItem()
	{
		return undoItem;
	}

	/**
	 * Builds one popup bar per bar tag, or null for both lists when the tag has no group, keeping
	 * groupItems and groupBars aligned with itemTags. The local list named items hides the field
	 * of the same name inside this method.
	 */
	void buildGroups(Context context)
	{
		for (int i = 0; i < itemTags.size(); i++)
		{
			ArrayList<Integer> tagList = groupTags.get(i);

			if (tagList == null || tagList.size() == 0)
			{
				groupItems.add(null);
				groupBars.add(null);
				continue;
			}

			ArrayList<TitleView> items = new ArrayList<TitleView>();
			BaseToolBar bar = new BaseToolBar(context);

			bar.setPaddingStart(0);
			bar.setPaddingEnd(0);
			bar.setBackgroundColor(AppResource.getColor("", R.color.ui_color_translucent));
			bar.setSpacing(AppContext.getInstance().getAppDisplay().dp2px(0.5F));
			bar.setHeight(AppContext.getInstance().getAppDisplay().dp2px(UIPopover.ITEM_HEIGHT));

			for (int j = 0; j < tagList.size(); j++)
			{
				TitleView item = new TitleView(context, iconResByTag.get(tagList.get(j)));
				item.getContentView().setTag(tagList.get(j));
				item.setOnItemClickListener(clickListener);

				item.setPadding(DensityUtil.dp2px(5.0F), 0, DensityUtil.dp2px(5.0F), 0);

				// The first item gets the left rounded background and the last the right one; a
				// group of one item gets only the left one because j == 0 is tested first.
				if (j == 0)
					item.setBackgroundRes(R.drawable._70000_black_popover_bg_leftbtn);
				else if (j == tagList.size() - 1)
					item.setBackgroundRes(R.drawable._70000_black_popover_bg_rightbtn);
				else
					item.setBackgroundRes(R.color.ui_color_black_popover_bg);

				items.add(item);
				bar.addItem(item, ITB_BaseBar.TB_Position.Position_CENTER);

				// Keeps the popup undo, redo and 213 items so updateUndoRedoState and other code
				// can reach them directly.
				if (tagList.get(j) == 220)
					moreUndoItem = item;
				else if (tagList.get(j) == 221)
					moreRedoItem = item;
				else if (tagList.get(j) == 213)
					whiteInkItem = item;
			}
			groupItems.add(items);
			groupBars.add(bar);
		}
	}

	TitleView createColorItem(Context context)
	{
		// The preview's minimum size is the bar thickness plus 2px; if dp2px(30) gives 60, its
		// minimum height on a horizontal bar is 62.
		colorPreview = new ColorPreviewImageView(this, context);

		colorPreview.setMinimumWidth((int)(barWidth + 2.0F));
		colorPreview.setMinimumHeight((int)(barHeight + 2.0F));

		colorItem = new TitleView(context, colorPreview);

		return colorItem;
	}

	TitleView createCircleItem(Context context)
	{
		// Starts with the grey background and pressed-colour border that also marks "no style
		// selected" in onColorItemClicked and updateUndoRedoState.
		colorCircle = new UICircleColorImageView(context);
		colorCircle.setMinimumWidth(AppResource.getDimension("", R.dimen.ui_list_item_icon_width));
		colorCircle.setMinimumHeight(AppResource.getDimension("", R.dimen.ui_list_item_icon_width));
		colorCircle.setBgColor(AppResource.getColor("", R.color.ui_color_toolbar_solidline));
		colorCircle.setBorderColorRes(R.color.ui_color_list_item_pressed);

		colorCircleItem = new ColorCircleItem(this, context, colorCircle);

		return colorCircleItem;
	}

	TitleView createDragItem(Context context)
	{
		dragerView = new DragerImageView(this, context);

		// The vertical drag image is a starting value; refreshLayout swaps it to the horizontal
		// one for top and bottom bars.
		dragerView.setImageResource(R.drawable._70000_annot_bar_drager_vert);
		dragerItem = new TitleView(context, dragerView);

		return dragerItem;
	}

	/**
	 * Applies barPosition to the whole bar: indicators, drag image, preview size, solid lines and
	 * toolbar size, then the container's size, margins and alignment, then the heights and
	 * vertical rules of the left and right bars. With scrollable toolbars it finally moves the
	 * content into a scroll view if it does not fit, or back into barContentContainer.
	 */
	void refreshLayout()
	{
		for (int i = 0; i < items.size(); i++)
		{
			if (arrowTags.contains(items.get(i).getContentView().getTag()))
			{
				if (barPosition == 3)
					items.get(i).setIndicatorResource(R.drawable._70000_annot_bar_sanjiao_left);
				else
					items.get(i).setIndicatorResource(R.drawable._70000_annot_bar_sanjiao_right);
			}
		}

		if (barPosition == 0 || barPosition == 1)
		{
			barWidth = AppContext.getInstance().getAppDisplay().dp2px(0.5F);
			barHeight = AppContext.getInstance().getAppDisplay().dp2px(30.0F);
			dragerView.setImageResource(R.drawable._70000_annot_bar_drager_horz);
		}
		else
		{
			barWidth = AppContext.getInstance().getAppDisplay().dp2px(30.0F);
			barHeight = AppContext.getInstance().getAppDisplay().dp2px(0.5F);
			dragerView.setImageResource(R.drawable._70000_annot_bar_drager_vert);
		}

		colorPreview.setMinimumWidth((int)(barWidth + 2.0F));
		colorPreview.setMinimumHeight((int)(barHeight + 2.0F));
		colorPreview.invalidate();

		// For side positions both lines stay hidden; the top and bottom branch below sets them
		// again.
		topSolidLine.setVisibility(barPosition == 1 ? View.VISIBLE : View.GONE);
		bottomSolidLine.setVisibility(barPosition == 0 ? View.VISIBLE : View.GONE);

		if (barPosition == 0)
		{
			toolbar.setSize(0, -1, AppResource.getDimension("", R.dimen.ui_topbar_height));
		}
		else if (barPosition == 1)
		{
			toolbar.setSize(0, -1, AppResource.getDimension("", R.dimen.ui_bottombar_height));
		}
		else
		{
			toolbar.setSize(1, AppResource.getDimension("", R.dimen.ui_bottombar_height), -2);
		}

		// The measured size drives every length below, so the toolbar size must be set before this
		// call.
		Point toolbarSize = toolbar.measureSize();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);

		int docHeight = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getHeight();

		// The root has height 0 before its first layout, as during the constructor, so the screen
		// height stands in.
		if (docHeight == 0)
			docHeight = AppContext.getInstance().getAppDisplay().getScreenHeight();

		int topbarHeight = AppResource.getDimension("", R.dimen.ui_topbar_height);

		RelativeLayout lBar = leftBar;
		RelativeLayout rBar = rightBar;

		int barLength;
		int contentSize;

		if (barPosition == 0 || barPosition == 1)
		{
			padding = 0;
			barContentContainer.setBackgroundResource(0);
			barContentContainer.setPadding(0, 0, 0, 0);
			barContainer.setPadding(0, 0, 0, 0);

			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			// Bar height is the toolbar's measured height plus the solid line's height.
			params.height = toolbarSize.y + AppResource.getDimension("", R.dimen.ui_toolbar_solidLine_height);

			params.setMargins(0, 0, 0, 0);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);

			if (barPosition == 0)
			{
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				topSolidLine.setVisibility(View.GONE);
				bottomSolidLine.setVisibility(View.VISIBLE);
			}
			else
			{
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				topSolidLine.setVisibility(View.VISIBLE);
				bottomSolidLine.setVisibility(View.GONE);
			}

			barContainer.setLayoutParams(params);// set width&height firstly

			// Example: toolbar width 600, icon width 48 and 12dp = 24px give barLength 600 + 24 +
			// 48 = 672 and contentSize 624.
			barLength = toolbarSize.x + AppResource.getDimension("", R.dimen.ui_list_item_icon_width) / 2 + AppContext.getInstance().getAppDisplay().dp2px(12.0F) * 2;
			contentSize = toolbarSize.x + AppResource.getDimension("", R.dimen.ui_list_item_icon_width) / 2;
		}
		else if (barPosition == 2 || barPosition == 3)
		{
			padding = AppContext.getInstance().getAppDisplay().dp2px(12.0F);

			barContentContainer.setBackgroundResource(R.drawable._9_70000_annot_bar_bg);
			barContentContainer.setPadding(padding, padding, padding, padding);

			// Example: toolbar height 500 with the same sizes gives barLength 500 + 24 + 48 = 572
			// and contentSize 524.
			barLength = toolbarSize.y + AppResource.getDimension("", R.dimen.ui_list_item_icon_width) / 2 + padding * 2;
			contentSize = AppResource.getDimension("", R.dimen.ui_list_item_icon_width) / 2 + toolbarSize.y;

			params.width = toolbarSize.x + padding * 2;
			params.height = barLength;

			if (barPosition == 2)
			{
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				// The margin is reduced by the padding, so the content, which sits padding inside
				// the container, lands at ui_annot_bar_margin from the edge.
				params.setMargins(AppResource.getDimension("", R.dimen.ui_annot_bar_margin) - padding, 0, 0, 0);
			}
			else
			{
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.setMargins(0, 0, AppResource.getDimension("", R.dimen.ui_annot_bar_margin) - padding, 0);
			}

			barContainer.setLayoutParams(params);// set width&height firstly

			// params is the object just handed to barContainer, so these rules still reach it.
			// Example: docHeight 1000 and barLength 572 give 214; with a top bar height of 112 the
			// bar is centred, while docHeight 700 gives 64 < 112 and the bar is pinned below the
			// top bar.
			int topInset = (docHeight - barLength) / 2;

			if (topInset < topbarHeight)
			{
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.topMargin = topbarHeight;
			}
			else
			{
				params.addRule(RelativeLayout.CENTER_VERTICAL);
			}
		}
		else
		{
			// Any other stored position gets zero lengths, so the side bars get height 0.
			barLength = 0;
			contentSize = 0;
		}

		lBar.getLayoutParams().height = contentSize;
		rBar.getLayoutParams().height = contentSize;

		RelativeLayout.LayoutParams left_param = (RelativeLayout.LayoutParams)lBar.getLayoutParams();
		RelativeLayout.LayoutParams right_param = (RelativeLayout.LayoutParams)rBar.getLayoutParams();

		// The same fit test as above, with a 5dp gap below the top bar; it runs for every
		// position, using whichever barLength the branch computed.
		if (((docHeight - barLength) / 2) < topbarHeight)
		{
			// addRule with 0 removes the rule, so switching between top-aligned and centred never
			// leaves both rules set.
			left_param.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			left_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			left_param.topMargin = DensityUtil.dp2px(5.0F) + topbarHeight;

			right_param.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			right_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			right_param.topMargin = topbarHeight + DensityUtil.dp2px(5.0F);
		}
		else
		{
			left_param.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			left_param.addRule(RelativeLayout.CENTER_VERTICAL);
			left_param.topMargin = 0;

			right_param.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			right_param.addRule(RelativeLayout.CENTER_VERTICAL);
			right_param.topMargin = 0;
		}

		// All four edge bars stay hidden; what shows is barContainer.
		leftBar.setVisibility(View.INVISIBLE);
		topBar.setVisibility(View.INVISIBLE);
		rightBar.setVisibility(View.INVISIBLE);
		bottomBar.setVisibility(View.INVISIBLE);

		// Without scrollable toolbars the content stays in barContentContainer.
		if (!AppUtil.isScrollableToolbar())
			return;

		if (barPosition == 0)
			toolbar.setSize(0, -1, AppResource.getDimension("", R.dimen.ui_topbar_height));
		else if (barPosition == 1)
			toolbar.setSize(0, -1, AppResource.getDimension("", R.dimen.ui_bottombar_height));
		else
			toolbar.setSize(1, AppResource.getDimension("", R.dimen.ui_bottombar_height), -2);

		// move the toolbar into a scroll view when it does not fit
		if (barPosition == 0 || barPosition == 1)
		{
			// Measured width from the last measure pass; it is 0 before rootLayout is measured, so
			// any bar wider than 0 goes to the horizontal scroll view until onLayout runs this
			// again.
			int docWidth = rootLayout.getMeasuredWidth();

			if (toolbarSize.x > docWidth)
			{
				toolbar.setWidth(toolbarSize.x);
				// A view can have only one parent, and addView throws IllegalStateException for a
				// view that still has one, so the content is detached first.
				StringUtil2.removeFromParent(toolbar.getContentView());
				((ViewGroup)hScrollView.getChildAt(0)).addView(toolbar.getContentView());
				hScrollView.setVisibility(View.VISIBLE);
				vScrollView.setVisibility(View.INVISIBLE);
			}
			else
			{
				toolbar.setWidth(-1);
				StringUtil2.removeFromParent(toolbar.getContentView());
				barContentContainer.addView(toolbar.getContentView());
			}
		}
		else if (barPosition == 2 || barPosition == 3)
		{
			// leftBar's height was set to contentSize above, but its measured height reflects only
			// the last measure pass.
			int docHeight1 = leftBar.getMeasuredHeight();

			if (toolbarSize.y > docHeight1)
			{
				toolbar.setHeight(toolbarSize.y);
				StringUtil2.removeFromParent(toolbar.getContentView());
				((ViewGroup)vScrollView.getChildAt(0)).addView(toolbar.getContentView());
				hScrollView.setVisibility(View.INVISIBLE);
				vScrollView.setVisibility(View.VISIBLE);
			}
			else
			{
				toolbar.setHeight(-1);
				StringUtil2.removeFromParent(toolbar.getContentView());
				barContentContainer.addView(toolbar.getContentView());
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		// The first layout always refreshes; later ones refresh only for scrollable toolbars, only
		// when the size changed and only while the layout is not locked.
		super.onLayout(changed, left, top, right, bottom);

		if (firstLayout)
		{
			refreshLayout();
			firstLayout = false;
			lastWidth = right - left;
			lastHeight = bottom - top;
		}
		else
		{
			if (AppUtil.isScrollableToolbar())
			{
				if ((lastWidth != (right - left) || lastHeight != (bottom - top)) && !layoutLocked)
				{
					refreshLayout();

					lastWidth = right - left;
					lastHeight = bottom - top;
				}
			}
		}
	}

	/**
	 * Sizes from the last layout that ran refreshLayout, compared on each later onLayout.
	 */
	int lastWidth = 0;
	int lastHeight = 0;

	/**
	 * The child of the reader's root layout that holds this bar is the floating tool bar other
	 * reader views stay beneath.
	 */
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		ViewGroup root = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout();
		View holder = this;
		android.view.ViewParent parent = getParent();
		// Climbs the parents until the reader's root; holder ends as the root's direct child that
		// contains this bar.
		while (parent instanceof View && parent != root)
		{
			holder = (View) parent;
			parent = parent.getParent();
		}
		// If the climb ends without reaching the root, the tool bar manager is left as it was.
		if (parent == root)
			com.ralderia.view.toolbar.ToolbarManager.getInstance().setRootView(holder);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Cleared on detach, so the manager does not keep this view after it leaves the window.
		com.ralderia.view.toolbar.ToolbarManager.getInstance().setRootView(null);
		super.onDetachedFromWindow();
	}

	/**
	 * A later call for the same tag replaces the earlier style; the new one takes effect on the
	 * next updateColorButtons or click.
	 */
	public void putStyle(int tag, AnnotStyle style)
	{
		styles.put(tag, style);
	}

	/**
	 * Marks one item of the bar selected and the others not; null clears the selection.
	 */
	public void setSelectedItem(ITB_BaseItem item)
	{
		// Cleared first, so an item not on the bar leaves no bar item selected.
		selectedItem = null;
		for (int j = 0; j < items.size(); j++)
		{
			boolean selected = items.get(j) == item;
			items.get(j).setSelected(selected);
			if (selected)
				selectedItem = items.get(j);
		}
		// an item of a group popup is not on the bar: it is the selection itself
		if (selectedItem == null && item instanceof TitleView)
			selectedItem = (TitleView)item;
	}

	public void removeStyle(int tag)
	{
		styles.remove(tag);
	}

	/**
	 * An index at or past the end gives null; a negative index reaches get and throws
	 * IndexOutOfBoundsException.
	 */
	public TitleView getItem(int index)
	{
		if (items.size() > index)
			return items.get(index);

		return null;
	}

	/**
	 * Maps bar position 0, 1, 2, 3 to arrow value 2, 4, 1, 3, and anything else to 0, for
	 * UIPopover.show.
	 */
	int getArrowPosition()
	{
		return barPosition == 0 ? 2 : (barPosition == 1 ? 4 : (barPosition == 2 ? 1 : (barPosition == 3 ? 3 : 0)));
	}

	/**
	 * Toggles the clicked item and clears every other bar item, then tells the style and repaints
	 * colorCircle and the item. Returns false, changing nothing, when the tag is 0 or no style is
	 * registered for it.
	 */
	boolean onColorItemClicked(TitleView item)
	{
		int tag = (Integer)item.getContentView().getTag();

		if (tag == 0)
			return false;

		AnnotStyle style = styles.get(tag);

		if (style == null)
			return false;

		for (int j = 0; j < items.size(); j++)
		{
			if (items.get(j) == item)
			{
				// Example: clicking an already selected item deselects it, selectedItem becomes
				// null, and colorCircle goes back to grey.
				item.setSelected(!item.isSelected());
				selectedItem = item.isSelected() ? item : null;
			}
			else
				items.get(j).setSelected(false);
		}
		// The style hears the click even when the item was just deselected.
		style.onItemSelected(item);

		if (selectedItem != null)
		{
			colorCircle.setBgColor(style.getColor());
			colorCircle.setBorderColorRes(R.color.ui_color_text);

			if (tag == 153)
			{
				int type = style.getStampType();
				selectedItem.setImageRes(StampIconMapper.getStampIconResId(type));
			}
			else
			{
				selectedItem.setImageColor(style.getColor());
			}
		}
		else
		{
			colorCircle.setBgColor(AppResource.getColor("", R.color.ui_color_toolbar_solidline));
			colorCircle.setBorderColorRes(R.color.ui_color_list_item_pressed);
		}

		return true;
	}

	/**
	 * Shows the group popup of a bar item at its on-screen rectangle. Returns false for tag 0 or
	 * an item not on the bar; returns true without showing anything when the item has no group,
	 * yet still records it as popupAnchorItem.
	 */
	public boolean showPopup(ITB_BaseItem item)
	{
		int tag = (Integer)item.getContentView().getTag();

		if (tag == 0)
			return false;

		int index = items.indexOf(item);

		if (index < 0)
			return false;

		popupBar = groupBars.get(index);
		popupAnchorItem = (TitleView)item;

		// With popupBar null, a later updatePopupPosition returns before showing anything.
		if (popupBar == null)
			return true;

		if (popupDialog == null)
		{
			popupContainer = new RelativeLayout(AppContext.getInstance().getApplicationContext());
			this.popupDialog = UIPopover.create(AppContext.getInstance().getMainActivity(), popupContainer, true, true);
		}

		// Only the requested group's bar is kept in the shared container.
		popupContainer.removeAllViews();
		popupContainer.addView(popupBar.getContentView());

		Point barSize = popupBar.measureSize();
		Rect rect = new Rect();
		item.getContentView().getGlobalVisibleRect(rect);

		int arrowPosition = getArrowPosition();
		// The popup is as wide as the measured group bar and ITEM_HEIGHT tall, with the arrow side
		// from getArrowPosition.
		this.popupDialog.show(rect, barSize.x, AppContext.getInstance().getAppDisplay().dp2px(UIPopover.ITEM_HEIGHT), arrowPosition, DensityUtil.dp2px(12.0F));

		return true;
	}

	/**
	 * A style under tag 182 or 183 decides undo or redo in place of the document; with no such
	 * style and no document, both are false.
	 */
	public void updateUndoRedoState()
	{
		DocView pdfView = AppContext.getInstance().getReaderContext().getDocView();

		// With no active tool, colorCircle shows the grey "nothing selected" look.
		if (AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() == null)
		{
			colorCircle.setBgColor(AppResource.getColor("", R.color.ui_color_toolbar_solidline));
			colorCircle.setBorderColorRes(R.color.ui_color_list_item_pressed);
		}

		AnnotStyle undoAS = styles.get(182);
		AnnotStyle redoAS = styles.get(183);

		boolean canUndo = undoAS != null ? undoAS.canUndo() : (pdfView.getDocument() != null && pdfView.getDocument().canUndo());
		boolean canRedo = redoAS != null ? redoAS.canRedo() : (pdfView.getDocument() != null && pdfView.getDocument().canRedo());

		if (AppContext.getInstance().getAppDisplay().isPad())
		{
			undoItem.setEnabled(canUndo);
			redoItem.setEnabled(canRedo);
		}
		else
		{
			// On phones the bar's undo button opens the popup holding both 220 and 221, so it
			// stays enabled while either action is possible, and the popup items carry the exact
			// states.
			if (!canUndo && !canRedo)
				undoItem.setEnabled(false);
			else
				undoItem.setEnabled(true);

			redoItem.setEnabled(canRedo);

			moreUndoItem.setEnabled(canUndo);
			moreRedoItem.setEnabled(canRedo);
		}
	}

	/**
	 * When a tool is active and the property bar is visible, re-anchors the property bar to
	 * colorCircleItem's current rectangle. Then, if a group popup is showing, shows it again at
	 * its anchor's current place, and for the undo anchor with forUndo posts UndoPopupRunnable to
	 * the root layout.
	 */
	void updatePopupPosition(boolean forUndo)
	{
		if (AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() != null && AppContext.getInstance().getReaderContext().getMainFrame().getPropertyBar().isVisible())
		{
			Rect colorItemRect = new Rect();
			colorCircleItem.getContentView().getGlobalVisibleRect(colorItemRect);
			AppContext.getInstance().getReaderContext().getMainFrame().getPropertyBar().setRect(new RectF(colorItemRect));
		}

		if (this.popupDialog == null || !this.popupDialog.isShowing())
			return;

		if (this.popupBar == null || this.popupAnchorItem == null)
			return;

		Point popupSize = this.popupBar.measureSize();
		Rect anchorRect = new Rect();

		// getGlobalVisibleRect returns false when no part of the view is visible; the rectangle is
		// then rebuilt from the window location and the view's size.
		if (!this.popupAnchorItem.getContentView().getGlobalVisibleRect(anchorRect))
		{
			int[] uiLocation = new int[2];
			this.popupAnchorItem.getContentView().getLocationInWindow(uiLocation);
			anchorRect.set(uiLocation[0], uiLocation[1], uiLocation[0] + this.popupAnchorItem.getContentView().getWidth(), uiLocation[1] + this.popupAnchorItem.getContentView().getHeight());
		}

		int arrowPosition = getArrowPosition();
		this.popupDialog.show(anchorRect, popupSize.x, AppContext.getInstance().getAppDisplay().dp2px(UIPopover.ITEM_HEIGHT), arrowPosition, DensityUtil.dp2px(12.0F));

		if (this.popupAnchorItem == this.undoItem && forUndo)
		{
			AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().post(new UndoPopupRunnable(this));
		}
	}

	int getBarPositionFromSp()
	{
		// Default 1 when nothing is saved.
		int position = AppContext.getInstance().getPreferences().getInt(AppPreferences.DEFAULT_SECTION, "annot_bar_position", 1);
		return position;
	}

	void setBarPositionToSp(int position)
	{
		// Stored under the same key getBarPositionFromSp reads.
		AppContext.getInstance().getPreferences().putInt(AppPreferences.DEFAULT_SECTION, "annot_bar_position", barPosition);
	}

	ArrayList<Integer> getTagListFromSp()
	{
		// The list is stored as comma-separated integers; a missing or empty value gives null, and
		// initTags then keeps the default order.
		String positionStr = AppContext.getInstance().getPreferences().getString(AppPreferences.DEFAULT_SECTION, "annot_bar_btn_tag_list", null);

		if (StringUtil2.isEmpty(positionStr))
			return null;

		String[] tags = positionStr.split(",");

		if (tags == null || tags.length == 0)
			return null;

		ArrayList<Integer> tagList = new ArrayList<Integer>();

		for (int j = 0; j < tags.length; j++)
		{
			// A part that is not an integer, such as the empty part in "151,,154", makes
			// Integer.parseInt throw NumberFormatException.
			tagList.add(Integer.parseInt(tags[j]));
		}

		return tagList;
	}

	/**
	 * Joins the tags with commas and no trailing comma, for example 151, 154, 157 becomes
	 * "151,154,157", the format getTagListFromSp splits; an empty list is stored as an empty
	 * string.
	 */
	void setTagListToSp(ArrayList<Integer> tagList)
	{
		String defVal = "";

		for (int i = 0; i < tagList.size(); i++)
		{
			defVal += String.valueOf(tagList.get(i));

			if (i < tagList.size() - 1)
			{
				defVal += ",";
			}
		}
		AppContext.getInstance().getPreferences().putString(AppPreferences.DEFAULT_SECTION, "annot_bar_btn_tag_list", defVal);
	}

	/**
	 * Field initializers run after the RelativeLayout constructor and before the constructor body,
	 * so these listeners exist when addItems attaches them and when the constructor registers
	 * them.
	 */
	ITB_BaseItem.OnItemClickListener clickListener = new AnnotToolbarClickListener(this);

	ITB_BaseItem.OnItemStateListener itemStateListener = new AnnotToolbarItemStateListener(this);

	// event listeners
	DocView.PageEventListener docListener = new AnnotToolbarDocViewListener(this);

	AnnotEventListener appListener = new AnnotToolbarAppEventListener(this);

	DocumentChangeListener viewModeListener = new AnnotToolbarDocumentChangeListener(this);

	DocEventListener stateListener = new AnnotToolbarDocEventListener(this);

	SelectionChangeListener toolListener = new AnnotToolbarToolChangeListener(this);

	/**
	 * Neutral style: disabled text colour, no callbacks, no undo or redo, stamp type 0. Stored
	 * under 182 or 183, it makes updateUndoRedoState disable that action whatever the document
	 * allows.
	 */
	public static class EmptyAnnotStyle implements AnnotStyle
	{
		@Override
		public int getColor()
		{
			return AppResource.getColor("", R.color.ui_color_text_disabled);
		}

		@Override
		public void onPropertyBarChanged(PropertyBarActions actions)
		{
		}

		@Override
		public void onItemSelected(ITB_BaseItem item)
		{
		}

		@Override
		public boolean canUndo()
		{
			return false;
		}

		@Override
		public boolean canRedo()
		{
			return false;
		}

		@Override
		public int getStampType()
		{
			return 0;
		}
	}

	/**
	 * Per-tag hooks read by this bar: getColor tints items and colorCircle, getStampType picks the
	 * icon for tag 153, canUndo and canRedo under tags 182 and 183 override the document, and
	 * onItemSelected hears each click handled by onColorItemClicked.
	 */
	public interface AnnotStyle
	{
		int getColor();

		void onPropertyBarChanged(PropertyBarActions actions);

		void onItemSelected(ITB_BaseItem item);

		boolean canUndo();

		boolean canRedo();

		int getStampType();
	}
}
