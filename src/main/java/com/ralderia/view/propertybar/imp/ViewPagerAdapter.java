package com.ralderia.view.propertybar.imp;

public class ViewPagerAdapter {
}
