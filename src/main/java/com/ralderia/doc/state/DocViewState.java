package com.ralderia.doc.state;
public class DocViewState {
}
