package com.ralderia.view.propertybar;

public class PropertyBarColors {
}
