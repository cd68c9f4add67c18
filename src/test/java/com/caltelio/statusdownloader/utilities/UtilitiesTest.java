/*
 * Robolectric tests that PrefManager returns its defaults until values are written and then the
 * written ones, and that Debug.e logs at error level.
 */
package com.caltelio.statusdownloader.utilities;

import static org.junit.Assert.*;

import android.content.Context;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void prefManagerReadsDefaultsUntilValuesAreStored() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(PrefManager.getIsFirstTimeLaunch(context));
        assertTrue(PrefManager.getIsFirstTimeUninstall(context));
        // The click count defaults to -1, not 0.
        assertEquals(-1, PrefManager.getTotalClkMain(context));

        PrefManager.setIsFirstTimeLaunch(context, false);
        PrefManager.setIsFirstTimeUninstall(context, false);
        // Storing 0, unlike the -1 default, lets the later assertion prove a real write happened.
        PrefManager.setTotalClkMain(context, 0);

        assertFalse(PrefManager.getIsFirstTimeLaunch(context));
        assertFalse(PrefManager.getIsFirstTimeUninstall(context));
        assertEquals(0, PrefManager.getTotalClkMain(context));
    }

    @Test
    public void debugLogsAtErrorLevel() {
        Debug.e("StatusTag", "copy failed");
        // ShadowLog records log calls; get(0) takes this tag's first entry, the one just written.
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("StatusTag").get(0);
        assertEquals(Log.ERROR, item.type);
        assertEquals("copy failed", item.msg);
    }
}
