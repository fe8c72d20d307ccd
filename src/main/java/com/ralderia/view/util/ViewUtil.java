package com.ralderia.view.util;

public class ViewUtil {
}
