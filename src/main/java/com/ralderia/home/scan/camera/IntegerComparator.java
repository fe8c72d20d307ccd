/*
 * Comparator that orders Integer values in ascending order; it casts both arguments, so anything
 * other than Integer throws ClassCastException.
 */
package com.ralderia.home.scan.camera;

import java.util.Comparator;

class IntegerComparator implements Comparator {
    final ScanEditFragment fragment;

    IntegerComparator(ScanEditFragment fragment) {
        this.fragment = fragment;
    }

    public int compare(Object obj, Object obj1) {
        Integer integer = (Integer) obj;
        Integer integer1 = (Integer) obj1;
        return integer.compareTo(integer1);
    }
}
