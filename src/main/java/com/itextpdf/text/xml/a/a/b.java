/*
 * Implements a with a constant false, so it rejects every tag, including null.
 */
package com.itextpdf.text.xml.a.a;

import com.itextpdf.text.xml.a.c;

public class b implements c {
    
    /**
     *  @return   始终返回false
     */
    public boolean a(String tag) {
        return false;
    }
}
