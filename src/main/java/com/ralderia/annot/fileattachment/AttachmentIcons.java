/*
 * Builds outline icons as Android Path objects scaled to a given bounding rectangle, and picks one
 * by an integer type. Every point is a fixed fraction of the rectangle's width or height, measured
 * from one of its edges, so the same shape comes out at any size or position. Android's y axis
 * grows downward, so subtracting from a y value moves a point up.
 */
package com.ralderia.annot.fileattachment;

import android.graphics.Path;
import android.graphics.RectF;

public class AttachmentIcons {
	
	public static Path createDocumentIcon(RectF bounds) {
		
		Path path = new Path();
		
		float width = bounds.right - bounds.left;
		float height = bounds.bottom - bounds.top;
		
		// Four rectangles, each 0.2 of the width wide, stand side by side and share a bottom edge
		// 0.08 of the height above the bottom, with tops at 0.15, 0.45, 0.05 and 0.35 of the
		// height. For bounds (0, 0, 20, 20) this first one spans x 1 to 5 and y 3 to 18.4.
		path.moveTo(bounds.left + width * 0.05f, bounds.top + height * 0.15f);
		path.lineTo(bounds.left + width * 0.25f, bounds.top + height * 0.15f);
		path.lineTo(bounds.left + width * 0.25f, bounds.bottom - height * 0.08f);
		path.lineTo(bounds.left + width * 0.05f, bounds.bottom - height * 0.08f);
		// Each rectangle ends with a lineTo back to its start rather than close(), and the next
		// moveTo begins a separate contour.
		path.lineTo(bounds.left + width * 0.05f, bounds.top + height * 0.15f);
		
		path.moveTo(bounds.left + width * 0.275f, bounds.top + height * 0.45f);
		path.lineTo(bounds.left + width * 0.475f, bounds.top + height * 0.45f);
		path.lineTo(bounds.left + width * 0.475f, bounds.bottom - height * 0.08f);
		path.lineTo(bounds.left + width * 0.275f, bounds.bottom - height * 0.08f);
		path.lineTo(bounds.left + width * 0.275f, bounds.top + height * 0.45f);
		
		path.moveTo(bounds.left + width * 0.5f, bounds.top + height * 0.05f);
		path.lineTo(bounds.left + width * 0.7f, bounds.top + height * 0.05f);
		path.lineTo(bounds.left + width * 0.7f, bounds.bottom - height * 0.08f);
		path.lineTo(bounds.left + width * 0.5f, bounds.bottom - height * 0.08f);
		path.lineTo(bounds.left + width * 0.5f, bounds.top + height * 0.05f);
		
		path.moveTo(bounds.left + width * 0.725f, bounds.top + height * 0.35f);
		path.lineTo(bounds.left + width * 0.925f, bounds.top + height * 0.35f);
		path.lineTo(bounds.left + width * 0.925f, bounds.bottom - height * 0.08f);
		path.lineTo(bounds.left + width * 0.725f, bounds.bottom - height * 0.08f);
		path.lineTo(bounds.left + width * 0.725f, bounds.top + height * 0.35f);
		
		return path;
		
	}
	
