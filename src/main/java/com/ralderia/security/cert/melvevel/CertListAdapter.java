/*
 * Feeds the fragment's certList into a list view, one row per certificate file. Each row is
 * inflated once, and its child views are cached in a ViewHolder stored as the view tag, then
 * rebound on every getView call. Each row shows a checkbox; in sign mode the checked row also
 * shows a strip of signature-shape images with radio buttons. Fresh click listeners bound to the
 * row's item, position and holder are attached on each bind, and they call back into the fragment
 * or into setRadioSelection.
 */
package com.ralderia.security.cert.melvevel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;

class CertListAdapter extends BaseAdapter {

	CertListAdapter(JRS_CertFragment certFragment) {
		this.fragment = certFragment;
	}

	/**
	 * Count and items read fragment.certList directly, so after the list changes
	 * notifyDataSetChanged is needed for the view to follow, as CertListHandler does.
	 */
	public int getCount() {
		return fragment.certList.size();
	}

	public Object getItem(int position) {
		return fragment.certList.get(position);
	}

	/**
	 * The id is just the position, so an item's id changes when items before it are added or
	 * removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup viewgroup) {
		JRS_CertFragment.ViewHolder holder;
		// A null view means no recycled row is available, so the layout is inflated and every
		// child is looked up once; otherwise the holder kept in the tag is reused.
		if (view == null) {
			holder = fragment.new ViewHolder();
			view = View.inflate(AppContext.getInstance().getApplicationContext(), AppResource.getIdentifier(AppResource.R2.layout,
					"rv_security_cerlist_item", R.layout._30500_rv_security_cerlist_item), null);
			holder.nameView = (TextView) view.findViewById(AppResource.getIdentifier(AppResource.R2.id,
					"rv_security_cerlist_item_tv", R.id.rv_security_cerlist_item_tv));
			holder.checkBox = (CheckBox) view.findViewById(AppResource.getIdentifier(AppResource.R2.id,
					"rv_security_cerlist_item_cb", R.id.rv_security_cerlist_item_cb));
			holder.infoIcon = (ImageView) view.findViewById(AppResource.getIdentifier(AppResource.R2.id,
					"rv_security_cerlist_item_info_iv", R.id.rv_security_cerlist_item_info_iv));

			holder.sigShapeLayout = (LinearLayout) view.findViewById(AppResource.getIdentifier(AppResource.R2.id,
					"rv_security_cerlist_item_sigshape", R.id.rv_security_cerlist_item_sigshape));
			holder.sigShapeInfoIcon = (ImageView) view.findViewById(AppResource.getIdentifier(AppResource.R2.id,
					"rv_security_cerlist_item_sigshape_info_iv", R.id.rv_security_cerlist_item_sigshape_info_iv));
			holder.sigShapeLast1Icon = (ImageView) view.findViewById(AppResource.getIdentifier(AppResource.R2.id,
					"rv_security_cerlist_item_sigshape_last1_iv", R.id.rv_security_cerlist_item_sigshape_last1_iv));
			holder.sigShapeLast2Icon = (ImageView) view.findViewById(AppResource.getIdentifier(AppResource.R2.id,
					"rv_security_cerlist_item_sigshape_last2_iv", R.id.rv_security_cerlist_item_sigshape_last2_iv));

			holder.sigShapeInfoRadio = (RadioButton) view.findViewById(AppResource.getIdentifier(AppResource.R2.id,
					"rv_security_cerlist_item_sigshape_info_rb", R.id.rv_security_cerlist_item_sigshape_info_rb));
			holder.sigShapeLast1Radio = (RadioButton) view.findViewById(AppResource.getIdentifier(AppResource.R2.id,
					"rv_security_cerlist_item_sigshape_last1_rb", R.id.rv_security_cerlist_item_sigshape_last1_rb));
			holder.sigShapeLast2Radio = (RadioButton) view.findViewById(AppResource.getIdentifier(AppResource.R2.id,
					"rv_security_cerlist_item_sigshape_last2_rb", R.id.rv_security_cerlist_item_sigshape_last2_rb));

			view.setTag(holder);
			holder.infoIcon.setContentDescription(AppResource.getString("", R.string.atb_certificate_more_information_button));
		} else {
			holder = (JRS_CertFragment.ViewHolder) view.getTag();
		}
		final CertFileInfo info = fragment.certList.get(position);
		holder.nameView.setText(info.fileName);
		// In sign mode a row shows checked only if it is at selectedIndex and its item is also
		// selected. For example, with selectedIndex 2, an item at position 0 still flagged
		// selected shows unchecked. Outside sign mode each row mirrors its own selected flag, so
		// several rows can be checked.
		if (fragment.signMode) {
			if (position == fragment.selectedIndex && info.selected) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
		} else {
			holder.checkBox.setChecked(info.selected);
		}
		// In sign mode the signature-shape strip appears only on the checked row. Its first image
		// is the current shape bitmap, and each of the two earlier-shape slots is hidden together
		// with its radio when its bitmap is null.
		if (fragment.signMode) {
			if (holder.checkBox.isChecked()) {
				holder.sigShapeLayout.setVisibility(View.VISIBLE);
				holder.sigShapeInfoIcon.setImageBitmap(fragment.signShapeBitmap);
				if (fragment.lastSignBitmap1 != null) {
					holder.sigShapeLast1Icon.setImageBitmap(fragment.lastSignBitmap1);
					holder.sigShapeLast1Icon.setVisibility(View.VISIBLE);
					holder.sigShapeLast1Radio.setVisibility(View.VISIBLE);
				} else {
					holder.sigShapeLast1Icon.setVisibility(View.GONE);
					holder.sigShapeLast1Radio.setVisibility(View.GONE);
				}
				if (fragment.lastSignBitmap2 != null) {
					holder.sigShapeLast2Icon.setImageBitmap(fragment.lastSignBitmap2);
					holder.sigShapeLast2Icon.setVisibility(View.VISIBLE);
					holder.sigShapeLast2Radio.setVisibility(View.VISIBLE);
				} else {
					holder.sigShapeLast2Icon.setVisibility(View.GONE);
					holder.sigShapeLast2Radio.setVisibility(View.GONE);
				}
			} else {
				holder.sigShapeLayout.setVisibility(View.GONE);
			}
		} else {
			holder.sigShapeLayout.setVisibility(View.GONE);
		}

		// Listeners are replaced on every bind because a recycled holder may now show a different
		// item and position.
		holder.infoIcon.setOnClickListener(new CertInfoClickListener(this, info));
		holder.checkBox.setOnClickListener(new CertCheckClickListener(this, info, position, holder));
		holder.sigShapeInfoRadio.setOnClickListener(new SigShapeFirstListener(this, holder, info));
		holder.sigShapeLast1Radio.setOnClickListener(new SigShapeSecondListener(this, holder, info));
		holder.sigShapeLast2Radio.setOnClickListener(new SigShapeThirdListener(this, holder, info));

		return view;
	}

	/**
	 * Checks the one radio matching index 0, 1 or 2 and unchecks the other two; any other index
	 * clears all three.
	 */
	final void setRadioSelection(JRS_CertFragment.ViewHolder cholder, int index) {
		cholder.sigShapeInfoRadio.setChecked(index == 0);
		cholder.sigShapeLast1Radio.setChecked(index == 1);
		cholder.sigShapeLast2Radio.setChecked(index == 2);
		return;
	}

	final JRS_CertFragment fragment;

}
