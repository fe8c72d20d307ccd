package com.ralderia.annot.polygon;

/**
 * Base of the cloud and polyline add tools. context names the preference section the tool's
 * stored values are read from; initTool runs the subclass's onInit.
 */
abstract class PolygonBaseTool extends AnnotAddHandler {
    protected String context;
    protected int[] fillColors;
    protected int startArrowStyle;
    protected int endArrowStyle;

    PolygonBaseTool(String name, PolygonPathHelper pathHelper) {
        super(name, pathHelper);
        context = name;
    }

    protected void initTool() {
        onInit();
    }

    protected abstract void onInit();

    /** A polyline gets its stored arrow styles, a cloud polygon the cloudy border effect. */
    @Override
    protected void fillData(PolygonData data) {
        if ("PolyLine".equals(data.type)) {
            data.startArrowStyle = PolygonPathHelper.arrowStyleName(startArrowStyle);
            data.endArrowStyle = PolygonPathHelper.arrowStyleName(endArrowStyle);
        } else {
            data.beStyle = "C";
            data.beType = 2;
        }
    }
}
