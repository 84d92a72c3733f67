/*
 * Checks that App reports the theme's primary colour as #00695C and that ThemeUtil reports a white
 * background, both read from the application context.
 */
package com.veltenia.muslimscholars;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;

import app.spans.ThemeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @Test
    public void themeColoursComeFromAppTheme() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(Color.parseColor("#00695C"), App.getPrimaryColor(context));
        assertEquals(Color.WHITE, ThemeUtil.getBackgroundColor(context));
    }
}
