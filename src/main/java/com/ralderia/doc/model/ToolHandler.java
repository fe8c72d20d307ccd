package com.ralderia.doc.model;
public interface ToolHandler {
}
