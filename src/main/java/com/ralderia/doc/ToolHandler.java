package com.ralderia.doc;
public interface ToolHandler {
}
