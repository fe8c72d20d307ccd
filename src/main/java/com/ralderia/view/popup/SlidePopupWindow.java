package com.ralderia.view.popup;

public class SlidePopupWindow {
}
