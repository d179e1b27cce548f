/*
 * Tests the client's deep links. A RINGBACK link with an empty id shows a toast and leaves the
 * home screen on top. A CHART link with an id opens the store content screen, and a RINGBACK link
 * with an id opens the pre-buy screen.
 */
package com.vallevel.rbtsdkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.activities.StoreContentActivity;
import com.vallevel.rbtsdkui.preview.PreBuyActivity;
import com.vallevel.rbtsdkui.sdkexception.SDKConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The host's deep links: a chart, a tune, and a tune link without its id. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void linksOpenAChartAndATuneButNotATuneWithoutItsId() throws Exception {
        RbtSession session = RbtSession.start("9000000041");
        // The empty content id is refused before any screen opens.
        session.client.openDeepLink(SDKConstants.DEEPLINK_TYPE.RINGBACK, "");
        String noId = "Content Id can not be empty for CHART and RINGBACK type";
        session.until(() -> noId.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(noId, ShadowToast.getTextOfLatestToast());
        assertTrue(session.driver.top() instanceof HomeActivity);

        // The chart id "101" leads to the store content screen.
        session.client.openDeepLink(SDKConstants.DEEPLINK_TYPE.CHART, "101");
        session.until(() -> session.driver.top() instanceof StoreContentActivity);
        assertTrue(String.valueOf(session.driver.top()), session.driver.top() instanceof StoreContentActivity);

        // The tune id "2002" leads to the pre-buy screen.
        session.client.openDeepLink(SDKConstants.DEEPLINK_TYPE.RINGBACK, "2002");
        session.until(() -> session.driver.top() instanceof PreBuyActivity);
        assertTrue(String.valueOf(session.driver.top()), session.driver.top() instanceof PreBuyActivity);
    }
}
