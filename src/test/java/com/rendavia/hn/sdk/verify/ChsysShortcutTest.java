package com.rendavia.hn.sdk.verify;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChsysShortcutTest {

    @Test
    public void initSetsTheHomePageShortcut() {
        Application app = RuntimeEnvironment.getApplication();
        new ChsysShortcut().init(app);
        List<ShortcutInfo> shortcuts = app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(1, shortcuts.size());
        assertEquals("热游中心", shortcuts.get(0).getShortLabel());
    }
}
