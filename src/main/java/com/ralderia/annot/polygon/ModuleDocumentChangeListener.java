/*
 * Forwards each page-number change from the reader to the module's polygon, polygon cloud and
 * polyline tools, so each can drop an unfinished shape; the annotation handlers are not told.
 */
package com.ralderia.annot.polygon;

import com.ralderia.read.DocumentChangeListener;

class ModuleDocumentChangeListener implements DocumentChangeListener {
	final PolygonModule module;

	ModuleDocumentChangeListener(PolygonModule _module) {
		super();
		module = _module;
	}

	// 将页面变化通知各工具
	@Override
	public void onStateChanged(int oldPageNumber, int currentPageNumber) {
		module.polygonTool.onPageChanged(oldPageNumber, currentPageNumber);
		module.polygonCloudTool.onPageChanged(oldPageNumber, currentPageNumber);
		module.polyLineTool.onPageChanged(oldPageNumber, currentPageNumber);
	}
}
