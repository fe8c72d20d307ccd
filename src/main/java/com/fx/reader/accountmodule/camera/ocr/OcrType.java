package com.fx.reader.accountmodule.camera.ocr;

/** The kinds of text the OCR service reads: printed or handwritten. */
public enum OcrType {
    REC_GENERAL_BASIC("general_basic"),
    HAND_WRITING("handwriting");

    private final String ocrType;

    OcrType(String ocrType) {
        this.ocrType = ocrType;
    }

    /** The service's name of the kind. */
    public String getOcrType() {
        return ocrType;
    }
}
