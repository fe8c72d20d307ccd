package com.itextpdf.text.xml.xmp;

import java.util.Enumeration;
import java.util.Properties;

/**
 * 创建XMP模式的基类.
 */
@Deprecated
public abstract class XmpSchema extends Properties {
    private static final long serialVersionUID = -176374295948945272L;
    
    /** 本处定义的命名空间 */
    protected String xmlns;

    /**
     * 构造新的XMP模式.
     * 
     * @param xmlns 模式的命名空间.
     */
    public XmpSchema(String xmlns) {
        this.xmlns = xmlns;
    }
    

    /**
     * @see java.util.Hashtable#toString()
     */
    public String toString() {
        // Writes one element per property, in Properties enumeration order, which is hash order
        // rather than insertion order.
        StringBuffer buf = new StringBuffer();
        Enumeration<?> e = propertyNames();
        while (e.hasMoreElements()) {
            process(buf, e.nextElement());
        }
        return buf.toString();
    }
    
    /**
     * 为每个标签构造XML代码块
     * @param buf 字符串缓存，将会正确形成XML段
     * @param o 代码块中的元素
     */
    protected void process(StringBuffer buf, Object o) {
        // Keys go verbatim into the tag names, and values are written exactly as stored.
        buf.append('<').append(o).append('>');
        buf.append(get(o));
        buf.append("</").append(o).append('>');
    }

	/**
	   * 返回命名空间.
	   * 
	   * @return Value
	   */
	public String getXmlns() {
		return xmlns;
	}
	
    /**
     * 在此模式添加属性.
     * 
     * @param key Attribute
     * @param value Value
     */
    public Object addProperty(String key, String value) {
        // Same as setProperty(String, String); returns the previous value for the key, or null.
        return this.setProperty(key, value);
    }

    /**
     * 在此模式中添加属性, 值会先被转义.
     * @param key 属性
     * @param value 值
     * @see java.util.Hashtable#put(java.lang.Object, java.lang.Object)
     */
    public Object setProperty(String key, String value) {
        // Every String value passes through a_2.a(value, false) before it is stored, so toString
        // writes the processed text.
        return super.setProperty(key, com.itextpdf.text.xml.a_2.a(value, false));
    }

    /**
     * 在此模式中添加一个新属性.
     * @param key 属性
     * @param value Value
     * @see java.util.Hashtable#put(java.lang.Object, java.lang.Object)
     */
    public Object setProperty(String key, XmpArray value) {
        // Stores the array's rendered text; it is not passed through a_2.a, so it reaches the
        // output as is.
        return super.setProperty(key, value.toString());
    }
    
    /**
     * 在此模式中添加一个新属性.
     * @param key 属性
     * @param value 值
     * @see java.util.Hashtable#put(java.lang.Object, java.lang.Object)
     */
    public Object setProperty(String key, LangAlt value) {
        // As with XmpArray, the rendered text is stored without further processing.
        return super.setProperty(key, value.toString());
    }
    
    /**
     * 转义字符.
     * 
     * @param content 要转义的内容
     * @return 转义后的内容
     */
    public static String escape(String content) {
        return com.itextpdf.text.xml.a_2.a(content, false);
    }
}
