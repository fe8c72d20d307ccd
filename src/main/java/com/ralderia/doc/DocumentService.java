package com.ralderia.doc;
public interface DocumentService {
    class Factory {}
}
