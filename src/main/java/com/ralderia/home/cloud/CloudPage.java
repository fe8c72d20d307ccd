package com.ralderia.home.cloud;

/**
 * The cloud page as its transfers see it: it shows their progress, in a dialog or in the page.
 */
public interface CloudPage extends CloudProvider.Callback {

    boolean isDialogShowing();
}
