package com.ralderia.annot.redaction;

import android.graphics.PointF;

import com.ralderia.doc.model.AnnotProperties;

import java.util.ArrayList;

/**
 * Interface defines a quad points source
 */
public interface QuadPointsSource extends AnnotProperties {
	/**
	 * Gets quad points collection
	 * 
	 * @return the quad points collection
	 */

	ArrayList<PointF> getQuadPoints();
}
