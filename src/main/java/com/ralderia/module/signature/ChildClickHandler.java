/*
 * Handles taps on signature list entries. A tap first clears any existing selection, and only a
 * tap made while nothing is selected reaches the panel's onItemSelected.
 */
package com.ralderia.module.signature;

import android.view.View;
import android.widget.ExpandableListView;

import java.util.Iterator;

class ChildClickHandler implements ExpandableListView.OnChildClickListener {
	final SignaturePropertyPanel owner;
	
	ChildClickHandler(SignaturePropertyPanel owner_a) {
		owner = owner_a;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View child, int groupPos, int childPos, long id) {
		boolean selected = false;
		for (Iterator iterator = owner.items.iterator(); iterator.hasNext();)
		{
			SignatureItem item = (SignatureItem)iterator.next();
			if (item.selected)
			{
				item.selected = false;
				selected = true;
			}
		}

		// Clearing consumes the tap, so with one item selected the first tap only deselects and a
		// second tap selects the tapped entry.
		if(selected)
		{
			owner.adapter.notifyDataSetChanged();
			return true;
		}
		
		SignatureItem item = owner.groups.get(groupPos).items.get(childPos);
		if (item == null)
		{
			return false;
		}
		owner.onItemSelected(item);
		return true;
		
	}
}
