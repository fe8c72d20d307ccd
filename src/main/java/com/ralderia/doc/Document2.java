package com.ralderia.doc;
public class Document2 {
}
