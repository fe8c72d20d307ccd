/*
 * Lets the user pick the page size for scanned output: the original size, a listed format from
 * PageFormats, or a custom width and height typed into two fields. createView restores the last
 * choice and the custom texts from shared preferences, wires the listeners and checks one box.
 * selectedBox tracks the checked box, so each new pick unchecks it first. Every pick ends in
 * FormatAdapter, which makes the format current, writes it to preferences and sets it as the
 * activity result.
 */
package com.ralderia.home.scan.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.plat.FxFragment;
import com.ralderia.home.scan.ScanConstants;
import com.ralderia.home.scan.format.PageFormat;
import com.ralderia.home.scan.format.PageFormats;
import com.ralderia.view.propertybar.imp.LastInputEditText;

public class PageFormatFragment extends FxFragment {

    /**
     * Builds the custom format from both fields, moves the check mark to the custom box and stores
     * the format. validateCustomSize calls this only after both fields pass, because
     * parseDimension throws on non-numeric text.
     */
    final void selectCustomFormat() {
        final PageFormat customFormat = createCustomFormat(rootView);
        clearSelection();
        selectedBox = customCheckBox;
        checkSelectedBox();
        adapter.selectCustom(customFormat);
    }


    private CheckBox originalCheckBox;
    /**
     * The single checked box: originalCheckBox, customCheckBox or a list row's box. It stays null
     * until a pick or a restore sets it, and clearSelection allows for that.
     */
    private CheckBox selectedBox;

    /**
     * Lists the formats from pageFormats and sends every pick to persistFormat. A row's box is
     * checked only when its format is the same object as the current one.
     */
    final class FormatAdapter extends BaseAdapter {
        final PageFormatFragment fragment = PageFormatFragment.this;

        private FormatAdapter() {
        }

        @Override
        public int getCount() {
            return pageFormats.getPageFormats().size();
        }

        @Override
        public Object getItem(int i) {
            return pageFormats.getPageFormats().get(i);
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            PageFormat pageFormat = (PageFormat) getItem(i);
            ViewHolder viewHolder;
            // A recycled row keeps its holder in the tag. Every row is bound again, so a reused
            // row never keeps the check state or listener of its earlier item.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout._60000_photo2pdf_fragment_format_item, null);
                viewHolder = new ViewHolder();
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            bindFormatView(view, pageFormat);
            int position = i;
            viewHolder.position = position;
            viewHolder.itemView = view;
            view.setTag(viewHolder);
            return view;
        }

        private void bindFormatView(View view, PageFormat format) {
            ((TextView) view.findViewById(R.id.formatName)).setText(format.getName());
            ((TextView) view.findViewById(R.id.widthValue)).setText(format.getWidth() + " " + PageFormatFragment.this.unit);
            ((TextView) view.findViewById(R.id.heightValue)).setText(format.getHeight() + " " + PageFormatFragment.this.unit);
            CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkedFormat);
            // Identity, not name, decides the check, so a custom format built by this fragment is
            // a new object and matches no row. Binding the current row also sets selectedBox,
            // which is how a listed format restored in createView gets its box tracked.
            boolean selected = PageFormatFragment.this.pageFormats.getCurrentPageFormat() == format;
            if (selected) {
                PageFormatFragment.this.selectedBox = checkbox;
            }
            checkbox.setSelected(selected);
            checkbox.setChecked(selected);
            checkbox.setOnClickListener(new FormatItemViewClickListener(this, format));
        }

        public void selectFormat(PageFormat format) {
            pageFormats.setCurrentPageFormat(format);
            persistFormat(format);
        }

        public void selectOriginal() {
            PageFormat format = PageFormats.ORIGINAL_PAGE_FORMAT;
            pageFormats.setCurrentPageFormat(format);
            persistFormat(format);
        }

        public void selectCustom(PageFormat format) {
            pageFormats.setCurrentPageFormat(format);
            persistFormat(format);
        }

        /**
         * Also writes the raw custom input texts, so the custom fields come back as typed even
         * after a listed format is chosen. commit() writes synchronously. The result carries the
         * current format with RESULT_OK.
         */
        protected void persistFormat(PageFormat format) {
            SharedPreferences.Editor editBuilder = prefs.edit();
            editBuilder.putString("page_format", format.getName());
            editBuilder.putInt("page_format_width", format.getWidth());
            editBuilder.putInt("page_format_height", format.getHeight());
            editBuilder.putString("custom_format_width", PageFormatFragment.this.widthInput.getText().toString());
            editBuilder.putString("custom_format_height", PageFormatFragment.this.heightInput.getText().toString());
            editBuilder.commit();
            Intent intent = new Intent();
            intent.putExtra("RESULT_FORMAT", pageFormats.getCurrentPageFormat());
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }

