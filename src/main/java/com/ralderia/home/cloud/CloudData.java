package com.ralderia.home.cloud;

import java.util.List;

/**
 * The cloud page's accounts and the providers they belong to.
 */
public interface CloudData {

    List<CloudUser> getUserList();

    void removeUserAt(int index);

    CloudProvider getProvider(String name);

    boolean addProvider(CloudProvider provider);

    boolean removeProvider(CloudProvider provider);
}
