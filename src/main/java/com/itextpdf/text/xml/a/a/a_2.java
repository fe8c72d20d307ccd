/*
 * Returns true only for the exact tag names "p", "blockquote" or "br"; the check is
 * case-sensitive, so "P" gives false, and null gives false.
 */
package com.itextpdf.text.xml.a.a;

import com.itextpdf.text.xml.a.c;

import java.util.HashSet;
import java.util.Set;

/**
 * 判断给定标签是否为 p、blockquote 或 br.
 */
public class a_2 implements c {

    private final Set<String> a;

    /**
     * 构造函数.
     */
    public a_2() {
        a = new HashSet<String>();
        a.add("p");
        a.add("blockquote");
        a.add("br");
    }
    
    @Override
    public boolean a(String tag) {
        return a.contains(tag);
    }
}
