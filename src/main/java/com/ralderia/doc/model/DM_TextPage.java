package com.ralderia.doc.model;
public class DM_TextPage {
}
