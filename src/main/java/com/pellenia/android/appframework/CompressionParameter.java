package com.pellenia.android.appframework;

/**
 @brief Defines compression behavior

 Use this class to manipulate the way data is compressed. 
 **/

public class CompressionParameter {

	
	/**
	 Specifies which coder to use for the compression of binarized background data.
	 **/
    public enum BitonalCoder {
    	/// Uses a Fax G4 coder
    	FaxG4, 
    	/// Uses a jbig2 coder
    	jbig2, 

    }

    
    /**
	 Specifies the type of image coder used for foreground and background data.
	 **/
    public enum ImageCoder {
    	/// Uses a jpeg coder
    	jpeg, 
    	/// Uses a jpeg2000 coder
    	jpeg2000 
    }

	/// The lowest valid quality.
    public static final int MinimumQuality = 0;
    
    /// The highest valid quality.
    public static final int MaximumQuality = 10;
     
	/**
	 * Default coder for bitonal data is jbig2. The defaults below are what addPage uses when it is
	 * given a null parameter, since it builds a fresh instance.
	 */
	private BitonalCoder m_bitonalCoder = BitonalCoder.jbig2;
	private ImageCoder m_foregroundCoder = ImageCoder.jpeg2000;
	private ImageCoder m_backgroundCoder = ImageCoder.jpeg2000;
	/**
	 * Default conformance is PDF/A-2u. setPdfAConformance accepts any PDFAVersion, including None.
	 */
	private Document.PDFAVersion m_version = Document.PDFAVersion.PDFA_2U;
	
	/**
	 * Qualities default to 6 on the scale from MinimumQuality (0) to MaximumQuality (10).
	 */
	private int m_foregroundQuality = 6;
	private int m_backgroundQuality = 6;
	
	/**
	 * The segmentation qualities are kept apart from the plain foreground and background
	 * qualities, so setting one pair leaves the other at its own value.
	 */
	private int m_segForegroundQuality = 6;
	private int m_segBackgroundQuality = 6;
	
	private int m_textSensitivity;
	
	private boolean m_layeredPage = false;
	
	/**
	 * Lossless JBIG2 is on by default. setLosslessJBIG2(false) turns it off.
	 */
	private boolean m_losslessJBIG = true;
    
	/**
	 * Mask output is off by default and the path starts empty. The path only matters once
	 * setExtraMaskOutput(true) is called.
	 */
	private boolean m_extraMaskOutput = false;
	private String m_extraMaskPath = "";
		
	/**
	 Returns the coder used for background data.
	 @return The coder used for background data.
	 **/
	public ImageCoder backgroundCoder() {
		return m_backgroundCoder;
	}

	/**
	 Returns the quality used for background data.
	 @return The quality used for background data.
	 **/
	public int backgroundQuality() {
		return m_backgroundQuality;
	}
	/**
	 Returns the coder used for bitonal background data.
	 @return The coder used for bitonal background data.
	 **/
	public BitonalCoder bitonalCoder() {
		return m_bitonalCoder;
	}

	/**
	 Returns the coder used for foreground data.
	 @return The coder used for foreground data.
	 **/
	public ImageCoder foregroundCoder() {
		return m_foregroundCoder;
	}
	
	/**
	 Returns the quality used for foreground data.
	 @return The quality used for foreground data.
	 **/
	public int foregroundQuality() {
		return m_foregroundQuality;
	}

	/**
	 Indicates whether the mask should be saved in an extra file.
	 @return True if the mask should be saved in an extra file, false if not.
	 **/
	public boolean getExtraMaskOutput() {
		return m_extraMaskOutput;
	}

	/**
	 Returns the path where the extra mask will be saved if the ExtraMaskOutput
	 is enabled.
	 @return The path where the extra mask will be saved.
	 @see #setExtraMaskOutput(boolean)
	 **/
	public String getExtraMaskPath() {
		return m_extraMaskPath;
	}
	
	/**
	 Returns the quality used if segmented bitonal background data is used.
	 @return The quality used if segmented bitonal background data is used.
	 @see #setSegmentationBackgroundQuality(int)
	 **/
	public int segmentationBackgroundQuality() {
		return m_segBackgroundQuality;
	}
	
	/**
	 Returns the quality used if segmented bitonal foreground data is used.
	 @return The quality used if segmented bitonal foreground data is used.
	 @see #setSegmentationForegroundQuality(int)
	 **/
	public int segmentationForegroundQuality() {
		return m_segForegroundQuality;
	}

	/**
	 Specifies the quality used for background data.
	 @param quality The quality used for background data. The value must be between
	 0 and 10.
	 **/
	public void setBackgroundQuality(final int quality) {
		// The documented range 0 to 10 matches MinimumQuality and MaximumQuality. The value is
		// stored as passed.
		m_backgroundQuality = quality;
	}
	
	/**
	 Specify whether the mask should be saved in an extra file.
	 @param enable True if the mask should be saved in an extra file, false if not.
	 @see #setExtraMaskPath(String)
	 **/
	public void setExtraMaskOutput(boolean enable) {
		m_extraMaskOutput = enable;
	}
	
	/**
	 Specify the path where the extra mask should be saved if the ExtraMaskOutput
	 is enabled.
	 @param filename The path where the extra mask should be saved.
	 @see #setExtraMaskOutput(boolean)
	 **/
	public void setExtraMaskPath(final String filename) {
		m_extraMaskPath = filename;
	}

	/**
	 Specifies the quality used for foreground data.
	 @param quality The quality used for foreground data. The value must be between
	 0 and 10.
	 **/
	public void setForegroundQuality(final int quality) {
		m_foregroundQuality = quality;	
	}
	
	/**
	 Sets the layered page flag.
	 @param layered If true the page will be layered. 
	 **/
	public void setLayered(final boolean layered) {
		m_layeredPage = layered;
	}
	
	/**
	 Specifies whether only lossless JBIG2 compression will be used.
	 @param value Whether only lossless JBIG2 compression will be used.
	 **/
	public void setLosslessJBIG2(final boolean value) {
		m_losslessJBIG = value;
	}

	/**
	 Set the PDF/A-conformance of the file
	 This field specifies the PDF/A-version the file shall conform to. 
	 @see com.pellenia.android.appframework.Document.PDFAVersion for a list of possible PDF/A versions. 
	 **/
	public void setPdfAConformance(final Document.PDFAVersion version) {
		m_version = version;
	}

	/**
	 Specifies the quality used if segmented bitonal background data is to be 
	 used.
	 @param quality The quality used if segmented bitonal background data is to
	 be used. The value must be between 0 and 10.
	 **/
	public void setSegmentationBackgroundQuality(final int quality) {
		m_segBackgroundQuality = quality;
	}

	/**
	 Specifies the quality used if segmented bitonal foreground data is to be 
	 used.
	 @param quality The quality used if segmented bitonal foreground data is to
	 be used. The value must be between 0 and 10.
	 **/
	public void setSegmentationForegroundQuality(final int quality) {
		m_segForegroundQuality = quality;
	}	

	/**
	 Returns the text sensitivity used.
	 @return The text sensitivity used.
	 **/
	public int textSensitivity() {
		return m_textSensitivity;
	}
    
	/**
	 Returns the PDF/A version used.
	 @see Document.PDFAVersion
	 @return The PDF/A version used.
	 **/
	public Document.PDFAVersion version() {
		return m_version;
	}
	
}
