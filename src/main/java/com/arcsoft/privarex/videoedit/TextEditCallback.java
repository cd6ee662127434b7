package com.arcsoft.privarex.videoedit;

/**
 * What the host of a TextEditView hears when the panel closes.
 */
public interface TextEditCallback {
    /** Done was pressed and the clip's texts now read text ("" once the text was cleared). */
    void onTextConfirmed(String text);

    /** The panel closed and the clip's texts are as before. */
    void onDismiss();
}
