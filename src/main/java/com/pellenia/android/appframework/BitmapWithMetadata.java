package com.pellenia.android.appframework;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

/**
 * Bitmap associated with some metadata like image rotation and resolution.<br/>
 * Resolution is in dots per inch<br/>
 * <br/>
 * @see CameraHandler
 * */
public class BitmapWithMetadata implements Parcelable {
	private Bitmap bitmap;
	private int xResolution = 0; //Image resolution in dots per inch
	private int yResolution = 0;
	private int rotation;
	private int colorspace;

	/**
	 * Parcelable requires this CREATOR. createFromParcel and newArray just forward to the two
	 * helpers above them.
	 */
	public final static Parcelable.Creator<BitmapWithMetadata> CREATOR = new Parcelable.Creator<BitmapWithMetadata>() {

		public BitmapWithMetadata readMetadata(Parcel in) {
			return new BitmapWithMetadata(in);
		}

		public BitmapWithMetadata[] newMetadataArray(int size) {
			return new BitmapWithMetadata[size];	
		}

		public BitmapWithMetadata createFromParcel(Parcel source) {
			return readMetadata(source);
		}
		
		public BitmapWithMetadata[] newArray(int size) {
			return newMetadataArray(size);
		}
	};

	public BitmapWithMetadata(){}

	/**
	 * Reads in exactly the order writeToParcel writes: four ints, then the bitmap. The array
	 * length of 4 must match the written array, so change both sides together.
	 */
	public BitmapWithMetadata(Parcel in){
		ClassLoader cl = Bitmap.class.getClassLoader();
		int[] metaData = new int[4];
		in.readIntArray(metaData);
		xResolution = metaData[0];
		yResolution = metaData[1];
		rotation = metaData[2];
		colorspace = metaData[3];
		bitmap = (Bitmap) in.readValue(cl);
	}

	static BitmapWithMetadata createBitmap(int width, int height, Bitmap.Config config, int resX, int resY) {
		BitmapWithMetadata out = new BitmapWithMetadata();
		out.setBitmap(Bitmap.createBitmap(width, height, config));
		out.setResolution(resX, resY);
		return out;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Updates the image's resolution only if previously set resolution is absent or incomplete
	 * @param resX Image width in millimeters; if 0, the y resolution is used for both
	 * @param resY Image height in millimeters; if 0, the x resolution is used for both
	 */
	public void estimateResolution(int resX, int resY){
		//Already set: only complete a missing y resolution
		if (xResolution != 0){
			// x already set: y is only filled in from x when it is missing. A set y with a missing
			// x falls through and is recalculated.
			if (yResolution == 0)
				yResolution = xResolution;
			return;
		}
		//Calculate resolution from scale parameters
		if (resX != 0)
			xResolution = (int)(25.4f * getWidth() / resX);
		// Converts millimeters to DPI with 25.4 mm per inch. For example, 2480 px over 210 mm
		// gives 299.96, truncated to 299. Either non-zero argument needs a bitmap, because
		// getWidth/getHeight dereference it.
		if (resY != 0)
			yResolution = (int)(25.4f * getHeight() / resY);
		//One resolution given: use that for both
		if (resX == 0) xResolution = yResolution;
		// If both arguments are 0, x takes the old y value and y then takes that same value.
		if (resY == 0) yResolution = xResolution;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getColorspace(){
		return colorspace;
	}

	/**
	 * Requires a bitmap to be set. The same applies to getWidth.
	 */
	public int getHeight(){
		return bitmap.getHeight();
	}

	/**
	 * @return Pair of x resolution (width, mapped to component x) and y resolution (height, mapped to component y).
	 * Resolution is in dots per inch (DPI)
	 */
	public Pair<Integer, Integer> getResolution() {
		return new Pair<Integer, Integer>(xResolution, yResolution);
	}

	public int getRotation() {
		return rotation;
	}

	public int getWidth(){
		return bitmap.getWidth();
	}

	public void setBitmap(Bitmap bitmap){
		this.bitmap = bitmap;
	}

	public void setColorspace(int colorspace){
		this.colorspace = colorspace;
	}

	/**
	 * Sets the image's resolution.<br/>
	 * @param resX Number of dots per line in x direction per inch (DPI)
	 * @param resY Number of dots per line in y direction per inch (DPI)
	 */
	public void setResolution(int resX, int resY){
		xResolution = resX;
		yResolution = resY;
	}
	
	public void setRotation(int newRotation){
		rotation = newRotation;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must stay in step with the Parcel constructor: x, y, rotation, colorspace, then
		// the bitmap.
		dest.writeIntArray(new int[]{xResolution, yResolution, rotation, colorspace});
		dest.writeValue(bitmap);
	}
}