	public static Path createPushPinIcon(RectF bounds) {
		
		Path path = new Path();
		
		float width = bounds.right - bounds.left;
		float height = bounds.bottom - bounds.top;
		

		// The outline is one stroke of vertical runs joined by curved turns that alternate between
		// dipping below and rising above the runs.
		path.moveTo(bounds.left + width / 60, bounds.top + height * 0.25f);
		
		path.lineTo(bounds.left + width / 60, bounds.bottom - height * 0.25f);
		// width is a float, so width / 60 and the other divisions here are float divisions. Turn
		// depths scale with width, not height: with width 60 the control points sit (60 × 57 / 60)
		// × 0.35 = 19.95 below the run's end, and because both share that offset the curve dips
		// about 0.75 × 19.95 ≈ 15.
		path.cubicTo(bounds.left + width / 60, bounds.bottom - height * 0.25f + (width * 57f / 60f) * 0.35f, bounds.right - width / 30, bounds.bottom - height * 0.25f + (width * 57f / 60f) * 0.35f, bounds.right - width / 30, bounds.bottom - height * 0.25f);
		
		path.lineTo(bounds.right - width / 30,bounds.top + height * 0.33f);
		path.cubicTo(bounds.right - width / 30, bounds.top + height * 0.33f - ((height / 15) * 0.5f), bounds.right - width / 30 - width * 0.12f, bounds.top + height * 0.33f - ((height / 15)  * 0.5f), bounds.right - width / 30 - width * 0.12f, bounds.top + height * 0.33f);

		path.lineTo(bounds.right - width / 30 - width * 0.12f, bounds.bottom - height * 0.2f);
		path.cubicTo(bounds.right - width / 30 - width * 0.12f, bounds.bottom - height * 0.2f + ((width * 57f / 60f) - width * 0.24f) * 0.25f, bounds.left + width / 60 + width * 0.12f, bounds.bottom - height * 0.2f + ((width * 57f / 60f) - width * 0.24f) * 0.25f, bounds.left + width / 60 + width * 0.12f, bounds.bottom - height * 0.2f);
		
		path.lineTo(bounds.left + width / 60 + width * 0.12f, bounds.top + height * 0.2f);
		path.cubicTo(bounds.left + width / 60 + width * 0.12f, bounds.top + height * 0.2f - ((11 * width / 12) - (0.36f * width)) * 0.25f, bounds.right - (width / 15) - (width * 0.24f), bounds.top + height * 0.2f - ((11 * width / 12) - (0.36f * width)) * 0.25f, bounds.right - (width / 15) - (width * 0.24f), bounds.top + height * 0.2f);
		
		path.lineTo(bounds.right - (width / 15) - (width * 0.24f), bounds.bottom - height * 0.25f);
		path.cubicTo(bounds.right - (width / 15) - (width * 0.24f), bounds.bottom - height * 0.25f + ((14 * width / 15) - (0.53f * width)) * 0.25f, bounds.left + 0.29f * width, bounds.bottom - height * 0.25f + ((14 * width / 15) - (0.53f * width)) * 0.25f, bounds.left + 0.29f * width, bounds.bottom - height * 0.25f);
		
		path.lineTo(bounds.left + 0.29f * width, bounds.top + height * 0.33f);
		path.cubicTo(bounds.left + 0.29f * width, bounds.top + height * 0.33f - (width * 0.12f * 0.35f), bounds.left + 0.17f * width, bounds.top + height * 0.33f - (width * 0.12f * 0.35f), bounds.left + 0.17f * width, bounds.top + height * 0.33f);
		
		path.lineTo(bounds.left + 0.17f * width, bounds.bottom - height * 0.3f);
		path.cubicTo(bounds.left + 0.17f * width, bounds.bottom - height * 0.3f + (0.6433333f * width * 0.35f), bounds.right - (width / 15) - (width * 0.12f), bounds.bottom - height * 0.3f + (0.6433333f * width * 0.35f), bounds.right - (width / 15) - (width * 0.12f), bounds.bottom - height * 0.3f);
		
		path.lineTo(bounds.right - (width / 15) - (width * 0.12f), bounds.top + height * 0.25f);
		// This last turn ends at the x and y of the starting moveTo, which joins the outline
		// without close().
		path.cubicTo(bounds.right - (width / 15) - (width * 0.12f), bounds.top + height * 0.25f - (width * 0.35f * 0.7966667f), bounds.left + width / 60, bounds.top + height * 0.25f - (width * 0.35f * 0.7966667f), bounds.left + width / 60, bounds.top + height * 0.25f);
		
		return path;
		
	}
	
