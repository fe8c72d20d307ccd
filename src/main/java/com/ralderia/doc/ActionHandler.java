package com.ralderia.doc;
public interface ActionHandler {
}
