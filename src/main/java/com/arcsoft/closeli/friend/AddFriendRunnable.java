/*
 * Makes a camera a peer-to-peer friend of this device, confirms the camera's password and reports
 * the outcome by broadcast. If the camera's ID is not in the friend list, it sends a friend
 * request and may wait up to 30 seconds on a lock for the camera's source ID. Both paths then
 * check the password and, on a match, bind the camera to the account unless skipAccountCheck is
 * set. The finally block always calls endFriendTask, clears the lock and, when a context exists,
 * broadcasts the result, message and flags.
 */
package com.arcsoft.closeli.friend;

import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.p2p.CameraManager;
import com.arcsoft.closeli.setting.DeviceAccountBinder;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.privarex.privarex.R;

class AddFriendRunnable implements Runnable {

	final SettingSender settingSender;

	AddFriendRunnable(SettingSender sender) {
		settingSender = sender;
	}

	@Override
	public void run() {
		String message = null;
		boolean needSetPassword = false;
		boolean result = false;
		try {
			AppLog.info("AddFriendTask", "AddFriendTask start, "
					+ "friendDeviceId=" + settingSender.friendDeviceId);
			CameraManager.beginFriendTask(settingSender);
			// A new lock is made for each run; the 30-second wait below waits on it, and finally
			// sets it back to null.
			settingSender.lock = new Object();
			try {
				// check if already friends
				boolean friended = false;
				{
					String[] friendList = settingSender.friendClient
							.GetFriendList();
					if (friendList != null) {
						int i;
						int ck;
						int length = friendList.length;
						// The test is a substring match: an entry counts if it contains the
						// lower-cased friendDeviceId anywhere. For example, ID "ABC12" matches
						// entry "x_abc12_y"; ck is 0 on a match.
						for (i = 0; i < length; i++) {
							String s = friendList[i];
							ck = s
									.contains(settingSender.friendDeviceId
											.toLowerCase()) ? 0 : 1;
							if (ck == 0) {
								friended = true;
								break;
							}
						}
					}
				}
				if (!friended) {
					// The request's source ID is the local device ID and the friend ID joined by
					// an underscore; for example, "L1" and "C9" give "L1_C9".
					String srcId = CameraManager.getLocalDeviceId() + "_"
							+ settingSender.friendDeviceId;
					AppLog.info("AddFriendTask", "friend srcId=" + srcId);
					int e = settingSender.friendClient.AddFriend(srcId, null);
					// Zero from AddFriend means the request went through; any other value is only
					// logged, and result stays false with no message.
					if (e == 0) {
						synchronized (settingSender.lock) {
							AppLog.info("AddFriendTask",
									"AddFriendTask AddFriend success, "
											+ "friendDeviceId="
											+ settingSender.friendDeviceId);
							// A source ID already set on the sender is kept; the lookup runs only
							// when none is known.
							if (settingSender.friendDeviceSrcId == null)
								settingSender.friendDeviceSrcId = settingSender
										.findFriendSrcId();
							if (!settingSender.skipAccountCheck
									&& settingSender.friendDeviceSrcId == null) {
								// The wait lasts at most 30000 ms and releases the monitor, so
								// another thread that holds the lock can set friendDeviceSrcId and
								// notify. If the ID is still null afterward, the failure branch
								// below runs.
								settingSender.lock.wait(30000L);
							}
							if (settingSender.friendDeviceSrcId == null) {
								message = settingSender.context
										.getString(R.string.add_camera_failed);
								AppLog
										.error("AddFriendTask", String.format(
												"AddFriendTask waiting timeout, "
														+ "friendDeviceId=%s",
												settingSender.friendDeviceId));
							} else {
								AppLog
										.info(
												"AddFriendTask",
												String
														.format(
																"AddFriendTask waiting success, "
																		+ "friendDeviceId=%s, friendDeviceSrcId=%s",
																settingSender.friendDeviceId,
																settingSender.friendDeviceSrcId));
								// AddFriend success
								settingSender.passwordMatched = false;
								// passwordMatched is cleared just before this call and read right
								// after it, so its value reflects only this checkPassword call.
								String pass = settingSender
										.checkPassword(settingSender.friendDeviceSrcId);
								AppLog.info("AddFriendTask", "passwordMatched: "
										+ settingSender.passwordMatched);
								// When matched, there are three outcomes: an empty returned
								// password asks the user to enter it again, an equal one succeeds,
								// and any other one is reported as invalid.
								if (settingSender.passwordMatched) {
									// password confirmed
									if (TextUtils.isEmpty(pass)) {
										// need to enter password again
										needSetPassword = true;
										message = settingSender.context
												.getString(R.string.input_device_passwd_again_tip);
									} else if (pass
											.equals(settingSender.expectedPassword)) {
										// add camera success
										SecurePreferences secPrefs = SecurePreferences
												.open(settingSender.context,
														"GeneralInfo");
										String username = secPrefs.getString(
												"com.privarex.privarex.username", "");
										String password = secPrefs.getString(
												"com.privarex.privarex.password", "");

										// Binding is skipped when skipAccountCheck is set, but
										// result still becomes true.
										if (!settingSender.skipAccountCheck) {
											new DeviceAccountBinder(
													settingSender.context,
													CameraManager.getAccountId(),
													settingSender.friendDeviceSrcId,
													username, password).bind();
										}
										result = true;
									} else {
										// invalid password!!!
										message = settingSender.context
												.getString(R.string.invalid_password);
									}
								} else {
									// failed to confirm the device password
									message = settingSender.context
											.getString(R.string.confirm_password_failed);
								}
							}
						}
					} else {
						// AddFriend failed
						AppLog
								.error("AddFriendTask", String.format(
										"AddFriendTask failed, "
												+ "friendDeviceId=%s, error=%s",
										settingSender.friendDeviceId, e));
					}
				} else {
					// already be friends
					AppLog
							.info("AddFriendTask",
									"AddFriendTask already be friends, "
											+ "friendDeviceId="
											+ settingSender.friendDeviceId);
					// Unlike the new-friend path, the source ID is always looked up again here,
					// with no wait; null is treated as the camera being offline.
					settingSender.friendDeviceSrcId = settingSender
							.findFriendSrcId();
					if (settingSender.friendDeviceSrcId != null) {
						// check password
						settingSender.passwordMatched = false;
						String pass = settingSender
								.checkPassword(settingSender.friendDeviceSrcId);
						AppLog.info("AddFriendTask", "passwordMatched: "
								+ settingSender.passwordMatched);
						if (settingSender.passwordMatched) {
							// password confirmed
							if (pass == null || pass.length() <= 0) {
								needSetPassword = true;
								message = settingSender.context
										.getString(R.string.input_device_passwd_again_tip);
							} else if (pass.equals(settingSender.expectedPassword)) {
								// add camera success
								// bind accounts
								SecurePreferences secPrefs = SecurePreferences
										.open(settingSender.context, "GeneralInfo");
								String username = secPrefs.getString(
										"com.privarex.privarex.username", "");
								String password = secPrefs.getString(
										"com.privarex.privarex.password", "");
								if (!settingSender.skipAccountCheck) {
									new DeviceAccountBinder(settingSender.context,
											CameraManager.getAccountId(),
											settingSender.friendDeviceSrcId,
											username, password).bind();
								}
								result = true;
							} else {
								// input wrong password
								message = settingSender.context
										.getString(R.string.invalid_password);
								AppLog
										.error("AddFriendTask", String.format(
												"AddFriendTask invalid password, "
														+ "friendDeviceId=%s",
												settingSender.friendDeviceId));
							}
						} else {
							// failed to confirm the device password
							message = settingSender.context
									.getString(R.string.confirm_password_failed);
							AppLog
									.error(
											"AddFriendTask",
											String
													.format(
															"AddFriendTask confirm password failed, friendDeviceId=%s",
															settingSender.friendDeviceId));
						}
					} else {
						// friend is offline
						message = settingSender.context
								.getString(R.string.add_camera_failed);
						AppLog.error("AddFriendTask", String.format(
								"AddFriendTask friend is offline, "
										+ "friendDeviceId=%s",
								settingSender.friendDeviceId));
					}
				}
			} catch (Exception e) {
				// Errors in the friend steps are logged here and leave result false. The outer
				// catch covers failures in beginFriendTask or the start log.
				AppLog.error("AddFriendTask", String.format(
						"AddFriendTask unknowd error: %s", e.getMessage()));
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Without a context nothing is broadcast, but the task is still ended and the lock
			// cleared.
			if (settingSender.context != null) {
				Intent intent = new Intent("com.privarex.privarex.AddFriend");
				intent.putExtra("com.privarex.privarex.ConfigResult", result);
				intent.putExtra("com.privarex.privarex.DeviceId",
						settingSender.friendDeviceId);
				intent.putExtra("com.privarex.privarex.src",
						settingSender.friendDeviceSrcId);
				intent.putExtra("com.privarex.privarex.devicename", (String) null);
				intent.putExtra("com.privarex.privarex.ConfigMessage", message);
				// NeedCheckAccount is simply the inverse of skipAccountCheck.
				intent.putExtra("com.privarex.privarex.NeedCheckAccount",
						!settingSender.skipAccountCheck);
				intent.putExtra("com.privarex.privarex.NeedSetPassword",
						needSetPassword);
				settingSender.context.sendBroadcast(intent);
			}
			CameraManager.endFriendTask(settingSender);
			settingSender.lock = null;
			AppLog.info("AddFriendTask", String.format(
					"AddFriendTask completed, friendDeviceId=%s, result=%s",
					settingSender.friendDeviceId, result));
		}
	}
}
