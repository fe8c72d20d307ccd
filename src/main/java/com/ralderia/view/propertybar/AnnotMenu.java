package com.ralderia.view.propertybar;

public interface AnnotMenu {
}
