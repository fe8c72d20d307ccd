package com.bravonor.adsdk.TXAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.BannerAdListener;
import com.ralderia.app.FreshStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A banner request gets no fill: the app is told once, the report carries the zone, the screen stays. */
@RunWith(RobolectricTestRunner.class)
public class TxBannerAdTest {
    @Rule
    public FreshStart freshStart = new FreshStart();

    @Test
    public void noFillIsReportedAndTheActivityCarriesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<String>();
        final View[] shown = new View[1];
        BannerAdListener app = new BannerAdListener() {
            public void onAdShow() { heard.add("show"); }
            public void onAdClick() { heard.add("click"); }
            public void onAdReady() { heard.add("ready"); }
            public void onFailed(String msg) { heard.add("failed"); }
            public void AdView(View view) { shown[0] = view; }
            public void onAdClose() { heard.add("close"); }
        };
        final List<String> reports = new ArrayList<String>();
        AdStateListener state = new AdStateListener() {
            public void error(String platform, String errorMsg, String errorCode, String codeId,
                              String manufacturer, int devicesStatus) {
                reports.add(platform + "/" + codeId + "/" + devicesStatus);
            }
            public void show(String platform, String advId, String appId) { reports.add("show"); }
            public void click(String platform, String advId, String appId) { reports.add("click"); }
        };

        new TxBannerAd(activity, "app-id", "zone-1", "", app, state, 2);
        assertNotNull("the banner view is handed over before loading", shown[0]);
        ShadowLooper.idleMainLooper();
        assertEquals("[failed]", heard.toString());
        assertEquals("[tx/zone-1/2]", reports.toString());

        // with a spare platform left, the app is not told: the spare is tried instead
        heard.clear();
        new TxBannerAd(activity, "app-id", "zone-2", "tt", app, state, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("[]", heard.toString());
        assertFalse(activity.isFinishing());
    }
}
