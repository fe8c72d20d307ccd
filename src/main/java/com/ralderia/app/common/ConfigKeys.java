package com.ralderia.app.common;

/** Settings section of the service configuration. */
public class ConfigKeys {
    public static final String SECTION = "service_config";
}
