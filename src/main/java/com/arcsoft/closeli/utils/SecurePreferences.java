/*
 * Wraps a named SharedPreferences file so that both entry names and values are stored as
 * EncryptUtils-encrypted strings. Every typed put turns its value into text and encrypts it. Every
 * get re-encrypts the key to find the entry, then decrypts and parses it, falling back to the
 * default when the entry is absent or parsing fails. Writes go to one editor kept for the
 * instance's lifetime and reach storage only on commit. migrateLegacyPrefs rewrites older files
 * into this format once per file.
 */
package com.arcsoft.closeli.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.arcsoft.closeli.encrypt.EncryptUtils;

import java.util.Map;
import java.util.Set;

import javax.crypto.SecretKey;

public class SecurePreferences {
    private SharedPreferences prefs;
    /**
     * Created once and shared by every put, remove and clear, so edits accumulate until commit.
     */
    private SharedPreferences.Editor editor;

    /**
     * Returns a new wrapper with its own editor on each call; getInstance does the same.
     */
    public static SecurePreferences open(Context context, String name) {
        return new SecurePreferences(context, name);
    }

    public static SecurePreferences getInstance(Context context, String name) {
        return open(context, name);
    }

    @SuppressLint("CommitPrefEdits")
    private SecurePreferences(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static void migrateLegacyPrefs(Context context) {
        // special for old Shared Preference file
        String[] prefNames = {"GeneralInfo", "ContactInfo", "com.google.android.gcm",
                "sns_config", "projectOrderNumber", "com.privarex.privarex"
        };
        for (String name : prefNames) {
            SecurePreferences sp = SecurePreferences.open(context, name);

            // The flag is itself stored encrypted, so a file already rewritten by an earlier run
            // is skipped.
            if (!sp.getBoolean("NewEncrypt", false)) {
                // getAll reads the raw stored names and values, bypassing decryption.
                Map<String, ?> oldSp = sp.prefs.getAll();
                // The clear is queued on the same editor as the puts below. SharedPreferences
                // applies a clear first at commit, so the rewritten entries survive.
                sp.clear();

                Set<String> keys = oldSp.keySet();
                for (String key : keys) {
                    Object value = oldSp.get(key);
                    // The password entry is decrypted with CryptoUtils and stored as text that
                    // putString then encrypts with EncryptUtils. Every other value is kept as
                    // String.valueOf of the raw value, so an old int becomes text that getInt can
                    // parse.
                    if ("com.privarex.privarex.password".equalsIgnoreCase(key)) {
                        // password under new encrypt algorithm
                        SecretKey aesKey = CryptoUtils.generateKey("MASTER_KEY_PLACEHOLDER", 16);
                        byte[] newBytes = CryptoUtils.decrypt(String.valueOf(value), aesKey);
                        sp.putString(key, new String(newBytes));
                    } else {
                        sp.putString(key, String.valueOf(value));
                    }
                }

                // Nothing reaches storage until this commit.
                sp.putBoolean("NewEncrypt", true);
                sp.commit();
            }
        }
    }

    public SecurePreferences putString(String key, String value) {
        // A null value encrypts to null, which SharedPreferences treats as removing the entry.
        editor.putString(encryptValue(key), encryptValue(value));
        return this;
    }

    public String getString(String key, String def) {
        // Unlike the numeric getters, this one does not catch a failure inside decryptValue.
        String v = prefs.getString(encryptValue(key), null);
        return v != null ? decryptValue(v) : def;
    }

    public SecurePreferences putInt(String key, int value) {
        editor.putString(encryptValue(key), encryptValue(value));
        return this;
    }

    public int getInt(String key, int def) {
        // Every entry is stored as a string, so the value is read as text and parsed. A decryption
        // or parse exception is logged and def is returned.
        String v = prefs.getString(encryptValue(key), null);
        if (v != null) {
            try {
                v = decryptValue(v);
                return Integer.parseInt(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return def;
    }

    public SecurePreferences putLong(String key, long value) {
        editor.putString(encryptValue(key), encryptValue(value));
        return this;
    }

    public long getLong(String key, long def) {
        String v = prefs.getString(encryptValue(key), null);
        if (v != null) {
            try {
                v = decryptValue(v);
                return Long.parseLong(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return def;
    }

    public SecurePreferences putFloat(String key, float value) {
        editor.putString(encryptValue(key), encryptValue(value));
        return this;
    }

    public float getFloat(String key, float def) {
        String v = prefs.getString(encryptValue(key), null);
        if (v != null) {
            try {
                v = decryptValue(v);
                return Float.parseFloat(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return def;
    }

    public SecurePreferences putBoolean(String key, boolean value) {
        editor.putString(encryptValue(key), encryptValue(value));
        return this;
    }

    public boolean getBoolean(String key, boolean def) {
        String v = prefs.getString(encryptValue(key), null);
        if (v != null) {
            try {
                v = decryptValue(v);
                // parseBoolean never throws. Any text other than "true", ignoring case, gives
                // false.
                return Boolean.parseBoolean(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return def;
    }

    public boolean contains(String key) {
        // Tests the encrypted name, so it matches only entries written through this wrapper.
        return prefs.contains(encryptValue(key));
    }

    public SecurePreferences remove(String key) {
        editor.remove(encryptValue(key));
        return this;
    }

    public SecurePreferences clear() {
        editor.clear();
        return this;
    }

    public boolean commit() {
        // Blocks until the data is written and reports success. All puts, removes and clears
        // queued since the last commit are applied together.
        return editor.commit();
    }

    private String encryptValue(Object value) {
        return value == null ? null : EncryptUtils.encrypt(String.valueOf(value));
    }

    private String decryptValue(String value) {
        return value == null ? null : EncryptUtils.decrypt(value);
    }
}
