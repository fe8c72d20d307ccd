package com.ralderia.view.render;

public class AnnotRenderer {
}
