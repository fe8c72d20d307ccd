package com.lantelix.commonlibrary.net.model.base;

import java.io.Serializable;

/**
 * Base of the server's answers: every answer carries a code and a message.
 */
public class BaseEntity implements Serializable {
    public int code;
    public String msg;
}
