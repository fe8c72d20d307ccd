package com.ralderia.view.uil;

public class LocalImage {
}
