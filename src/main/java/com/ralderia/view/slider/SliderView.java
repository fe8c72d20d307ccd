package com.ralderia.view.slider;

public class SliderView {
}
