/*
 * Holds a clip's text template, its texts by index and its named string properties, and turns them
 * into one JSON object with the keys template, texts and properties. The two parse methods read
 * those keys back from such a string into new collections and leave the fields alone, so a caller
 * must assign their results itself.
 */
package com.arcsoft.privarex.videoedit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The text properties of a clip (clip property 0x2001): its template, its texts and their
 * properties such as colors, kept as JSON text.
 */
class TextPropertyBuffer {
    /** Receives the stored property bytes. */
    final byte[] data = new byte[8192];
    List<String> texts = new ArrayList<String>();
    /**
     * Insertion order is kept, so toPropertyString writes the properties in the order they were
     * first set.
     */
    Map<String, String> properties = new LinkedHashMap<String, String>();
    private String template;

    /**
     * A null, malformed or text-free string gives an empty list; JSON nulls stay null and other
     * values become their string form.
     */
    List<String> parseTexts(String stored) {
        List<String> list = new ArrayList<String>();
        JSONArray array = parse(stored).optJSONArray("texts");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.isNull(i) ? null : array.optString(i));
        }
        return list;
    }

    /**
     * Each value is stored as its string form, so a stored number 5 comes back as "5".
     */
    Map<String, String> parseProperties(String stored) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        JSONObject object = parse(stored).optJSONObject("properties");
        if (object != null) {
            for (Iterator<String> keys = object.keys(); keys.hasNext();) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        }
        return map;
    }

    void setText(int index, String text) {
        // Pads with empty texts up to index; setText(2, "a") on an empty list gives ["", "", "a"].
        while (texts.size() <= index) {
            texts.add("");
        }
        texts.set(index, text);
    }

    void setTemplate(String template) {
        this.template = template;
    }

    void setColor(int index, int color) {
        // The int is stored signed in decimal, so opaque red 0xFFFF0000 is kept as "-65536".
        properties.put("color" + index, String.valueOf(color));
    }

    /** The color of text index as decimal ARGB, or null when none is set. */
    String getColorString(int index) {
        return properties.get("color" + index);
    }

    String toPropertyString() {
        try {
            JSONObject object = new JSONObject();
            // org.json drops a key whose value is null, so no template key is written until
            // setTemplate gets a non-null value.
            object.put("template", template);
            object.put("texts", new JSONArray(texts));
            object.put("properties", new JSONObject(properties));
            return object.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Malformed input is treated like null input: an empty object, so every read key is simply
     * absent.
     */
    private static JSONObject parse(String stored) {
        try {
            return stored == null ? new JSONObject() : new JSONObject(stored);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
