package com.arcsoft.privarex.videoedit;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the panel's text at index in step with the field, and takes back an edit whose text
 * overflows that text's region.
 */
class TextInputWatcher implements TextWatcher {
    private final TextEditView view;
    private final int index;
    private final EditText editText;

    TextInputWatcher(TextEditView view, int index, EditText editText) {
        this.view = view;
        this.index = index;
        this.editText = editText;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // The field's current text: a filter may have replaced the edited one meanwhile.
        String text = editText.getText().toString();
        if (view.textContents == null || text.equals(view.textContents.get(index))) {
            return;
        }
        if (view.isTextOverflow(text, (int) editText.getTextSize(), index)) {
            editText.setText(view.textContents.get(index));
            editText.setSelection(editText.length());
            return;
        }
        view.textContents.set(index, text);
    }
}
