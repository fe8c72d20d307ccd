/*
 * Source of the polygon-specific values that PLG_Annot and PLG_UndoItem read, on top of the
 * general AnnotProperties, when properties are applied or recorded.
 */
package com.ralderia.annot.polygon;

import android.graphics.PointF;

import com.ralderia.doc.model.AnnotProperties;

import java.util.ArrayList;

/**
 * getHasFillColor returns 1 for filled, and PLG_Annot.setProperties reads getFillColor only in
 * that case.
 */
public interface PolygonProperties extends AnnotProperties {
    
    /**
     *获取顶点
     */
    public ArrayList<PointF> getVertices();
    
    /**
     *获取线条起始点样式
     */
    public String getStartArrowStyleName();
    
    /**
     *获取线条结束点样式
     */
    public String getEndArrowStyleName();
    
    /**
     *获取是否填充颜色
     */
    public int getHasFillColor();
    
    /**
     *获取填充颜色
     */
    public int getFillColor();
    
    /**
     * 获取云（起伏）效果
     */
    public String getBEStyle();
    
    /**
     * 获取云（起伏）效果强度
     */
    public int getBEType();
}
