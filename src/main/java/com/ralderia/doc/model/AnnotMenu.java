package com.ralderia.doc.model;
public interface AnnotMenu {
}
