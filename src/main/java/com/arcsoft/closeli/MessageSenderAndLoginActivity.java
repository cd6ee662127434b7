package com.arcsoft.closeli;

import com.arcsoft.closeli.ui.login.LoginActivity;

/** The sign-in asked for by a screen that needs an account (extra "from": which one). */
public class MessageSenderAndLoginActivity extends LoginActivity {
}
