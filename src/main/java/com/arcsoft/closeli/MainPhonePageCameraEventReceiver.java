/*
 * Applies the main phone page's broadcasts to its camera state, matching each action
 * case-insensitively. Most branches look a camera up by source id with page.getCameraById, change
 * it, make the same change on the copy from getHemuCameraById when HemuPro is the current product,
 * and then call page.scheduleRefresh; some branches also persist the camera. Network and login
 * results go to CameraManager, and detection notifications are queued on page.mNotifications. An
 * intent without an action changes nothing.
 */
package com.arcsoft.closeli;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.p2p.CameraManager;
import com.arcsoft.closeli.service.ServiceLocator;
import com.arcsoft.closeli.storage.CameraPersister;
import com.arcsoft.closeli.update.AppUpdater;
import com.arcsoft.closeli.utils.CameraFileUtils;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

import java.util.concurrent.ConcurrentHashMap;

class MainPhonePageCameraEventReceiver extends BroadcastReceiver {
	/**
	 * The page whose fields and helpers every branch reads and changes; the receiver keeps no
	 * state of its own.
	 */
	final MainPhonePage page;

	MainPhonePageCameraEventReceiver(MainPhonePage page) {
		this.page = page;
	}
	
	public void onReceive(Context context, Intent intent) {
		  String action = intent.getAction();
		  
	      if (!TextUtils.isEmpty(action)) {
	        if (action.equalsIgnoreCase("com.privarex.privarex.NetworkStateChanged")) {
	          // A missing state extra counts as connected. While the page is logging out, both
	          // directions return before CameraManager is told anything.
	          if (!intent.getBooleanExtra("com.privarex.privarex.NetworkCurrentState", true)) {
	        	  AppLog.info("MainPhonePage", "network disconnected2!!!");  
	            if (page.mLoggingOut) {
	              return;
	            }
	            CameraManager.setNetworkAvailable(false);
	          } else {
	            AppLog.info("MainPhonePage", "network reconnected2!!!");  
	            
	            if (page.mLoggingOut)
	              return;
	            CameraManager.setNetworkAvailable(true);
	          }
	        } else if (action.equalsIgnoreCase("com.privarex.privarex.SetDeviceName")) {
	          // Both extras are read as CharSequence and cast to String; nothing changes unless
	          // both are present and the camera is known.
	          String src = (String)intent.getCharSequenceExtra("com.privarex.privarex.src");
	          String data = (String)intent.getCharSequenceExtra("com.privarex.privarex.devicename");
	          
	          if ((src != null) && (data != null)) {
	            CameraInfo camera = page.getCameraById(src);
	            if (camera != null) {
	              camera.setDeviceName(data);
	              if (AppConfig.current == ProductType.HemuPro) {
	            	CameraInfo hemuCamera = page.getHemuCameraById(src);
	      	      	if(hemuCamera!=null) {
	      	    	  hemuCamera.setDeviceName(data);
	      	      	}
	              }
	              // The refresh is scheduled before CameraPersister saves the camera, and only the
	              // main list's camera is saved, not the HemuPro copy.
	              page.scheduleRefresh();
	              CameraPersister.save(page.mActivity, camera);
	            }
	          }
	        } else if (action.equalsIgnoreCase("com.privarex.privarex.GetDevicePreview")) {
	          // Only a successful preview is handled; the thumbnail is loaded by a runnable posted
	          // to the page's handler, so that work runs on the handler's thread and not inside
	          // onReceive.
	          if (intent.getBooleanExtra("com.privarex.privarex.OperationResult", false)) {
	            String result = (String)intent.getCharSequenceExtra("com.privarex.privarex.path");
	            String srcId = (String)intent.getCharSequenceExtra("com.privarex.privarex.src");
	            boolean thumbnailcache = intent.getBooleanExtra("com.privarex.privarex.thumbnailcache", false);
	            CameraInfo target = page.getCameraById(srcId);
	            if (target != null) {
	              page.mHandler.post(new MainPhonePageLoadThumbnailRunnable(this, result, target, thumbnailcache, srcId));
	            }
	          }
	        } else if (action.equalsIgnoreCase("com.privarex.privarex.DeleteCamera")) {
	          String srcId = intent.getStringExtra("com.privarex.privarex.src");
	          String cameraname = intent.getStringExtra("com.privarex.privarex.devicename");
	          // The camera's files are deleted before it leaves the page's list, and the toast
	          // fills the removal text's placeholder with the device name from the intent.
	          CameraFileUtils.deleteCameraFiles(page.mActivity, srcId);
	          page.removeCamera(srcId);
	          ScreenUtils.showToast(page.mActivity, String.format(page.getString(R.string.camera_removed_tips), cameraname));
	        } else if (action.equalsIgnoreCase("com.privarex.privarex.AddCamera")) {
	          boolean ret = intent.getBooleanExtra("com.privarex.privarex.ConfigResult", false);
	          AppLog.warn("MainPhonePage", "Received broadcast to add new device, result=" + ret);
	          
	          if (ret) {
	            String src = (String)intent.getCharSequenceExtra("com.privarex.privarex.src");
	            String title = (String)intent.getCharSequenceExtra("com.privarex.privarex.Title");
	            String did = intent.getStringExtra("com.privarex.privarex.did");
	            String feature = intent.getStringExtra("com.privarex.privarex.feature");
	            // Absent extras default to -1 for the DVR service id and 0 for the DVR status.
	            int DvrServiceId = intent.getIntExtra("com.privarex.privarex.DvrServiceId", -1);
	            String DvrServiceName = intent.getStringExtra("com.privarex.privarex.DvrServiceName");
	            int DvrSatus = intent.getIntExtra("com.privarex.privarex.DvrStatus", 0);
	           
	            // Outside platform code 1, a non-empty source id without the expected prefix gets
	            // one: "abc123" becomes "xxxxS_abc123", while "abcdS_1" already matches and is
	            // kept.
	            if(AppConfig.current.getPlatformCode() != 1) {
	            	AppLog.warn("MainPhonePage", "Received broadcast to add new device, srcId=" + src);
	            	AppLog.warn("MainPhonePage", "Received broadcast to add new device, not exist in p2p");
	            	if(!TextUtils.isEmpty(src)&& !src.matches("\\w{4}+S_.*")) {
	            		src = "xxxxS_" + src;
	            	}
	            	AppLog.warn("MainPhonePage", "Received broadcast to add new device, srcId changed:" + src);
	            }
	            
	            // A camera is added only when its id is four word characters followed by "S_" and
	            // it is not yet listed, so a repeated add broadcast for the same id does nothing.
	            if (src != null && (src.matches("\\w{4}+S_.*")) && (page.getCameraById(src) == null)) {
	              AppLog.info("MainPhonePage", "TestStatus not exist!");
	              CameraInfo camerainfo = new CameraInfo(page.mUsername, 1000);
	              camerainfo.setSrcId(src);
	              camerainfo.setDid(did);
	              camerainfo.setDvrServiceId(DvrServiceId);
	              camerainfo.setDvrServiceName(DvrServiceName);
	              camerainfo.setDvrStatus(DvrSatus);
	              camerainfo.setDeviceName(title);
	              camerainfo.setFeature(feature);
	              ConcurrentHashMap<String, String> onlineStatus = CameraManager.onlineStatus;
	              // A camera already present in CameraManager.onlineStatus starts online; any
	              // other starts offline and is flagged as newly added.
	              if((onlineStatus!=null)&&(onlineStatus.containsKey(camerainfo.getSrcId()))) {
	                  camerainfo.setOnline(true);
	              } else {
	                  camerainfo.setOnline(false);
	                  camerainfo.setNewlyAdded(true);
	              }
	              // The camera is appended straight to the cache's list; the status check, update
	              // check and preview task follow, and the refresh is scheduled last.
	              page.mCameraCache.getCameras().add(camerainfo);
	              
	              AppUpdater.checkCameraStatus(camerainfo.getSrcId(),page.mCameraCheckListener);
	              page.checkAppUpdate();
	              page.updatePreviewTask(0, 0);
	              
	              page.scheduleRefresh();
	            }
	          } 
	        } else if (action.equalsIgnoreCase("com.privarex.privarex.logincompleted")) {
	        	if (!page.mLoggingOut) {	        	  
	                // A missing result code reads as -1. -20 is handled as a password change, 0 as
	                // success, and any other code leads to a new login unless ignoreresult is set.
	                int result = intent.getIntExtra("com.privarex.privarex.resultcode", -1);
	                if(result==-20) {
	                	page.onPasswordChanged();
	                } else if(result!=0) {
	                	if (!intent.getBooleanExtra("com.privarex.privarex.ignoreresult", false)) {
	              	    AppLog.info("MainPhonePage", "p2p login failed, try to relogin: " + result);
	              	    // Without a cloud uid the relogin needs both a user name and a password;
	              	    // the log shows a present password only as asterisks.
	              	    if (TextUtils.isEmpty(page.mCloudUid)) {
		              	  if (TextUtils.isEmpty(page.mUsername) || TextUtils.isEmpty(page.mPassword)) {
		                	  AppLog.info("MainPhonePage", String.format("start to relogin LogOn failed, invalid args: %s, %s", new Object[] { page.mUsername, TextUtils.isEmpty(page.mPassword) ? "" : "******" }));
		                       return;
		                  }
	              	  }
	              	  
	              	// For -2 the single-argument login runs first; the full login with the page's
	              	// uid, credentials and cloud token then runs for every failing code.
	              	if(result==-2) {
	                    CameraManager.login(page.mActivity, ServiceLocator.getService());
	                }
	                CameraManager.login(page.mActivity, ServiceLocator.getService(), page.mCloudUid, page.mUsername, page.mPassword, page.mCameraCloudToken);
	                	} else {
	                		AppLog.info("MainPhonePage", "ignore p2p login result: " + result);
	                	}
	                } else {
	                	onEmptyEvent();
	                }
	        	}
	        } else if (action.equalsIgnoreCase("init.cameralist.completed")) {
	          // Only one adapter is told: the flat camera adapter when it exists, otherwise the
	          // expandable one.
	          if (page.mCameraAdapter != null) {
	        	page.mCameraAdapter.notifyDataSetChanged();
	          } else if (page.mCameraExpandAdapter != null) {
	        	page.mCameraExpandAdapter.notifyDataSetChanged();
	          }
	        }else if(action.equalsIgnoreCase("com.privarex.privarex.close.activities")) {
	    		// The flag is set before finish() so it is already true when the activity's
	    		// closing callbacks run.
	    		page.suppressExit = true;
	        	page.mActivity.finish();
	        } else if(action.equalsIgnoreCase("com.privarex.privarex.UpdateCameraStubStatus")) {
	        	String srcId = intent.getStringExtra("com.privarex.privarex.src");
	        	int status = intent.getIntExtra("com.privarex.privarex.CameraStubStatus", -1);
	        	
	        	// An empty id and a negative status, including the -1 used when the extra is
	        	// missing, are both ignored.
	        	if ((!TextUtils.isEmpty(srcId)) && (status >= 0)) {
	            	page.setCameraStubStatusBySrcid(srcId, status);
	        	}
	        	
	        } else if (action.equalsIgnoreCase("com.privarex.privarex.UpdateCameraFirmware")) {
	            String srcId = intent.getStringExtra("com.privarex.privarex.src");
	            if(!TextUtils.isEmpty(srcId)) {
	              CameraInfo camera = page.getCameraById(srcId);
	              if (camera != null) {
	                // The firmware flag is changed in memory only; this branch persists nothing.
	                camera.markFirmwareUpdated(); 
	                if (AppConfig.current == ProductType.HemuPro) {
	                	CameraInfo hemuCamera = page.getHemuCameraById(srcId);
	                	if(hemuCamera!=null) {
	                		hemuCamera.markFirmwareUpdated();
	                	}
	                }
	                page.scheduleRefresh();
	              }
	            }
	        } else if (action.equalsIgnoreCase("com.privarex.privarex.DeviceStatusChange")) {
	          int status = intent.getIntExtra("com.privarex.privarex.DeviceCurrentStatus", -1); 
	          // -1, the default when the extra is missing, means no status was sent and the
	          // broadcast is dropped.
	          if (status != -1) {
	            String srcId = intent.getStringExtra("com.privarex.privarex.src");
	            CameraInfo camera = page.getCameraById(srcId);
	            if (camera != null) {
	              camera.setDeviceStatus(status);
	              if (AppConfig.current == ProductType.HemuPro) {
	                	CameraInfo hemuCamera = page.getHemuCameraById(srcId);
	                	if(hemuCamera!=null) {
	                		hemuCamera.setDeviceStatus(status);
	                	}
	              }
	              page.scheduleRefresh();
	              CameraPersister.save(page.mActivity, camera);
	            }
	          }
	        } else if(action.equalsIgnoreCase("com.privarex.privarex.SmbFollowChanged")) { 
	        	String srcId = intent.getStringExtra("com.privarex.privarex.src");
	        	// A missing type defaults to -1 and is ignored. The camera in the main list is
	        	// updated if found, and then the slots are searched separately.
	        	int type = intent.getIntExtra("com.privarex.privarex.SmbFollowType", -1);
	        	
	        	if(type!=-1) {
	        		CameraInfo info = page.getCameraById(srcId);
	        		if(info!=null) {
	        			info.setSmbFollowType(type);
	        		}
	        		
                    // Only the first matching slot is updated; nothing is refreshed when none matches.
                    for (CameraSlot item : page.mCameraSlots) {
                        if (item.camera.getSrcId().equalsIgnoreCase(srcId)) {
                            item.camera.setSmbFollowType(type);
                            
                            if(page.mFollowExpandAdapter!=null) {
                            	page.mFollowExpandAdapter.refreshList();
                            }
                            
                            page.scheduleRefresh();
                            return;
                        }
                    }
	        	}
	        } else if (action.equalsIgnoreCase("com.privarex.privarex.SetDeviceTimeZone")) {
		          String srcId = intent.getStringExtra("com.privarex.privarex.src");
		          String timezone = intent.getStringExtra("com.privarex.privarex.timezone");
		          
		          if ((srcId != null) && (timezone != null)) {
		            CameraInfo camera = page.getCameraById(srcId);
		            if (camera != null) {
		              // Here the time zone is written to page.mCameraDatabase instead,
		              // updateCamera for the main camera and saveCamera for the HemuPro copy, and
		              // no refresh is scheduled.
		              camera.setTimeZone(timezone);
		              page.mCameraDatabase.updateCamera(camera);
		              if (AppConfig.current == ProductType.HemuPro) {
		                	CameraInfo hemuCamera = page.getHemuCameraById(srcId);
		                	if(hemuCamera!=null) {
		                		hemuCamera.setTimeZone(timezone);
		                		page.mCameraDatabase.saveCamera(hemuCamera);
		                	}
		              }
		            }
		          }
	        } else if (action.equalsIgnoreCase("com.privarex.privarex.ReceivedNotification")) {
	        	// While AppUpdater reports notifications as paused, the broadcast is dropped
	        	// before any extra is read.
	        	if(!AppUpdater.isNotificationsPaused()) { 
		        	String title = intent.getStringExtra("com.privarex.privarex.NotificationTitle");
		          	String content = intent.getStringExtra("com.privarex.privarex.NotificationMessage");
		          	String deviceId = intent.getStringExtra("com.privarex.privarex.NotificationDeviceId");
		          	int type = 0; 
		          	
		          	// A null or empty title ends the branch, as does any title that is neither
		          	// detection name in its localized or English form.
		          	if ((title == null) || ("".equals(title))) {
		          		return;
		          	}
	      	      	
		          	// 0 = motion detection, 1 = sound detection
		          	if (title.equalsIgnoreCase(page.mActivity.getString(R.string.motion_detect))|| title.equalsIgnoreCase("Motion detection")) {
		          	  type = 0;
		          	} else if (title.equalsIgnoreCase(page.mActivity.getString(R.string.audio_detect)) || title.equalsIgnoreCase("Sound detection")) {
	            	  type = 1;
		          	} else {
	            	  return;
	          	  	}
		          	      
		          	// Every accepted notification is queued and shown even when its camera is
		          	// unknown or already flagged; only the camera flags below depend on those.
		          	NotificationItem noti = new NotificationItem(page);
		          	noti.type = type;
		            noti.title = title;
		            noti.message = content;
		            noti.cameraId = deviceId;
		            page.mNotifications.add(noti);
		            page.refreshNotifications();

	            CameraInfo info = page.getCameraById(deviceId);
	            if (info != null) {
	              // Each flag is set once: a second motion notification for the same camera leaves
	              // the flag as it is and schedules no refresh.
	              if ((type == 0)&&(!info.isMotionNotified())) {
	                 info.setMotionNotified(true);
	                 if (AppConfig.current == ProductType.HemuPro) {
		                	CameraInfo hemuCamera = page.getHemuCameraById(deviceId);
		                	if(hemuCamera!=null) {
		                		hemuCamera.setMotionNotified(true);
		                	}
		              }
	                 page.scheduleRefresh();
	              } else if ((type == 1)&&(!info.isAudioNotified())) {
	            	  info.setAudioNotified(true);
	            	  if (AppConfig.current == ProductType.HemuPro) {
		                	CameraInfo hemuCamera = page.getHemuCameraById(deviceId);
		                	if(hemuCamera!=null) {
		                		hemuCamera.setAudioNotified(true);
		                	}
		              }
	                  page.scheduleRefresh();
	              }
	           }
	        }
	      } else if ("com.privarex.privarex.InvalidToken".equalsIgnoreCase(action)) {
	    	  page.onPasswordChanged();
	      } else if ("com.privarex.privarex.RefreshCamearList".equalsIgnoreCase(action)) {
	    	  page.updateCameraList(com.arcsoft.closeli.camera.CameraManager.getInstance().getCameras());
	    	  page.scheduleRefresh();     	
	      }
	    }
	  }
	  
	  private void onEmptyEvent() {}
}
