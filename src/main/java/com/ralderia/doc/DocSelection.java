package com.ralderia.doc;
public interface DocSelection {
}
