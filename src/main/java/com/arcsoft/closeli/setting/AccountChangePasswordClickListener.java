/*
 * Checks the password fields held by AccountChangePasswordActivity when the change button is
 * clicked. Only when every check passes does it ask that activity to change the password. The
 * checks run in a fixed order and stop at the first failure: current password present, new
 * password present, confirmation present, confirmation equal to the new password, then length,
 * then complexity. Missing fields and a mismatch are reported as toasts, while length and
 * complexity failures go through ScreenUtils.showMessage. The listener reads the activity's
 * oldPassword, newPassword and confirmPassword fields at click time, so those must be current
 * before a click arrives.
 */
package com.arcsoft.closeli.setting;

import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.utils.PasswordUtils;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class AccountChangePasswordClickListener implements View.OnClickListener {

	/**
	 * Activity whose password fields are read and whose doChangePassword is called when validation
	 * passes.
	 */
	final AccountChangePasswordActivity activity;

	AccountChangePasswordClickListener(final AccountChangePasswordActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(final View paramView) {
            if (activity.oldPassword == null || activity.oldPassword.length() == 0) {
                ScreenUtils.showToast(activity.getApplicationContext(),
                        activity.getString(R.string.input_cur_password));
                return;
            }
            if (activity.newPassword == null || activity.newPassword.length() == 0) {
                ScreenUtils.showToast(activity.getApplicationContext(),
                        activity.getString(R.string.input_new_password));
                return;
            }
            // An empty confirmation is reported with the not-match message, not with a
            // missing-field one.
            if (activity.confirmPassword == null || activity.confirmPassword.length() == 0) {
                ScreenUtils.showToast(activity.getApplicationContext(),
                        activity.getString(R.string.new_password_not_match));
                return;
            }
            // Exact, case-sensitive comparison, so 'Secret1' against 'secret1' fails here.
            if (!activity.newPassword.equals(activity.confirmPassword)) {
                ScreenUtils.showToast(activity.getApplicationContext(),
                        activity.getString(R.string.invalidconfirmpassword));
                return;
            }
            // Both bounds are inclusive: a length equal to the minimum or the maximum passes. On
            // Privarex builds, a password equal to the account name, ignoring case, fails as not
            // complex.
            if (activity.newPassword.length() < PasswordUtils.getMinLength()
                    || activity.newPassword.length() > PasswordUtils.getMaxLength()) {
                ScreenUtils.showMessage(
                        activity.getApplicationContext(),
                        activity.getString(
                                R.string.wrong_password_length,
                                PasswordUtils.getMinLength(),
                                PasswordUtils.getMaxLength()));
            } else if (!(PasswordUtils.isComplex(activity.newPassword))
                    || (ProductType.Privarex == AppConfig.productType
                        && AccountManager.username.equalsIgnoreCase(activity.newPassword))) {
                ScreenUtils.showMessage(
                        activity.getApplicationContext(),
                        activity.getString(R.string.not_match_complex_password));
            } else {
                // The keyboard is hidden only on this path, after doChangePassword returns; on
                // every failure it stays up so the user can correct the field.
                activity.doChangePassword();
                ScreenUtils.hideSoftInput(
                        activity,
                        activity.getWindow().getDecorView());
            }
    }
	
}
