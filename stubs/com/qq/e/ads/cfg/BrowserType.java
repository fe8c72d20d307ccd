// Stand-in for the Tencent ad SDK (GDT): loads nothing and reports no fill to the listener.
package com.qq.e.ads.cfg;

public enum BrowserType {
    Default, Inner, Sys
}
