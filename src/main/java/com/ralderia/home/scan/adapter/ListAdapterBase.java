/*
 * Abstract base for list adapters. It gives subclasses a log tag and an empty view-holder type to
 * extend.
 */
package com.ralderia.home.scan.adapter;

import android.widget.BaseAdapter;

abstract public class ListAdapterBase extends BaseAdapter
{
	protected final static String TAG = ListAdapterBase.class.getSimpleName();

	public static class Holder {
	}
}
