/*
 * Shared undo state for polygon annotations. Besides the general fields of DM_UndoItem, it keeps
 * two sets of polygon values: current ones in private fields with getters and setters, and
 * previous ones in the protected mOld fields. setCurrentValue and setOldValue fill these sets from
 * an annotation or a PolygonProperties. Subclasses read them in undo and redo to build events, and
 * PLG_Annot.setProperties reads the old set when isOldValue is true and the current set otherwise.
 * Unlike PLG_Annot, the setters here store values without clamping.
 */
package com.ralderia.annot.polygon;

import android.graphics.PointF;

import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;

import java.util.ArrayList;

abstract class PLG_UndoItem extends DM_UndoItem {
	private static final long serialVersionUID = 1L;

	/** 101 add, 102 modify, 103 delete; set by each subclass's constructor. */
	int mOpType;
	
    /**
     * Never null once set through setVertices, which swaps null for an empty list.
     */
    private ArrayList<PointF> mVertices;
	private int mHasFillColor;//1:Yes, 0: No
	private int mFillColor;
	private int mStartArrowStyle;
	private int mEndArrowStyle;
	private int mBorderStyleTag;
	private String mBEStyle;
	private int mBEType;
	
    /**
     * Previous values, read directly by the subclasses' undo and by PLG_Annot when it restores old
     * values.
     */
    protected ArrayList<PointF> mOldVertices;
    protected int mOldHasFillColor;
    protected int mOldFillColor;
    protected int mOldStartArrowStyle;
    protected int mOldEndArrowStyle;
    protected String mOldBEStyle;
    protected int mOldBEType;
    
	public PLG_UndoItem(){
		mVertices = new ArrayList<PointF>();
		mHasFillColor = 0;
		
		
		// mOldFillColor gets no explicit start value and stays 0.
		mOldVertices = new ArrayList<PointF>();
		mOldHasFillColor = 0;
		mOldStartArrowStyle = 0;
		mOldEndArrowStyle = 0;
		mOldBEStyle = "";
		mOldBEType = 0;
	}
	  @Override
	  public String getDescription() {
	        // Labels the item by type and intent. Polygon with intent PolygonCloud gives Cloud,
	        // PolyLine gives Polyline, and any other type, including null, gives Polygon.
	        if (mType != null) {
	            if ("Polygon".equals(mType)) {
	                if (mIntent != null) {
	                    if ("PolygonCloud".equals(mIntent)) {
	                        return "Cloud";
	                    }
	                }
	                return "Polygon";
	            } else if ("PolyLine".equals(mType)) {
	                return "Polyline";
	            } else {
	                return "Polygon";
	            }
	        } else {
	            return "Polygon";
	        }
	    }
	public ArrayList<PointF> getVertices() {
		return mVertices;
	}
	
	public void setVertices(ArrayList<PointF> vertices) {
		// Keeps the given list object; null is replaced by an empty list.
		mVertices = null == vertices ? new ArrayList<PointF>() : vertices;
	}
	
	public int getHasFillColor() {
		return mHasFillColor;
	}
	
	public void setHasFillColor(int value) {
		mHasFillColor = value;
	}
	
	public String getBEStyle() {
		// Returns null until a style is set, since the constructor leaves mBEStyle unset.
		return mBEStyle;
	}
	
	public void setBEStyle(String type){
		mBEStyle = type;
	}
	
	public int getBEType() {
		return mBEType;
	}
	
	public void setBEType(int value) {
		mBEType = value;
	}
	
	public int getFillColor() {
		// Stored as given, with no alpha forcing; values read from PLG_Annot already carry an
		// alpha of 0xFF.
		return mFillColor;
	}
	
	public void setFillColor(int value) {
		mFillColor = value;
	}
	
    public int getEndArrowStyle() {
        return mEndArrowStyle;
    }

    public void setEndArrowStyle(int arrowStyle) {
        this.mEndArrowStyle = arrowStyle;
    }

    public int getStartArrowStyle() {
        return mStartArrowStyle;
    }

    public void setStartArrowStyle(int arrowStyle) {
        this.mStartArrowStyle = arrowStyle;
    }

	public int getBorderStyleTag() {
		return mBorderStyleTag;
	}
	
