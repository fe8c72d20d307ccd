package com.ralderia.doc.task;

import java.util.LinkedHashMap;

/**
 * Tiles or render jobs of a page by region, in the order they were added.
 */
class TileMap<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = 1L;

    TileMap(int capacity) {
        super(capacity);
    }
}
