/*
 * Checks Locale loading under a chosen platform locale: a large entry is kept only as the language
 * whose file holds it and is read from there on use, and the default language still loads when the
 * platform gives no locale.
 */
package ru.velmeria.spaceBallistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class LocaleTest
{
    @Test
    public void bigEntryIsReadAgainFromItsFileWithItsContinuedLine()
    {
        String platform = System.getProperty("microedition.locale");
        System.setProperty("microedition.locale", "xx");
        try {
            Locale locale = new Locale("en");
            assertFalse(locale.strings.containsKey("help"));
            // bigStrings maps the key to its language; get reads the entry from that file, joining
            // the continued line with a newline.
            assertEquals("xx", locale.bigStrings.get("help"));
            assertEquals("X first line\nX second line", locale.get("help"));
            assertEquals("Exit", locale.get("menu.exit"));
        } finally {
            System.setProperty("microedition.locale", platform);
        }
    }

    @Test
    public void missingPlatformLocaleStillLoadsTheDefault()
    {
        String platform = System.clearProperty("microedition.locale");
        try {
            assertEquals("Exit", new Locale("en").get("menu.exit"));
        } finally {
            System.setProperty("microedition.locale", platform);
        }
    }
}
