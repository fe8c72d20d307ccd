/*
 * Cloud polygon drawing tool that starts from the saved fill color, using red when none is saved,
 * plus the saved list of fill colors. Its own setup adds nothing.
 */
package com.ralderia.annot.polygon;

import android.graphics.Color;

import com.ralderia.app.util.DisplayUtil;

class PolygonCloudTool extends PolygonBaseTool {

    public PolygonCloudTool(PolygonPathHelper pathHelper) {
        super("PolygonCloudTool", pathHelper);
        fillColor = DisplayUtil.getInt(context, "FillColor", Color.RED);
        fillColors = DisplayUtil.getArray(context, "FillColors");
    }

    @Override
    public int correspondingReadState() {
        return 0;
    }

	protected void onInit() {
		
	}
}
