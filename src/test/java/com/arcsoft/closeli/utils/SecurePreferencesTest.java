/*
 * Tests an encrypting wrapper over platform SharedPreferences. Values written through open and
 * commit must read back through a second instance, while the raw file of the same name shows
 * neither the plain keys nor the values. A raw value that does not decrypt must read as the
 * caller's default. A legacy migration must turn a plain file into an encrypted one and set a
 * marker flag.
 */
package com.arcsoft.closeli.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SecurePreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesSurviveANewInstanceAndAreNotStoredInPlainText() {
        // The puts chain on the wrapper, and nothing is checked until commit has written them.
        SecurePreferences.open(context, "GeneralInfo")
                .putString("com.privarex.privarex.username", "alice@example.com")
                .putInt("cameraCount", 3).putBoolean("SupportDVRPlan", false).commit();

        SecurePreferences again = SecurePreferences.getInstance(context, "GeneralInfo");
        assertEquals("alice@example.com", again.getString("com.privarex.privarex.username", ""));
        assertEquals(3, again.getInt("cameraCount", 0));
        assertFalse(again.getBoolean("SupportDVRPlan", true));
        assertTrue(again.contains("cameraCount"));
        // A key that was never written returns the default the caller passes.
        assertEquals("none", again.getString("missing", "none"));

        // Reads the same file through the plain platform API to see what is stored on disk.
        Map<String, ?> raw = context.getSharedPreferences("GeneralInfo", Context.MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> e : raw.entrySet()) {
            assertFalse(e.getKey().contains("username") || e.getKey().contains("cameraCount"));
            assertFalse(String.valueOf(e.getValue()).contains("alice"));
        }
    }

    @Test
    public void aValueThatDoesNotDecryptReadsAsTheDefault() {
        SecurePreferences sp = SecurePreferences.open(context, "ContactInfo").putInt("n", 7);
        sp.commit();
        SharedPreferences raw = context.getSharedPreferences("ContactInfo", Context.MODE_PRIVATE);
        // The first raw key is overwritten with plain text; the test relies on that key being the
        // stored form of n, the only value written.
        String key = raw.getAll().keySet().iterator().next();
        raw.edit().putString(key, "not encrypted").commit();
        // A fresh instance falls back to the default -1 instead of returning the raw text.
        assertEquals(-1, SecurePreferences.open(context, "ContactInfo").getInt("n", -1));
    }

    @Test
    public void legacyPlainFilesAreReStoredEncrypted() {
        // a file as an older version left it: plain values and no migration marker
        context.getSharedPreferences("sns_config", Context.MODE_PRIVATE).edit().clear()
                .putString("token", "abc123").putString("com.privarex.privarex.password", "secret1").commit();

        // Migration gets only the context, so it finds this file by name itself; afterwards both
        // plain values read back through the wrapper.
        SecurePreferences.migrateLegacyPrefs(context);

        SecurePreferences sp = SecurePreferences.open(context, "sns_config");
        assertEquals("abc123", sp.getString("token", null));
        assertEquals("secret1", sp.getString("com.privarex.privarex.password", null));
        // The marker is stored through the wrapper as well and reads back as true after migration.
        assertTrue(sp.getBoolean("NewEncrypt", false));
        // The plain key is gone from the raw file, so the values were rewritten and not only
        // copied.
        assertFalse(context.getSharedPreferences("sns_config", Context.MODE_PRIVATE).getAll().containsKey("token"));
    }
}
