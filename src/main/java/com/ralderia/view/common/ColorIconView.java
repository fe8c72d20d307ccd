package com.ralderia.view.common;

public class ColorIconView {
}
