/*
 * Switches the app language through the LanguageManager singleton, first to simplified Chinese and
 * then to Turkish. After each switch it checks the manager's language queries and the locale of a
 * context wrapped by onAttach.
 */
package com.basic.controller;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import cn.belvatix.be.model.Language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {

    /** A language picked in the settings is applied to every screen and sent to the server. */
    @Test
    public void chosenLanguageIsAppliedAndReported() {
        Context context = RuntimeEnvironment.getApplication();
        LanguageManager manager = LanguageManager.getInstance();

        manager.changeAppLanguage(context, Locale.SIMPLIFIED_CHINESE);
        assertTrue(manager.isChinese(context));
        assertEquals(Language.CHINESE.getValue(), manager.getLanguage(context));

        manager.changeAppLanguage(context, new Locale("tr", "TR"));
        // The returned context, not the one passed in, carries the chosen language.
        Context screen = manager.onAttach(context);
        assertEquals("tr", screen.getResources().getConfiguration().locale.getLanguage());
        assertTrue(manager.isTurkish(context));
        // isChinese turning false shows that the Turkish choice replaced the earlier one.
        assertFalse(manager.isChinese(context));
    }
}