	public static Path createTagIcon(RectF bounds) {
		
		Path path = new Path();
		
		float width = bounds.right - bounds.left;
		float height = bounds.bottom - bounds.top;
		
		// The first contour traces a cap from 0.25 to 0.75 of the width at 0.1 of the height,
		// narrowing to a stem between 0.4 and 0.6 whose lower end is a slight arc; the last two
		// lineTo calls retrace the cap's left edge and draw its inner line at 0.23.
		path.moveTo(bounds.left + width * 0.25f,bounds.top + height * 0.1f);
		path.lineTo(bounds.left + width * 0.4f, bounds.top + height * 0.23f);
		path.lineTo(bounds.left + width * 0.4f, bounds.top + height * 0.5f);
		// Both control points are width × 0.04 above the ends, so the arc bows upward; for width
		// 100 that is 4 units and a peak about 3 above.
		path.cubicTo(bounds.left + width * 0.4f, bounds.top + height * 0.5f - width * 0.04f, bounds.left + width * 0.6f, bounds.top + height * 0.5f - width *  0.04f, bounds.left + width * 0.6f, bounds.top + height * 0.5f);
		
		path.lineTo(bounds.left + width * 0.6f, bounds.top + height * 0.23f);
		path.lineTo(bounds.right - (width  * 0.25f), bounds.top + height * 0.1f);
		path.lineTo(bounds.left + width * 0.25f, bounds.top + height * 0.1f);
		path.lineTo(bounds.left + width * 0.4f,bounds.top + height * 0.23f);
		path.lineTo(bounds.left + width * 0.6f, bounds.top + height * 0.23f);
		
		// The second contour widens from the stem's ends out to a base at 0.65 of the height
		// spanning 0.15 to 0.85 of the width, then returns to its start along the same upward arc
		// in reverse.
		path.moveTo(bounds.left + width * 0.4f, bounds.top + height * 0.5f);
		path.cubicTo(bounds.left + width * 0.4f - (width * 0.25f * 0.4f), bounds.top + height * 0.5f, bounds.left + width * 0.15f, bounds.top + height * 0.65f - (height * 0.15f * 0.4f), bounds.left + width * 0.15f, bounds.top + height * 0.65f);
		
		path.lineTo(bounds.right - (width * 0.15f), bounds.top + height * 0.65f);
		path.cubicTo(bounds.right - (width * 0.15f), bounds.top + height * 0.65f - (height * 0.15f * 0.4f), bounds.left + width * 0.6f + (width * 0.25f * 0.4f), bounds.top + height * 0.5f, bounds.left + width * 0.6f, bounds.top + height * 0.5f);
		
		path.cubicTo(bounds.left + width * 0.6f, bounds.top + height * 0.5f - width * 0.04f, bounds.left + width * 0.4f, bounds.top + height * 0.5f - width *  0.04f, bounds.left + width * 0.4f, bounds.top + height * 0.5f);

		// One stroke runs from the base's center down to 0.1 of the height above the bottom.
		path.moveTo(bounds.left + width * 0.5f, bounds.top + height * 0.65f);
		path.lineTo(bounds.left + width * 0.5f, bounds.bottom - height * 0.1f);
		
		return path;
		
	}
	
	public static Path createListIcon(RectF bounds) {
		
		Path path = new Path();
		
		float width = bounds.right - bounds.left;
		float height = bounds.bottom - bounds.top;
		
		// The outline has five corners with a point on the left at mid-height; for bounds (0, 0,
		// 100, 100) they are (40,10), (10,50), (30,90), (90,90) and (90,10).
		path.moveTo(bounds.left + width * 0.4f,bounds.top + height * 0.1f);
		path.lineTo(bounds.left + width * 0.1f, bounds.top + height * 0.5f);
		path.lineTo(bounds.left + width * 0.3f, bounds.bottom - height * 0.1f);
		path.lineTo(bounds.right - (width  * 0.1f), bounds.bottom - height * 0.1f);
		path.lineTo(bounds.right - (width  * 0.1f), bounds.top + height * 0.1f);
		path.lineTo(bounds.left + width * 0.4f, bounds.top + height * 0.1f);
		
		// Three strokes from 0.4 to 0.8 of the width, at 0.3, 0.5 and 0.7 of the height, are drawn
		// as separate contours inside the outline.
		path.moveTo(bounds.left + width * 0.4f, bounds.top + height * 0.3f);
		path.lineTo(bounds.right - (width * 0.2f), bounds.top + height * 0.3f);
		
		path.moveTo(bounds.left + width * 0.4f, bounds.top + height * 0.5f);
		path.lineTo(bounds.right - (width * 0.2f), bounds.top + height * 0.5f);
		
		path.moveTo(bounds.left + width * 0.4f, bounds.top + height * 0.7f);
		path.lineTo(bounds.right - (width * 0.2f), bounds.top + height * 0.7f);
		
		return path;
		
	}
	
	// Returns null for an unknown icon type.
	public static Path getIconPath(int type, RectF bounds) {
		Path path = null;
		// Types 0 to 3 pick the document, push pin, tag and list shapes in that order; bounds is
		// passed through unchanged, so the path is in the caller's coordinate space.
		switch (type) {
		case 0:
			path = AttachmentIcons.createDocumentIcon(bounds);
			break;
		case 1:
			path = AttachmentIcons.createPushPinIcon(bounds);
			break;
		case 2:
			path = AttachmentIcons.createTagIcon(bounds);
			break;
		case 3:
			path = AttachmentIcons.createListIcon(bounds);
			break;
		default:
			break;
		}
		return path;
	}

}
