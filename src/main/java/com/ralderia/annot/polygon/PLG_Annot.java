/*
 * Models a polygon or polyline annotation. On top of the general annotation fields it holds a
 * vertex list, a fill flag and fill color, start and end arrow styles, a border-effect style and
 * type, and a border style tag. Values arrive in three ways: setProperties with a
 * PolygonProperties whose bitmask picks the fields, setProperties with an undo item that restores
 * old or current values, and clone. Setters clamp styles into range and turn null into empty
 * values. The fill color is written only when the fill flag is 1.
 */
package com.ralderia.annot.polygon;

import android.graphics.PointF;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;

import java.util.ArrayList;

public class PLG_Annot extends DM_Annot {
	
	/**
	 * Never null: the constructor starts it empty and setVertices swaps null for an empty list;
	 * any other list passed in is kept as the same object.
	 */
	private ArrayList<PointF> mVertices;
	/**
	 * 1 means filled; each copy path below reads the fill color only when this is 1.
	 */
	private int mHasFillColor;
	private int mFillColor;
	private int mStartArrowStyle;
	private int mEndArrowStyle;
	private String mBEStyle;
	private int mBEType;
	
	/**
	 * Valid range is 0 to 8; anything else is stored and read back as 0.
	 */
	private int mBorderStyleTag;
	
	public PLG_Annot(DM_Page page, String type) {
		super(page, type);
		mBorderStyleTag = 0;
		mVertices = new ArrayList<PointF>(16);
		mHasFillColor = 0;
		mStartArrowStyle = 0;
		mEndArrowStyle = 0;
		mBEStyle = "";
		mBEType = 0;
	}
	
	public ArrayList<PointF> getVertices() {
		return mVertices;
	}
	
	public void setVertices(ArrayList<PointF> vertices) {
		if (null == vertices){
			mVertices = new ArrayList<PointF>();
		} else {
			mVertices = vertices;
		}
		
		// Builds a debug line such as "PLG_Annot.java/setVertices()/Size:2, vertices():[(1.0,
		// 2.0), (3.0, 4.0)]".
		String verticesLog = "PLG_Annot.java/setVertices()/" + "Size:" + getVertices().size() + ", " + "vertices():";
		verticesLog += "[";
		for (int i = 0; i < getVertices().size(); i++){
			if (0 == i){
				verticesLog += "(" + getVertices().get(i).x + ", " + getVertices().get(i).y +")";
			} else {
				verticesLog += ", ";
				verticesLog += "(" + getVertices().get(i).x + ", " + getVertices().get(i).y +")";
			}
		}
		verticesLog += "]";
		AppLogger.debug("==/kl/vertices", verticesLog + "");
	}
	
	public int getHasFillColor() {
		return mHasFillColor;
	}
	
	public void setHasFillColor(int value) {
		mHasFillColor = value;
	}
	
	public int getFillColor() {
		// Alpha is always forced to opaque, so a stored 0x00FF0000 reads back as 0xFFFF0000.
		return (0xFF000000 | (0x00FFFFFF & mFillColor));
	}
	public void setFillColor(int value) {
		// Only the low 24 RGB bits come from value, and the stored high byte is kept. Starting
		// from 0, setFillColor(0x80FF0000) stores 0x00FF0000.
		mFillColor = value & 0x00FFFFFF | (mFillColor & 0xFF000000);
	}
	
	public int getBorderStyleTag() {
		// Clamped again on read, so a tag of 9 or -1 reads as 0.
		return (mBorderStyleTag < 0 || mBorderStyleTag > 8) ? 0 : mBorderStyleTag;
	}
	
	public void setBorderStyleTag(int value) {
		mBorderStyleTag = (value < 0 || value > 8) ? 0 : value;
	}
	
    public int getStartArrowStyle() {
        // Arrow styles run from 0 to 9; a value out of range, such as 12, reads as 0.
        return (mStartArrowStyle < 0 || mStartArrowStyle > 9) ? 0 : mStartArrowStyle;
    }

    public void setStartArrowStyle(int arrowStyle) {
        this.mStartArrowStyle = (arrowStyle < 0 || arrowStyle > 9) ? 0 : arrowStyle;
    }

    public int getEndArrowStyle() {
        return (mEndArrowStyle < 0 || mEndArrowStyle > 9) ? 0 : mEndArrowStyle;
    }

    public void setEndArrowStyle(int arrowStyle) {
        this.mEndArrowStyle = (arrowStyle < 0 || arrowStyle > 9) ? 0 : arrowStyle;
    }
	
    public String getBEStyle() {
		// Never returns null, because null is stored and returned as the empty string.
		return null == mBEStyle ? "" : mBEStyle;
	}
    
    public void setBEStyle(String mBEStyle) {
		this.mBEStyle = null == mBEStyle ? "" : mBEStyle;
	}
    
    public int getBEType() {
		return mBEType;
	}
    
    public void setBEType(int mBEType) {
		this.mBEType = mBEType;
	}
    
