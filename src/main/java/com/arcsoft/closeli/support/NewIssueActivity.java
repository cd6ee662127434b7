/*
 * Takes a free-text issue report and hands it to a mail app, addressed to the support address,
 * with the camera named by the src extra in the subject. The screen closes only once a mail app
 * has taken the message. Blank text is refused on the field, and a device without a mail app gets
 * a toast.
 */
package com.arcsoft.closeli.support;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

/**
 * Reports an issue with the camera of the "com.privarex.privarex.src" extra: the text goes to
 * support by mail.
 */
public class NewIssueActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_issue);
        final String src = getIntent().getStringExtra("com.privarex.privarex.src");
        final EditText text = (EditText) findViewById(R.id.new_issue_text);
        findViewById(R.id.new_issue_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace counts as empty: "   " trims to length 0, so the field shows the hint
                // as an error and nothing is sent.
                if (text.getText().toString().trim().length() == 0) {
                    text.setError(getString(R.string.new_issue_hint));
                    return;
                }
                // ACTION_SENDTO with a mailto URI offers the message only to apps that handle
                // mail.
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email)));
                mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.new_issue_subject, src));
                mail.putExtra(Intent.EXTRA_TEXT, text.getText().toString());
                try {
                    startActivity(mail);
                    // Finishing comes after startActivity returns, so a failed start keeps the
                    // typed report on screen.
                    finish();
                } catch (ActivityNotFoundException e) {
                    // No app takes mailto, so the user is told and the screen stays open with the
                    // text.
                    ScreenUtils.showToast(NewIssueActivity.this, R.string.no_mail_app);
                }
            }
        });
    }
}
