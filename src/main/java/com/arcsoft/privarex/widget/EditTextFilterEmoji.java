package com.arcsoft.privarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A text field that refuses pasted or typed emoji (see EditTextFilterEmojiEmojiRejectWatcher): the text before
 * the insertion is put back and a toast says why.
 */
public class EditTextFilterEmoji extends EditText {
    final Context context;
    /** Raised while the watcher restores textBeforeChange. */
    boolean resetting;
    int cursorPosition;
    String textBeforeChange;

    public EditTextFilterEmoji(Context context) {
        this(context, null);
    }

    public EditTextFilterEmoji(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextFilterEmoji(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        addTextChangedListener(new EditTextFilterEmojiEmojiRejectWatcher(this));
    }

    /** Whether the text holds a pictograph, dingbat, emoji symbol or emoji joiner/selector. */
    static boolean containsEmoji(String text) {
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (cp >= 0x1F000
                    || (cp >= 0x2190 && cp <= 0x21FF)
                    || (cp >= 0x2300 && cp <= 0x27BF)
                    || (cp >= 0x2900 && cp <= 0x297F)
                    || (cp >= 0x2B00 && cp <= 0x2BFF)
                    || cp == 0x200D || cp == 0xFE0F || cp == 0x20E3
                    || cp == 0x3030 || cp == 0x303D || cp == 0x3297 || cp == 0x3299
                    || cp == 0x00A9 || cp == 0x00AE || cp == 0x2122) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
