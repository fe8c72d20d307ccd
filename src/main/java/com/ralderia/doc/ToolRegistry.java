package com.ralderia.doc;
public interface ToolRegistry {
    class Factory {}
}