    public static class ViewHolder {
        int position;
        View itemView;
    }

    /**
     * Unchecks the previous box. A null box is skipped, which covers the first pick when no box is
     * tracked yet.
     */
    private void clearSelection() {
        CheckBox checkBox = selectedBox;
        if (checkBox != null) {
            checkBox.setChecked(false);
        }
    }

    /**
     * Callers assign selectedBox first, because a null box here throws NullPointerException.
     */
    private void checkSelectedBox() {
        selectedBox.setChecked(true);
    }

    /**
     * Creates pageFormats and prefs. createView reads saved values from both, so it relies on this
     * having run first.
     */
    @Override
    public void superOnCreate(Bundle savedInstanceState) {
        super.superOnCreate(savedInstanceState);
        this.pageFormats = new PageFormats(this.getResources());
        this.prefs = getActivity().getSharedPreferences(ScanConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resources = getResources();
        rootView = inflater.inflate(R.layout._60000_photo2pdf_fragment_format, container, false);
        View originalView = rootView.findViewById(R.id.originalView);
        View customView = rootView.findViewById(R.id.customView);
        this.listView = (ListView) rootView.findViewById(R.id.mainListView);
        originalCheckBox = (CheckBox) originalView.findViewById(R.id.originalFormat);
        this.widthInput = (LastInputEditText) rootView.findViewById(R.id.customWidth);
        this.heightInput = (LastInputEditText) rootView.findViewById(R.id.customHeight);
        customCheckBox = (CheckBox) rootView.findViewById(R.id.customFormat);
        this.unit = resources.getString(R.string.format_mm);
        this.maxAspectRatio = resources.getInteger(R.integer.format_custom_max_aspect_ratio);
        // With nothing saved, the name is the format_original string. That takes the original
        // branch below only if it equals ORIGINAL_PAGE_FORMAT's name.
        String name = this.prefs.getString("page_format", resources.getString(R.string.format_original));
        int width = this.prefs.getInt("page_format_width", 0);
        int height = this.prefs.getInt("page_format_height", 0);
        String cw = this.prefs.getString("custom_format_width", "1");
        String ch = this.prefs.getString("custom_format_height", "1");
        this.widthInput.setText(cw);
        this.heightInput.setText(ch);
        // The text watchers are added after setText, so restoring the saved texts neither
        // validates nor selects the custom format.
        this.widthInput.addTextChangedListener(new CustomWidthWatcher(this));
        this.widthInput.setOnTouchListener(new WidthTouchListener(this));
        this.widthInput.setOnFocusChangeListener(new WidthFocusListener(this));
        this.heightInput.addTextChangedListener(new HeightTextWatcher(this));
        this.heightInput.setOnTouchListener(new HeightTouchListener(this));
        this.heightInput.setOnFocusChangeListener(new HeightFocusListener(this));
        // Restores in this order: first a listed format found by name, whose box is checked later
        // when its row is bound; then the original format, checked here; otherwise a custom format
        // rebuilt from the saved field texts under the saved name. In that last case both texts
        // must parse as integers, or parseInt throws.
        int formatIndex = this.pageFormats.indexOf(name);
        if (formatIndex != -1) {
            PageFormat format = this.pageFormats.get(formatIndex);
            this.pageFormats.setCurrentPageFormat(format);
        } else if (name.equals(PageFormats.ORIGINAL_PAGE_FORMAT.getName())) {
            this.pageFormats.setCurrentPageFormat(PageFormats.ORIGINAL_PAGE_FORMAT);
            this.selectedBox = this.originalCheckBox;
            this.checkSelectedBox();
        } else {
            int widthValue = Integer.parseInt(this.widthInput.getText().toString());
            int heightValue = Integer.parseInt(this.heightInput.getText().toString());
            PageFormat customFormat = new PageFormat(name, widthValue, heightValue);
            this.pageFormats.setCurrentPageFormat(customFormat);
            this.selectedBox = this.customCheckBox;
            this.checkSelectedBox();
        }
        this.adapter = new FormatAdapter();
        this.listView.setAdapter(this.adapter);
        FocusOnClickListener cOnClickListener = new FocusOnClickListener(this);
        this.originalCheckBox.setOnClickListener(cOnClickListener);
        originalView.setOnClickListener(cOnClickListener);
        FormatSaveClickListener cOnClickListener2 = new FormatSaveClickListener(this);
        this.customCheckBox.setOnClickListener(cOnClickListener2);
        customView.setOnClickListener(cOnClickListener2);
        this.listView.setOnItemClickListener((new FormatItemClickListener(this)));
        this.backButton = (ImageView) rootView.findViewById(R.id.photo2pdf_fragment_format_back);
        this.backButton.setOnClickListener((new FinishOnClickListener(this)));
        return this.rootView;
    }

    /**
     * Checks both custom fields against the range 1 to 558 with at most three digits, and returns
     * true only when both pass. checkedType names the field being edited (1 for width, 2 for
     * height). A bad value in that field shows an error, while a bad value in the other field is
     * rewritten: "558" if too large or too long, "1" if empty or below 1. Example with type 1,
     * width "600" and height "0": width gets an error, height becomes "1", and the result is
     * false.
     */
    boolean validateCustomSize(int checkedType, boolean isTextChanged) {
        String strValue;
        boolean isCorD = false;
        boolean isValid = false;
        strValue = this.widthInput.getText().toString();
        if (strValue.equals("")) {
            if(checkedType == 1) {
                this.widthInput.setError(this.resources.getString(R.string.format_custom_width_error));
            }
            else {
                this.widthInput.setText("1");
                this.widthInput.setError(null);
            }
        }
        else{
            // The length test runs first and || stops there, so input longer than three digits
            // never reaches parseInt. For example, "99999" is flagged or clamped to "558" without
            // being parsed.
            if(strValue.length() > 3 || Integer.parseInt(strValue) < 1 || Integer.parseInt(strValue) > 558){
                if(checkedType == 1) {
                    this.widthInput.setError(this.resources.getString(R.string.format_custom_width_error));
                }
                else
                {
                    if(strValue.length() > 3 || Integer.parseInt(strValue) > 558){
                        this.widthInput.setText("558");
                    }
                    else{
                        this.widthInput.setText("1");
                    }
                    this.widthInput.setError(null);
                }
            }
            else{
                isCorD = true;
            }
        }

        strValue = this.heightInput.getText().toString();
        if (strValue.equals("")) {
            if (checkedType == 2) {
                this.heightInput.setError(this.resources.getString(R.string.format_custom_width_error));
            } else {
                this.heightInput.setText("1");
                this.heightInput.setError(null);
            }
        } else {
            if (strValue.length() > 3 || Integer.parseInt(strValue) < 1 || Integer.parseInt(strValue) > 558) {
                if (checkedType == 2) {
                    this.heightInput.setError(this.resources.getString(R.string.format_custom_width_error));
                } else {
                    if (strValue.length() > 3 || Integer.parseInt(strValue) > 558) {
                        this.heightInput.setText("558");
                    } else {
                        this.heightInput.setText("1");
                    }
                    this.heightInput.setError(null);
                }
            } else {
                // isValid becomes true only if the width also passed, which isCorD carries over.
                isValid = isCorD;
            }
        }

        // When isTextChanged is true, a valid pair is only reported, not selected, so the saved
        // format stays unchanged.
        if (isValid && !isTextChanged){
            selectCustomFormat();
        }

        return isValid;
    }

    /**
     * Moves the check mark to the original box and stores the shared original format.
     */
    final void onOriginalSelected(View view) {
        clearSelection();
        this.selectedBox = this.originalCheckBox;
        checkSelectedBox();
        this.adapter.selectOriginal();
    }

    /**
     * view must be a list row that holds a checkedFormat box. That box becomes selectedBox before
     * the format is stored.
     */
    protected void onFormatSelected(View view, PageFormat pageFormat) {
        clearSelection();
        this.selectedBox = (CheckBox) view.findViewById(R.id.checkedFormat);
        checkSelectedBox();
        this.adapter.selectFormat(pageFormat);
    }

    int maxAspectRatio;
    LastInputEditText heightInput;
    LastInputEditText widthInput;
    private ListView listView;
    private ImageView backButton;
    private PageFormats pageFormats;
    private SharedPreferences prefs;
    private View rootView;
    CheckBox customCheckBox;
    FormatAdapter adapter;
    Resources resources;
    private String unit;

    private PageFormat createCustomFormat(View layout) {
        int width = parseDimension(this.widthInput);
        int height = parseDimension(this.heightInput);
        return new PageFormat(getResources().getString(R.string.format_custom), width, height);
    }

    /**
     * Drops a trailing unit before parsing. With unit "mm", "210 mm" becomes "210" and then 210.
     * Empty text gives 0, and other non-numeric text makes parseInt throw.
     */
    private int parseDimension(TextView view) {
        String text = view.getText().toString();
        if (text.endsWith(this.unit)) {
            text = text.substring(0, text.length() - this.unit.length()).trim();
        }
        return text.length() > 0 ? Integer.parseInt(text) : 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
