// Stand-in for the Baidu ad SDK (native feeds): loads nothing and reports no fill to the listener.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED, CONFIG_ERROR, INTERNAL_ERROR, UNKNOWN
}
