package com.lantelix.commonlibrary.net.bean.base;

import java.io.Serializable;

/**
 * Base of the plain data beans that travel through the HTTP client and intents.
 */
public class BaseBean implements Serializable {
}
