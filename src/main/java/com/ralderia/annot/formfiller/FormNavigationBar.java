/*
 * Lazily built bar of previous, next, clear and finish controls pinned to the bottom of the
 * reader's root layout. createView inflates it and attaches it once. isNavigationVisible, hide and
 * refresh never build it, while show, the padding methods and the button getters build it on
 * demand. loadModule must run before any of these, since createView reads the context and reader
 * it sets. As a padding host, it exposes its padding and content height for adjustment.
 */
package com.ralderia.annot.formfiller;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.read.ReaderContext;

public class FormNavigationBar implements AppModule, KeyboardUtil.PaddingHost {
	private RelativeLayout navLayout;
	private RelativeLayout navContentLayout;
	private ReaderContext reader;
	private Context context;
	private AppContext app;

	private ImageView preButton;
	private ImageView nextButton;
	private TextView clearButton;
	private TextView finishButton;

	@Override
	public boolean loadModule() {
		app = AppContext.getInstance();
		reader = app.getReaderContext();
		context = app.getApplicationContext();
		return true;
	}
	@Override
	public boolean unloadModule() {
		reader.getMainFrame().getRootLayout().removeView(navLayout);
		return true;
	}
	@Override
	public String getName() {
		return "FormNavigation";
	}
	/**
	 * A non-null navLayout is the only marker that the view was built.
	 */
	boolean isViewCreated(){
		return navLayout != null;
	}

	void createView() {
		// The guard keeps repeated calls from inflating or adding the bar twice.
		if (navLayout == null) {
			navLayout = (RelativeLayout) View.inflate(context,
					R.layout._30500_rv_form_navigation_phone, null);
			navContentLayout = (RelativeLayout) navLayout
					.findViewById(R.id.rv_form_navigation_layout);
			preButton = (ImageView) navLayout.findViewById(R.id.rv_form_pre);
			nextButton = (ImageView) navLayout.findViewById(R.id.rv_form_next);
			clearButton = (TextView) navLayout.findViewById(R.id.rv_form_clear);
			finishButton = (TextView) navLayout.findViewById(R.id.rv_form_finish);

			
			// Wraps its content and aligns to the parent's bottom edge.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			// Padding starts at zero; setPadding may change it later.
			navLayout.setPadding(0, 0, 0, 0);
			reader.getMainFrame().getRootLayout().addView(navLayout,
					params);
		}
	}
	/**
	 * Returns navLayout, building and attaching it first when absent.
	 */
	private RelativeLayout ensureLayout() {
		if (!isViewCreated())
			createView();
		return navLayout;
	}
	
	public boolean isNavigationVisible() {
		// Answers false without building the view, so querying visibility never adds the bar.
		if(!isViewCreated())
			return false;
		else
			return ensureLayout().getVisibility() == View.VISIBLE;
	}
	public void show() {
		ensureLayout().setVisibility(View.VISIBLE);
	}

	/**
	 * Lays the bar out again after its buttons changed; a bar never created stays so.
	 */
	public void refresh() {
		if (isViewCreated())
			ensureLayout().requestLayout();
	}

	public void hide() {
		// Nothing to hide before creation; INVISIBLE keeps the bar's space in the layout, unlike
		// GONE.
		if(!isViewCreated())
			return;
		else
		ensureLayout().setVisibility(View.INVISIBLE);
	}	
	/**
	 * Each getter goes through ensureLayout, so reading padding builds the bar if it is absent.
	 */
	@Override
	public Rect getPadding() {
		Rect padding = new Rect();
		padding.left = ensureLayout().getPaddingLeft();
		padding.top = ensureLayout().getPaddingTop();
		padding.right = ensureLayout().getPaddingRight();
		padding.bottom = ensureLayout().getPaddingBottom();
		return padding; 
	}
	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		ensureLayout().setPadding(left, top, right, bottom);
	}
	/**
	 * Height of the inner content layout, not the padded outer one; it reads 0 until the view has
	 * been laid out.
	 */
	@Override
	public int getContentHeight() {
		if(!isViewCreated())
			createView();
		return navContentLayout.getHeight();
	}
	
	public ImageView getPreButton(){
		if(!isViewCreated())
			createView();
		return preButton;
	}
	public ImageView getNextButton(){
		if(!isViewCreated())
			createView();
		return nextButton;
	}
	public TextView getClearButton(){
		if(!isViewCreated())
			createView();
		return clearButton;
	}
	public TextView getFinishButton(){
		if(!isViewCreated())
			createView();
		return finishButton;
	}
	/**
	 * Builds the bar if needed, then mirrors the flag onto the clear button.
	 */
	public void setClearEnabled(boolean enable){
		if(!isViewCreated())
			createView();
		if(enable){
			clearButton.setEnabled(true);
		}else{
			clearButton.setEnabled(false);
		}
	}
}
