package com.ralderia.view.grouplist;

public class GroupListView {
}
