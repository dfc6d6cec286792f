/*
 * Loads the asset config files bundled for tests through CHObSDKHelper, checking the channel, app
 * id and channel key they yield. It also checks that a missing asset name gives null and that
 * destroy clears the static map that init filled.
 */
package com.rendavia.hn.sdk.facilitators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CHObSDKHelperTest {

    @Test
    public void readsTheShippedAssetConfigs() {
        Application app = RuntimeEnvironment.getApplication();
        CHObSDKHelper helper = new CHObSDKHelper();
        helper.init();
        assertEquals("1", CHObSDKHelper._reYunMap.get("CHANNEL"));
        assertEquals("1001", helper.getAssetsConfigByID(app));
        assertEquals("hnmg1001channelkey", helper.getAssetsConfigByKey(app));
        assertEquals("1001", helper.init(app, "hnmg_sdk_params.properties").get("APP_ID"));
        assertNull(helper.init(app, "missing.ini"));
        helper.destroy();
        assertNull(CHObSDKHelper._reYunMap);
    }
}
