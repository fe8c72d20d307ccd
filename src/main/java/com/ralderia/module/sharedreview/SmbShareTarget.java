package com.ralderia.module.sharedreview;

/**
 * A Windows (SMB) share; its user and password are kept under the "SMB_" settings keys.
 */
interface SmbShareTarget extends ShareTarget {
}