	@Override
	public DM_Annot clone() {
		
		// The copy is built from the page and type first, then gets the general fields through
		// ndkSetGeneralInfo, then the polygon fields.
		PLG_Annot annot = new PLG_Annot(mPage, mType);
		annot.ndkSetGeneralInfo(mType, mRect, mColor, mLineWidth,
				mFlags, mSubject, mNM, mAuthor, mCreationDate,
                mModifiedDate, mContents, mIntent, mBorderStyle,
                mDashes, mReplyTo, mReplyType);
		
		annot.setVertices(PolygonPathHelper.copyVertices(getVertices()));
		annot.setHasFillColor(getHasFillColor());
		// Without a fill, the clone's fill color stays at its constructor default of 0.
		if (1 == getHasFillColor()){
			 annot.setFillColor(getFillColor());
		}
		annot.setStartArrowStyle(getStartArrowStyle());
		annot.setEndArrowStyle(getEndArrowStyle());
		annot.setBEStyle(getBEStyle());
		annot.setBEType(getBEType());
		return annot;
	}
	
	 /**
	  * Sets each general field through its own setter; no polygon-specific field is touched.
	  */
	 public void setNormalProperties(String nm, int flags, DM_RectF bbox, int color, int opacity, float thickness, String style,
	            String authorName, String creationDate, String modifiedDate, String contents, String intent, String subject,
	            ArrayList<Float> dashes, String replyTo, String replyType) {
		 	setNM(nm);
	        setFlags(flags);
	        setBBox(bbox);
	        setColor(color);
	        setOpacity(opacity);
	        setLineWidth(thickness);
	        setBorderStyle(style);
	        setAuthor(authorName);
	        setCreationDate(creationDate);
	        setModifiedDate(modifiedDate);
	        setContents(contents);
	        setIntent(intent);
	        setSubject(subject);
	        setDashes(dashes);
	        setReplyTo(replyTo);
	        setReplyType(replyType);
	}

	 /**
	 * Applies only the properties whose bits are set in suppliedProperties().
	 */
	@Override
	public void setProperties(AnnotProperties properties) {
		super.setProperties(properties);
		 long suppliedProperties = properties.suppliedProperties();
		 // properties must be a PolygonProperties, or this cast throws ClassCastException.
		 PolygonProperties polyProperties = (PolygonProperties)properties;
		 // Bits 41 to 45 select, in order, the vertices, start arrow, end arrow, fill, and border
		 // effect.
		 if ((suppliedProperties & 0x20000000000L) != 0) {
			 setVertices(polyProperties.getVertices());
	     }
		 if ((suppliedProperties & 0x40000000000L) != 0) {
	         // Arrow styles arrive as names and are turned into numbers by
	         // PolygonPathHelper.arrowStyleFromName.
	         setStartArrowStyle(PolygonPathHelper.arrowStyleFromName(polyProperties.getStartArrowStyleName()));
	     }
		 if ((suppliedProperties & 0x80000000000L) != 0) {
	         setEndArrowStyle(PolygonPathHelper.arrowStyleFromName(polyProperties.getEndArrowStyleName()));
	     }
		 if ((suppliedProperties & 0x100000000000L) != 0) {
			 setHasFillColor(polyProperties.getHasFillColor());
			 // The fill color is read only when the new flag is 1; otherwise the previous fill
			 // color stays.
			 if (1 == getHasFillColor()){
				 setFillColor(polyProperties.getFillColor());
			 }
		 }
		 // The border-effect style and type share one bit and are always set together.
		 if ((suppliedProperties & 0x200000000000L) != 0) {
			 setBEStyle(polyProperties.getBEStyle());
			 setBEType(polyProperties.getBEType());
		 }
	}

	@Override
	public void setProperties(DM_UndoItem item, boolean isOldValue) {
		super.setProperties(item, isOldValue);
		
		// true restores the item's mOld fields; false applies its current values through the
		// getters.
		if (isOldValue){
			PLG_UndoItem pItem = (PLG_UndoItem)item;
			// A missing old vertex list becomes an empty one.
			if (null == pItem.mOldVertices){
				setVertices(new ArrayList<PointF>());
			} else {
				setVertices(pItem.mOldVertices);
			}
			setHasFillColor(pItem.mOldHasFillColor);
			if (1 == getHasFillColor()){
				setFillColor(pItem.mOldFillColor);
			}
			setStartArrowStyle(pItem.mOldStartArrowStyle);
			setEndArrowStyle(pItem.mOldEndArrowStyle);
			if(pItem.mOldBEStyle == null){
				setBEStyle("");
			}else{
				setBEStyle(pItem.mOldBEStyle);
			}
			setBEType(pItem.mOldBEType);
		} else {
			PLG_UndoItem pItem = (PLG_UndoItem)item;
			setVertices(pItem.getVertices());
			setHasFillColor(pItem.getHasFillColor());
			if (1 == getHasFillColor()){
				setFillColor(pItem.getFillColor());
			}
			setStartArrowStyle(pItem.getStartArrowStyle());
			setEndArrowStyle(pItem.getEndArrowStyle());
			setBEStyle(pItem.getBEStyle());
			setBEType(pItem.getBEType());
		}
	}
}
