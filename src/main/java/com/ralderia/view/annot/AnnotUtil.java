package com.ralderia.view.annot;

public class AnnotUtil {
}
