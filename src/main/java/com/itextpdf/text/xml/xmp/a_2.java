/*
 * Declares an empty public class with no fields or methods.
 */
package com.itextpdf.text.xml.xmp;

public class a_2 {
}
