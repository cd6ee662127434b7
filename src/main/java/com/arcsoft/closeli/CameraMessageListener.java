/*
 * Receives camera events and routes them to the main phone page. The synchronized presence methods
 * hand camera work to CameraOnlineTask and CameraOfflineTask on the page's UI handler. The general
 * event method dispatches by CameraEventType, and for camera messages by the command number
 * carried in the XMPP object. Most branches update the CameraInfo found by id, and for HemuPro
 * also the sub-camera found by the same id, then schedule a list refresh. The purchase refetch
 * goes to the work handler instead of the UI handler.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.camera.CameraEventType;
import com.arcsoft.closeli.update.AppUpdater;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResult;
import com.arcsoft.closeli.xmpp.XmppUpdateResponse;

import org.json.JSONObject;

class CameraMessageListener implements CameraListener {
    final MainPhonePage mainPage;

    CameraMessageListener(MainPhonePage activity) {
        this.mainPage = activity;
    }

    @Override
    public synchronized void onCameraOnline(String uuid) {
        // Camera ids follow this pattern; any other id is this client's own presence.
        if (uuid.matches("\\w{4}+S_.*")) {
            AppLog.info("MainPhonePage", String.format("camera[%s] online message", new Object[]{uuid}));
            this.mainPage.mUiHandler.post(new CameraOnlineTask(this, uuid));
            return;
        }
        AppLog.info("MainPhonePage", "received self online message");
        // Each self-online report resets message 9 so that it fires 5 seconds after the latest
        // report; for example, reports 3 seconds apart leave one message due 5 seconds after the
        // second. CameraOnlineTask skips its status refresh while this message is queued.
        this.mainPage.mUiHandler.removeMessages(9);
        this.mainPage.mUiHandler.sendEmptyMessageDelayed(9, 5000);
    }

    @Override
    public synchronized void onCameraOffline(String uuid) {
        // The camera flags change later on the UI thread, but the device removal and the list
        // update with parameter 6 run right away on the calling thread.
        this.mainPage.mUiHandler.post(new CameraOfflineTask(this, uuid));
        this.mainPage.mDeviceManager.removeDevice(uuid);
        AppLog.info("MainPhonePage", "process delete message because camera is now offline");
        this.mainPage.updateCameraListParams(6);
    }

    @Override
    public void onCameraEvent(CameraEventType type, Object data) {
        // Add events are ignored while the page waits for its own add flow (needRefresh).
        if (type == CameraEventType.AddNewCamera && !this.mainPage.needRefresh) {
            final String uuid = String.valueOf(data);
            // String.valueOf turns a null payload into the text "null", and that text is then
            // looked up as an id.
            this.mainPage.mUiHandler.post(new CameraAddTask(this, uuid));
        } else if (type == CameraEventType.DeleteCamera) {
            AppLog.info("MainPhonePage", "process delete message sent by xmpp");
            String uuid = String.valueOf(data);
            // The deleted id is not matched to a camera here; the page's list update with
            // parameter 5 handles the deletion.
            this.mainPage.updateCameraListParams(5);
        } else if (type == CameraEventType.ChangePassword) {
            this.mainPage.onPasswordChanged();
        } else if (type == CameraEventType.DvrUpgrade || type == CameraEventType.DvrExpired) {
            final String uuid = String.valueOf(data);
            // Only a camera the page knows gets its purchase data refetched, and the PurchaseApi
            // call runs on the work handler.
            CameraInfo camera = this.mainPage.findCameraByUid(uuid);
            if (camera != null) {
                this.mainPage.mWorkHandler.post(new CameraPurchaseTask(this, uuid, camera));
            }
        } else if (type == CameraEventType.CameraMessage) {
            // XmppResult is checked before XmppMessage. Only command 4097 results are handled, and
            // they are cast to XmppUpdateResponse.
            if (data instanceof XmppResult) {
                CameraInfo cam;
                CameraInfo subcam;
                XmppResult msg_res = (XmppResult) data;
                if (msg_res.getCommand() == 4097) {
                    AppLog.info("TestUpdate", "received update message in main");
                    XmppUpdateResponse resp = (XmppUpdateResponse) data;
                    // Result 0 attaches the response to the camera and its sub-camera. An unknown
                    // camera ends the branch with no refresh.
                    if (resp.getResult() == 0) {
                        cam = this.mainPage.getCameraById(resp.getCameraId());
                        if (cam != null) {
                            AppLog.info("MainPhonePage", String.format("item=[%s], response=[%s]", cam.getDeviceId(), resp.getCameraId()));
                            AppLog.info("TestUpdate", "set XmppUpdateResponse to: " + cam.getName());
                            cam.setUpdateResponse(resp);
                            if (AppConfig.productType == ProductType.HemuPro) {
                                subcam = this.mainPage.getHemuCameraById(resp.getCameraId());
                                if (subcam != null) {
                                    subcam.setUpdateResponse(resp);
                                }
                            }
                            this.mainPage.scheduleRefresh();
                            return;
                        }
                        return;
                    } else if (resp.getResult() == -1073741566) {
                        cam = this.mainPage.getCameraById(resp.getCameraId());
                        if (cam != null) {
                            cam.clearUpdateResponse();
                            cam.setStatus(5);
                            if (AppConfig.productType == ProductType.HemuPro) {
                                subcam = this.mainPage.getHemuCameraById(resp.getCameraId());
                                if (subcam != null) {
                                    subcam.clearUpdateResponse();
                                    subcam.setStatus(5);
                                }
                            }
                            this.mainPage.scheduleRefresh();
                        }
                        this.mainPage.postRefresh();
                        return;
                    } else if (resp.getResult() == -1073741564) {
                        cam = this.mainPage.getCameraById(resp.getCameraId());
                        if (cam != null) {
                            cam.resetUpdateState();
                            if (AppConfig.productType == ProductType.HemuPro) {
                                subcam = this.mainPage.getHemuCameraById(resp.getCameraId());
                                if (subcam != null) {
                                    subcam.resetUpdateState();
                                }
                            }
                            this.mainPage.scheduleRefresh();
                        }
                        this.mainPage.postRefresh();
                        return;
                    } else if (resp.getResult() == -1) {
                        cam = this.mainPage.getCameraById(resp.getCameraId());
                        if (!(cam == null || cam.isUpgrading())) {
                            cam.clearUpdateResponse();
                            if (AppConfig.productType == ProductType.HemuPro) {
                                subcam = this.mainPage.getHemuCameraById(resp.getCameraId());
                                if (subcam != null) {
                                    subcam.clearUpdateResponse();
                                }
                            }
                            this.mainPage.scheduleRefresh();
                        }
                        this.mainPage.postRefresh();
                        return;
                    } else {
                        return;
                    }
                }
                return;
            } else if (data instanceof XmppMessage) {
                XmppMessage xmppMsg = (XmppMessage) data;
                int cmd;
                // Command 4098 is skipped for a camera that is upgrading or has an upgrade
                // pending. Value 0 sets a turned-off camera to status 1, updates the list with
                // parameter 13 and requests an update reported to mUpdateListener. Value 1 only
                // updates the list, and only if the camera is on. A non-numeric value makes
                // parseInt throw out of this method.
                if (xmppMsg.getCommand() == 4098) {
                    final XmppRequest request = (XmppRequest) data;
                    CameraInfo camera = this.mainPage.getCameraById(request.getCameraId());
                    if (camera != null && !camera.isUpgrading() && !camera.isUpgradePending()) {
                        cmd = Integer.parseInt(String.valueOf(request.getValue()));
                        if (cmd == 0) {
                            if (camera.isTurnedOff()) {
                                camera.setStatus(1);
                            }
                            this.mainPage.updateCameraListParams(13);
                            AppUpdater.requestUpdate(request.getCameraId(), this.mainPage.mUpdateListener);
                            this.mainPage.scheduleRefresh();
                        } else if (cmd == 1 && !camera.isTurnedOff()) {
                            this.mainPage.updateCameraListParams(13);
                        }
                    }
                    // The sub-camera is checked on its own, so when both cameras qualify the
                    // update is requested once for each.
                    if (AppConfig.productType == ProductType.HemuPro) {
                        CameraInfo subcam = this.mainPage.getHemuCameraById(request.getCameraId());
                        if (subcam != null && !subcam.isUpgrading() && !subcam.isUpgradePending()) {
                            cmd = Integer.parseInt(String.valueOf(request.getValue()));
                            if (cmd == 0) {
                                if (subcam.isTurnedOff()) {
                                    subcam.setStatus(1);
                                }
                                this.mainPage.updateCameraListParams(13);
                                AppUpdater.requestUpdate(request.getCameraId(), this.mainPage.mUpdateListener);
                                this.mainPage.scheduleRefresh();
                            } else if (cmd == 1 && !subcam.isTurnedOff()) {
                                this.mainPage.updateCameraListParams(13);
                            }
                        }
                    }
                } else if (xmppMsg.getCommand() == 1816) {
                    final XmppRequest request = (XmppRequest) data;
                    CameraInfo camera = this.mainPage.getCameraById(request.getCameraId());
                    int value;
                    if (camera != null) {
                        value = Integer.parseInt(String.valueOf(request.getValue()));
                        if (value != camera.getStatus()) {
                            camera.setStatus(value);
                            this.mainPage.scheduleRefresh();
                            if (this.mainPage.mActivity != null) {
                                this.mainPage.mActivity.runOnUiThread(new CameraPersistTask(this, camera));
                            }
                        }
                        if (value == 1) {
                            this.mainPage.mDeviceManager.addDevice(camera, camera.getDeviceInfo());
                        } else {
                            this.mainPage.mDeviceManager.removeDevice(camera.getDeviceId());
                        }
                    }
                    // The sub-camera gets the same status and device registration but is not
                    // persisted here.
                    if (AppConfig.productType == ProductType.HemuPro) {
                        CameraInfo subcam = this.mainPage.getHemuCameraById(request.getCameraId());
                        if (subcam != null) {
                            value = Integer.parseInt(String.valueOf(request.getValue()));
                            if (value != subcam.getStatus()) {
                                subcam.setStatus(value);
                                this.mainPage.scheduleRefresh();
                            }
                            if (value == 1) {
                                this.mainPage.mDeviceManager.addDevice(subcam, subcam.getDeviceInfo());
                            } else {
                                this.mainPage.mDeviceManager.removeDevice(subcam.getDeviceId());
                            }
                        }
                    }
                } else if (xmppMsg.getCommand() == 1813) {
                    // The 1813 value is parsed here on the calling thread, and the device state is
                    // applied later on the UI thread.
                    XmppRequest request = (XmppRequest) data;
                    cmd = Integer.parseInt(String.valueOf(request.getValue()));
                    this.mainPage.mUiHandler.post(new XmppRequestTask(this, request, cmd));
                } else if (xmppMsg.getCommand() == 4100) {
                    XmppRequest request = (XmppRequest) data;
                    CameraInfo cam = this.mainPage.getCameraById(request.getCameraId());
                    if (cam != null) {
                        try {
                            cam.setRatio(Integer.parseInt(String.valueOf(request.getParam("ratio"))));
                        } catch (NumberFormatException e2) {
                            e2.printStackTrace();
                        }
                    }
                    if (AppConfig.productType == ProductType.HemuPro) {
                        CameraInfo subcam = this.mainPage.getHemuCameraById(request.getCameraId());
                        if (subcam != null) {
                            try {
                                subcam.setRatio(Integer.parseInt(String.valueOf(request.getParam("ratio"))));
                            } catch (NumberFormatException e3) {
                                e3.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                return;
            }
        } else if (type == CameraEventType.AddNewCameraError) {
            // The code is read from the JSON string errorcode, and a missing or non-numeric value
            // makes Integer.valueOf throw. Only 1112 triggers the list update with parameter 4,
            // the same update used for a newly seen camera.
            int error_code = Integer.valueOf(((JSONObject) data).optString("errorcode")).intValue();
            AppLog.info("MainPhonePage", "main received add new camera error message, error=" + error_code);
            if (error_code == 1112) {
                this.mainPage.updateCameraListParams(4);
            }
        } else if (type == CameraEventType.RemoveAccount) {
            this.mainPage.onAccountRemoved();
        }
    }

    @Override
    public void onCameraEvent(String uuid, int msgId, Object msgData) {
        // This overload handles only message 1813 and passes the raw value to XmppValueTask, which
        // parses it on the UI thread.
        if (msgId == 1813) {
            this.mainPage.mUiHandler.post(new XmppValueTask(this, uuid, msgData));
        }
    }
}
