package com.ralderia.module.sharedreview;

/**
 * A SharePoint site; its user and password are kept under the "SHP_" settings keys.
 */
interface ShpShareTarget extends ShareTarget {
}
