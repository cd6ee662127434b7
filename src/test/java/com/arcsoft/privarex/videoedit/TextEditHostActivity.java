/*
 * Hosts the text panel and the style bar stacked in one vertical layout over clip 0, acting as the
 * callback for both. Colour and size picks are written straight onto clip 0. Confirming or
 * dismissing records the outcome in a field and finishes the activity, so a test can read what
 * happened.
 */
package com.arcsoft.privarex.videoedit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

/**
 * Test host: the README's example activity that opens the text panel and the style bar on clip 0.
 */
public class TextEditHostActivity extends Activity implements TextEditCallback, StyleCallback {
    /**
     * Text handed over by onTextConfirmed; it stays null when the panel is dismissed instead.
     */
    String confirmed;
    boolean dismissed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClipUtils.prepareClip(ProjectManager.getProject(), 0);
        TextEditView textEdit = new TextEditView(this, this);
        textEdit.initView();
        TextStyleBar styleBar = new TextStyleBar(this, this);
        styleBar.initView();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(textEdit);
        root.addView(styleBar);
        setContentView(root);
    }

    public void onColorSet(int color) {
        ClipUtils.setTextColor(ProjectManager.getProject().getClip(0), color);
    }

    public void onSizeSet(int sizeIndex) {
        ClipUtils.setTextSize(ProjectManager.getProject().getClip(0), sizeIndex);
    }

    public void onTextConfirmed(String text) {
        confirmed = text;
        finish();
    }

    public void onDismiss() {
        dismissed = true;
        finish();
    }
}
