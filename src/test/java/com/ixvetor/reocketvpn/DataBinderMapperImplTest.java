/*
 * Checks that the data-binding mapper, with no layouts generated into it, answers each binder
 * lookup with null and each layout tag with 0. It names only BR id 0 and depends on just the base
 * adapters mapper.
 */
package com.ixvetor.reocketvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** No layout is mapped, so every lookup gives its default. */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {
    @Test
    public void lookupsAnswerTheirDefaults() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        // A View needs a Context, so the Robolectric application provides one.
        View view = new View(RuntimeEnvironment.getApplication());
        assertNull(mapper.getDataBinder(null, view, R.layout.activity_main));
        assertNull(mapper.getDataBinder(null, new View[]{view}, R.layout.activity_main));
        // An empty view array is accepted too and still gives null.
        assertNull(mapper.getDataBinder(null, new View[0], R.layout.activity_main));
        assertEquals(0, mapper.getLayoutId("layout/activity_main_0"));
        assertEquals(0, mapper.getLayoutId(null));
        assertEquals("_all", mapper.convertBrIdToString(0));
        assertNull(mapper.convertBrIdToString(1));
        assertEquals(1, mapper.collectDependencies().size());
        assertTrue(mapper.collectDependencies().get(0) instanceof androidx.databinding.library.baseAdapters.DataBinderMapperImpl);
    }
}