	public void setBorderStyleTag(int type) {
		mBorderStyleTag = type;
	}
	@Override
	public void setCurrentValue(DM_Annot annot) {
		// The superclass fills the general fields first, and the null defaults below then patch
		// whatever it left null.
		super.setCurrentValue(annot);

        // annot must be a PLG_Annot, or the cast throws ClassCastException.
        PLG_Annot polyAnnot = (PLG_Annot) annot;
        setVertices(PolygonPathHelper.copyVertices(polyAnnot.getVertices()));
        setHasFillColor(polyAnnot.getHasFillColor());
        // The fill color is taken only when the fill flag is 1; otherwise the item keeps its
        // earlier fill color, which is 0 on a new item.
        if (1 == getHasFillColor()){
        	setFillColor(polyAnnot.getFillColor());
        }
        setStartArrowStyle(polyAnnot.getStartArrowStyle());
        setEndArrowStyle(polyAnnot.getEndArrowStyle());
        if (null == polyAnnot.getBEStyle()){
        	setBEStyle("");
        } else {
        	setBEStyle(polyAnnot.getBEStyle());
        }
        setBEType(polyAnnot.getBEType());
		
        // Replace null fields with empty defaults
        {
        	if (mBBox == null)
        	{
        		mBBox = new DM_RectF();
        	}
        	
        	if(mAuthor == null)
        	{
        		mAuthor = "";
        	}
        	
        	if(mCreationDate == null)
        	{
        		mCreationDate = "";
        	}
        	
        	if(mModifiedDate == null)
        	{
        		mModifiedDate = "";
        	}
        	
        	if(mContents == null)
        	{
        		mContents = "";
        	}
        	
        	
        	if(mBorderStyle == null)
        	{
        		mBorderStyle = "";
        	}
        	
        	if(mIntent == null)
        	{
        		mIntent = "";
        	}
        	
        	if(mSubject == null)
        	{
        		mSubject = "";
        	}
        	
        	if(mDashes == null)
        	{
        		mDashes = new ArrayList<Float>();
        	}
        	
        	if(mReplyType == null)
        	{
        		mReplyType = "";
        	}
        	
        	if(mReplyTo == null)
        	{
        		mReplyTo = "";
        	}
        }
    }

	@Override
	public void setOldValue(DM_Annot annot) {
		super.setOldValue(annot);
		PLG_Annot polyAnnot = (PLG_Annot) annot;
    	// Holds the same list object the annotation returns, not one passed through
    	// PolygonPathHelper, so any in-place edits to that list would also change the old value.
    	mOldVertices = polyAnnot.getVertices();
        mOldHasFillColor = polyAnnot.getHasFillColor();
        // The fill color is stored whatever the fill flag is, and it carries the 0xFF alpha that
        // PLG_Annot.getFillColor adds.
        mOldFillColor = polyAnnot.getFillColor();
        mOldStartArrowStyle = polyAnnot.getStartArrowStyle();
        mOldEndArrowStyle = polyAnnot.getEndArrowStyle();
        mOldBEStyle = polyAnnot.getBEStyle();
        mOldBEType = polyAnnot.getBEType();
	}
	
	@Override
    public void setCurrentValue(AnnotProperties properties) {
        // properties must be a PolygonProperties, or the cast below throws ClassCastException.
        super.setCurrentValue(properties);
        
        PolygonProperties polyProperties = (PolygonProperties) properties;
        setVertices(PolygonPathHelper.copyVertices(polyProperties.getVertices()));
        if (properties instanceof PolygonProperties) {
        	setHasFillColor(polyProperties.getHasFillColor());
        	if (1 == getHasFillColor()){
        		setFillColor(polyProperties.getFillColor());
        	}
        	// Arrow styles arrive as names and are mapped to numbers with
        	// PolygonPathHelper.arrowStyleFromName.
        	setStartArrowStyle(PolygonPathHelper.arrowStyleFromName(polyProperties.getStartArrowStyleName()));
        	setEndArrowStyle(PolygonPathHelper.arrowStyleFromName(polyProperties.getEndArrowStyleName()));
        	if (null == polyProperties.getBEStyle()){
        		setBEStyle("");
        	} else {
        		setBEStyle(polyProperties.getBEStyle());
        	}
        	setBEType(polyProperties.getBEType());
        		
            // Replace null fields with empty defaults
            {
            	if (mBBox == null)
            	{
            		mBBox = new DM_RectF();
            	}
            	
            	if(mAuthor == null)
            	{
            		mAuthor = "";
            	}
            	
            	if(mCreationDate == null)
            	{
            		mCreationDate = "";
            	}
            	
            	if(mModifiedDate == null)
            	{
            		mModifiedDate = "";
            	}
            	
            	if(mContents == null)
            	{
            		mContents = "";
            	}
            	
            	
            	if(mBorderStyle == null)
            	{
            		mBorderStyle = "";
            	}
            	
            	if(mIntent == null)
            	{
            		mIntent = "";
            	}
            	
            	if(mSubject == null)
            	{
            		mSubject = "";
            	}
            	
            	if(mDashes == null)
            	{
            		mDashes = new ArrayList<Float>();
            	}
            	
            	if(mReplyType == null)
            	{
            		mReplyType = "";
            	}
            	
            	if(mReplyTo == null)
            	{
            		mReplyTo = "";
            	}
            }
        }
    }

	 @Override
	    public void setOldValue(AnnotProperties properties) {
	        super.setOldValue(properties);
	        PolygonProperties polyProperties = (PolygonProperties) properties;
	        // Keeps the properties' own vertex list object, as the annotation overload does.
	        mOldVertices = polyProperties.getVertices();
	        // Unlike setCurrentValue, this stores the fill color unconditionally and takes the BE
	        // style without a null check, so mOldBEStyle may be null here; PLG_Annot turns that
	        // into an empty string when it restores.
	        mOldHasFillColor = polyProperties.getHasFillColor();
		    mOldFillColor = polyProperties.getFillColor();
		    mOldStartArrowStyle = PolygonPathHelper.arrowStyleFromName(polyProperties.getStartArrowStyleName());
		    mOldEndArrowStyle = PolygonPathHelper.arrowStyleFromName(polyProperties.getEndArrowStyleName());
		    mOldBEStyle = polyProperties.getBEStyle();
		    mOldBEType = polyProperties.getBEType();
	    }
}
