/*
 * A drawer layout that, after every layout pass, makes sure the home screen has a page selected by
 * asking the home page manager for its default page.
 */
package com.ralderia.home.imp;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

import com.ralderia.app.AppContext;

public class HM_DrawerLayout extends DrawerLayout {

    public HM_DrawerLayout(Context context) {
        super(context);
    }

    public HM_DrawerLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public HM_DrawerLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The cast requires the app's home controller to be a HomePageManager. A default page is
        // chosen only when more than two pages exist, so this check repeats on later layouts until
        // a page is shown.
        if( AppContext.getInstance().getHomeController().getCurrentPage() == null ) {
            ((HomePageManager)AppContext.getInstance().getHomeController()).ensureDefaultPage();
        }
    }
}
