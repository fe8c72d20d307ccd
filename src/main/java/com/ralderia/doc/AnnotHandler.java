package com.ralderia.doc;
public interface AnnotHandler {
}
