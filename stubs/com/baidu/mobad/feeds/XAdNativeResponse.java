// Stand-in for the Baidu ad SDK (native feeds): loads nothing and reports no fill to the listener.
// A delivered feed ad; none is ever delivered here.
package com.baidu.mobad.feeds;

public interface XAdNativeResponse extends NativeResponse {
}
