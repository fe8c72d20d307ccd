/*
 * Add tool for polygons that loads its fill colour from preferences, defaulting to red, and
 * returns read state 0.
 */
package com.ralderia.annot.polygon;

import android.graphics.Color;

import com.ralderia.app.util.DisplayUtil;

class PolygonTool extends AnnotAddHandler {
	public PolygonTool(PolygonPathHelper pathHelper){
		super("PolygonTool", pathHelper);
	
		fillColor = DisplayUtil.getInt(preferenceName, "FillColor", Color.RED);
		pendingAnnot = DisplayUtil.getArray(preferenceName, "FillColors");
	}
	
	protected void initTool(){
		
	}

	@Override
	public int correspondingReadState() {
		return 0;
	}
}
