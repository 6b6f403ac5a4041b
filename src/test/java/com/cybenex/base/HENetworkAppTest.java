/*
 * Checks that the ids in StringIds resolve through the application context to the app's English
 * texts, including a format string kept with its placeholder.
 */
package com.cybenex.base;

import static org.junit.Assert.assertEquals;

import app.resources3.StringIds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HENetworkAppTest {

    @Test
    public void stringIdsReadTheAppsPinnedStrings() {
        assertEquals("Something went wrong.", HENetworkApp.getAppContext().getString(StringIds.something_went_wrong));
        assertEquals("Pick up to %d users.", HENetworkApp.getAppContext().getResources().getString(StringIds.max_user));
    }
}
