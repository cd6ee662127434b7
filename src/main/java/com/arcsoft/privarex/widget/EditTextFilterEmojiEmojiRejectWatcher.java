/*
 * Undoes any insertion of two or more characters that contains emoji in an EditTextFilterEmoji,
 * showing a toast and restoring the earlier text. beforeTextChanged saves the cursor end and the
 * full text on the shared editText fields, and onTextChanged uses both to check the inserted span.
 * The resetting flag marks the watcher's own setText, so the nested callbacks that setText fires
 * skip saving and checking, and the nested onTextChanged clears the flag.
 */
package com.arcsoft.privarex.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.privarex.privarex.R;

class EditTextFilterEmojiEmojiRejectWatcher implements TextWatcher {
    final EditTextFilterEmoji editText;

    EditTextFilterEmojiEmojiRejectWatcher(EditTextFilterEmoji editText) {
        this.editText = editText;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!this.editText.resetting) {
            // Saving is skipped while resetting, so the restore's own change cannot overwrite the
            // text being restored.
            this.editText.cursorPosition = this.editText.getSelectionEnd();
            this.editText.textBeforeChange = s.toString();
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!this.editText.resetting) {
            // Inserted text of two or more chars containing emoji is rejected and the previous text restored
            if (count >= 2 && before == 0 && EditTextFilterEmoji.containsEmoji(s.subSequence(this.editText.cursorPosition, this.editText.cursorPosition + count).toString())) {
                this.editText.resetting = true;
                Toast.makeText(this.editText.context, R.string.hemu_group_name_not_support_emoji, 0).show();
                this.editText.setText(this.editText.textBeforeChange);
                CharSequence text = this.editText.getText();
                if (text instanceof Spannable) {
                    // The cursor goes to the end of the restored text, not back to the saved
                    // cursorPosition.
                    Selection.setSelection((Spannable) text, text.length());
                    return;
                }
                return;
            }
            return;
        }
        this.editText.resetting = false;
    }

    public void afterTextChanged(Editable s) {
    }
}
