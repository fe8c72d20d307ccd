package com.ralderia.view.slider;

public class SliderDialog {
}
