/*
 * Builds a fixed catalogue of named page sizes from app resources and tracks which one is
 * selected. The constructor fills the list once, then creates a zero-sized "original" format held
 * in a static field and makes it the current selection. Callers look formats up by name with
 * indexOf and by position with get, and read or replace the selection through the current-format
 * accessors.
 */
package com.ralderia.home.scan.format;

import android.content.res.Resources;

import com.foxit.mobile.pdf.edit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PageFormats implements Serializable {

	private static final long serialVersionUID = -2303987212305380141L;
	
	private List<PageFormat> pageFormats;
	private PageFormat currentPageFormat;
	/**
	 * Replaced by every construction, so all instances share the most recently created object. It
	 * is not added to the list, so get never returns it.
	 */
	public static PageFormat ORIGINAL_PAGE_FORMAT;
	
	public PageFormats(Resources resources) {
		setSupportedPageFormats(resources);
		// Built after the list, with width and height 0, and kept out of it.
		ORIGINAL_PAGE_FORMAT = new PageFormat(resources.getString(R.string.format_original), 0, 0);
		setCurrentPageFormat(ORIGINAL_PAGE_FORMAT);
	}
	
	/**
	 * Builds the list only while pageFormats is null, so a second call returns the existing list
	 * unchanged. Entries are added in a fixed order, A3 at index 0 through ledger at index 8, and
	 * indexOf and get rely on those positions.
	 */
	private List<PageFormat> setSupportedPageFormats(Resources resources) {
		if (pageFormats == null) {
			pageFormats = new ArrayList<PageFormat>();
			PageFormat pf = null;
			
			pf = new PageFormat(resources.getString(R.string.format_A3),
					resources.getInteger(R.integer.scanner_format_A3_width),
					resources.getInteger(R.integer.scanner_format_A3_height));
			pageFormats.add(pf);
			
			pf = new PageFormat(resources.getString(R.string.format_A4),
					resources.getInteger(R.integer.scanner_format_A4_width),
					resources.getInteger(R.integer.scanner_format_A4_height));
			pageFormats.add(pf);
			
			pf = new PageFormat(resources.getString(R.string.format_A5),
					resources.getInteger(R.integer.scanner_format_A5_width),
					resources.getInteger(R.integer.scanner_format_A5_height));
			pageFormats.add(pf);
			
			pf = new PageFormat(resources.getString(R.string.format_envelope),
					resources.getInteger(R.integer.scanner_format_envelope_width),
					resources.getInteger(R.integer.scanner_format_envelope_height));
			pageFormats.add(pf);
			
			pf = new PageFormat(resources.getString(R.string.format_business_card),
					resources.getInteger(R.integer.scanner_format_businessCard_width),
					resources.getInteger(R.integer.scanner_format_businessCard_height));
			pageFormats.add(pf);
			
			pf = new PageFormat(resources.getString(R.string.format_executive),
					resources.getInteger(R.integer.scanner_format_executive_width),
					resources.getInteger(R.integer.scanner_format_executive_height));
			pageFormats.add(pf);
			
			pf = new PageFormat(resources.getString(R.string.format_legal),
					resources.getInteger(R.integer.scanner_format_legal_width),
					resources.getInteger(R.integer.scanner_format_legal_height));
			pageFormats.add(pf);
			
			pf = new PageFormat(resources.getString(R.string.format_letter),
					resources.getInteger(R.integer.scanner_format_letter_width),
					resources.getInteger(R.integer.scanner_format_letter_height));
			pageFormats.add(pf);
			
			pf = new PageFormat(resources.getString(R.string.format_ledger),
					resources.getInteger(R.integer.scanner_format_ledger_width),
					resources.getInteger(R.integer.scanner_format_ledger_height));
			pageFormats.add(pf);
		}

		return pageFormats;
	}

	public PageFormat getCurrentPageFormat() {
		return currentPageFormat;
	}

	public void setCurrentPageFormat(PageFormat currentPageFormat) {
		this.currentPageFormat = currentPageFormat;
	}

	public List<PageFormat> getPageFormats() {
		return pageFormats;
	}

	/**
	 * Returns the position of the first format whose name equals the argument, or -1 when none
	 * matches.
	 */
	public int indexOf(String name){
		for (int i = 0; i < pageFormats.size(); i++) {
			if (pageFormats.get(i).getName().equals(name)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Scans positions instead of indexing directly, so any index outside 0 to size-1 yields null
	 * rather than an exception. For example, with no format named "x", get(indexOf("x")) calls
	 * get(-1) and returns null.
	 */
	public PageFormat get(int index){
		for (int i = 0; i < pageFormats.size(); i++) {
			if (index == i){
				return pageFormats.get(i);
			}
		}
		return null;
	}
}
