package com.ralderia.view.grouplist;

public class GroupCategory {
}
