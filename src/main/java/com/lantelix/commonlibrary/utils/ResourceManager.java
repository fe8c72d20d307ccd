package com.lantelix.commonlibrary.utils;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Resources a page holds beyond its own fields (streams, readers); release closes all of them
 * when the page goes away.
 */
public class ResourceManager {
    private static final ResourceManager instance = new ResourceManager();
    private final List<Closeable> resources = new ArrayList<>();

    public static ResourceManager getInstance() {
        return instance;
    }

    public synchronized void register(Closeable resource) {
        resources.add(resource);
    }

    public synchronized void release() {
        for (Closeable resource : resources) {
            try {
                resource.close();
            } catch (IOException e) {
                // the resource is dropped either way
            }
        }
        resources.clear();
    }
}
