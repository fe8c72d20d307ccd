package com.ralderia.doc.model;
public class DocModelHelper {
}
