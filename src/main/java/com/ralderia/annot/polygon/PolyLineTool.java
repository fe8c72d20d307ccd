/*
 * Polyline drawing tool that starts from the saved start and end arrow styles, using 0 when none
 * are saved, and adds nothing to the base tool's setup.
 */
package com.ralderia.annot.polygon;

import com.ralderia.app.util.DisplayUtil;

class PolyLineTool extends PolygonBaseTool {
    public PolyLineTool(PolygonPathHelper pathHelper) {
        super("PolyLineTool", pathHelper);
        startArrowStyle = DisplayUtil.getInt(context, "StartArrowStyle", 0);
        endArrowStyle = DisplayUtil.getInt(context, "EndArrowStyle", 0);
    }

    @Override
    public int correspondingReadState() {
        return 0;
    }

	protected void onInit() {
		
	}
}
