/*
 * Keeps one process-wide list of cameras, a separate list of special cameras and a list of shared
 * devices, and merges fresh data into them from the local database, the server's scene or device
 * lists, and the SMB store endpoints. The server merges update existing entries in place by device
 * id, ignoring case, and append new ones. They drop entries missing from the new data, notify
 * registered listeners, then queue the list for saving through CameraDbThread. Network requests
 * run before the manager's monitor is taken, so only the merge holds it. The shared-device list is
 * guarded by its own monitor instead. Lookups by id fill the lists from the database on first use,
 * for the username stored in preferences.
 */
package com.arcsoft.closeli.camera;

import android.content.ContentResolver;
import android.content.Context;
import android.text.TextUtils;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.data.CameraGroup;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.CameraRef;
import com.arcsoft.closeli.data.SharedCamera;
import com.arcsoft.closeli.database.CameraDao;
import com.arcsoft.closeli.database.CameraDbThread;
import com.arcsoft.closeli.database.CameraStateDbWriter;
import com.arcsoft.closeli.database.GroupDao;
import com.arcsoft.closeli.scene.SceneDetail;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.server.ServerConfig;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.esd.LECAM_RelayIPInfo;
import com.arcsoft.esd.LeCam;
import com.arcsoft.esd.Ret_CourseInfo;
import com.arcsoft.esd.Ret_GetRelayIPList;
import com.arcsoft.esd.Ret_ShareDevice;
import com.arcsoft.esd.ShareDeviceInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraManager {
    /**
     * Created lazily by getInstance and dropped by destroy, after which the next getInstance
     * starts with empty lists.
     */
    private static CameraManager instance;
    private final ArrayList<CameraInfo> cameras;
    private final ArrayList<CameraInfo> specialCameras;
    private final ArrayList<SharedCamera> shareDevices;
    /**
     * Null until the first addListener; notifyListeners, removeListener and clearData all check
     * for that.
     */
    private ArrayList<CameraListListener> listeners;
    /**
     * One flag shared by getCamera and getSpecialCamera and set by either local load, so once one
     * of them has run the other lazy load no longer happens until clearData resets it.
     */
    private boolean loaded = false;

    private CameraManager() {
        AppLog.debug("CameraManager", "new camera manager");
        cameras = new ArrayList<CameraInfo>();
        shareDevices = new ArrayList<SharedCamera>();
        specialCameras = new ArrayList<CameraInfo>();
    }
    /**
     * Synchronized on the class so two threads calling at once still get a single instance.
     */
    public synchronized static CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /**
     * Clears the camera list, the listeners and the loaded flag, then drops the singleton;
     * specialCameras and shareDevices are left as they are, and code still holding the old
     * instance sees an empty list and notifies nobody.
     */
    public synchronized static void destroy() {
        if (instance != null) {
            instance.clearData();
            instance = null;
        }
    }

    private synchronized void clearData() {
        AppLog.debug("CameraManager", "clear data");
        loaded = false;
        cameras.clear();
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * Returns the live list rather than a copy, so later merges show through the same object.
     */
    public synchronized ArrayList<CameraInfo> getCameras() {
        return cameras;
    }
    
    public synchronized ArrayList<CameraInfo> getSpecialCameras() {
        return specialCameras;
    }

    /**
     * Falls back to the whole live list when the group id is empty, the group is not in the
     * database, or it has no camera refs. Otherwise it builds a new list of the cameras whose ids
     * match a ref, kept in the order of the cameras list: refs [B, A] over cameras [A, B, C] give
     * [A, B].
     */
    public synchronized ArrayList<CameraInfo> getCamerasByGroup(ContentResolver resolver,String groupId) {
    	synchronized (cameras) {
    		ArrayList<CameraInfo> updateList=null;
        	if(!TextUtils.isEmpty(groupId)){
        		CameraGroup group = GroupDao.queryGroup(resolver, groupId);
        		if(group!=null){
        			updateList = new ArrayList<CameraInfo>();
        			ArrayList<CameraRef> cameraRefs = group.getCameraRefs();
                    if(cameraRefs!=null&&cameraRefs.size()>0){
                    	for(CameraInfo cameraInfo:cameras){
                			for(CameraRef cameraRef:cameraRefs){
                				if(cameraRef.getDeviceId().equalsIgnoreCase(cameraInfo.getDeviceId())){
                					updateList.add(cameraInfo);
                					// Stops at the first matching ref, so a camera referenced
                					// twice by a group is still added once.
                					break;
                				}
                			}
                    	}
                    	return updateList;
                    }
        		}else{
                    AppLog.debug("CameraManager", "group is not exist");
        		}
        	}else{
                AppLog.debug("CameraManager", "group is default");
        	}
        	return cameras;
		}
    }

    /**
     * Merges a caller-supplied list into cameras without writing to the database. Known ids are
     * updated in place and new ones are appended. Cameras whose id is absent from updateList are
     * removed, then listeners are notified.
     */
    public synchronized void syncCameras(List<CameraInfo> updateList) {
    	synchronized (cameras) {
			ArrayList<CameraInfo> addCameras = new ArrayList<CameraInfo>();
			for (CameraInfo newCamera : updateList) {
				// only device ids made of four word characters followed by "S_" are accepted
				if (newCamera != null && !TextUtils.isEmpty(newCamera.getDeviceId()) 
						&& newCamera.getDeviceId().matches("\\w{4}+S_.*")) {
					CameraInfo camera = getCamera(newCamera.getDeviceId());
					if (camera != null) {
						camera.updateFrom(newCamera, null);
					} else {
						cameras.add(newCamera);
						addCameras.add(newCamera);
					}
				}
			}
			// Removals are collected first and applied afterwards, because removing from cameras
			// while iterating it would throw ConcurrentModificationException.
			ArrayList<CameraInfo> removeCameras = new ArrayList<CameraInfo>();
			for (CameraInfo old : cameras) {
				boolean contain = false;
				for (CameraInfo newCamera : updateList) {
					if (old.getDeviceId().equalsIgnoreCase(
							newCamera.getDeviceId())) {
						contain = true;
						break;
					}
				}
				if (!contain) {
					removeCameras.add(old);
				}
			}
			cameras.removeAll(removeCameras);
			notifyListeners();
		}
	}

    public synchronized int getCameraCount() {
        return cameras.size();
    }

    /**
     * Only adds: cameras already in memory are neither updated nor removed, and nothing is written
     * back to the database. Returns just the cameras that were appended.
     */
    public ArrayList<CameraInfo> loadLocalCameras(Context context, String username) {
    	synchronized(this) {
	        AppLog.debug("CameraManager", "load from local");
	        // Must be set before the loop, because hasCamera calls getCamera, which with loaded
	        // still false would call back into this method without end.
	        loaded = true;
	        List<CameraInfo> data = CameraDao.loadCameras(context.getContentResolver(), username);
	        ArrayList<CameraInfo> addCameras = new ArrayList<CameraInfo>();
	        // The manager's monitor is already held here and Java locks are reentrant, so this
	        // inner block adds no further exclusion.
	        synchronized (this) {
	        	for (CameraInfo camera : data) {
		            if (!hasCamera(camera.getDeviceId())) {
		                cameras.add(camera);
		                addCameras.add(camera);
		            }
		        }
	        	notifyListeners();
		        AppLog.debug("CameraManager", String.format("Camera list udpated, add=[%s], total=[%s]",
		                        addCameras.size(), cameras.size()));
			}
	        return addCameras;
    	}
    }
    
    /**
     * Same flow as loadLocalCameras, but fills specialCameras from CameraStateDbWriter; the
     * duplicate check goes through hasCamera, which searches the main cameras list.
     */
    public ArrayList<CameraInfo> loadLocalSpecialCameras(Context context, String username) {
    	synchronized(this) {
	        AppLog.debug("CameraManager", "load from local");
	        loaded = true;
	        List<CameraInfo> data = CameraStateDbWriter.loadSpecialCameras(context.getContentResolver(), username);
	        ArrayList<CameraInfo> addCameras = new ArrayList<CameraInfo>();
	        synchronized (this) {
	        	for (CameraInfo camera : data) {
		            if (!hasCamera(camera.getDeviceId())) {
		                specialCameras.add(camera);
		                addCameras.add(camera);
		            }
		        }
	        	notifyListeners();
		        AppLog.debug("CameraManager", String.format("Camera list udpated, add=[%s], total=[%s]",
		                        addCameras.size(), cameras.size()));
			}
	        return addCameras;
    	}
    }


    /**
     * Chooses the source by AppConfig.useSceneList: a scene list whose scenes carry their devices,
     * or a device map. Either way the request runs before the lock is taken, and a null response
     * returns null with the list untouched. The merge, removal, listener notification and database
     * save all happen under the lock, and only newly added cameras are returned.
     */
    public ArrayList<CameraInfo> loadCamerasFromServer() {
    	 AppLog.debug("CameraManager", "load from server");
    	if (AppConfig.useSceneList) {
    		List<SceneDetail> scenes = PurchaseApi.getSceneDetails();
            if (AppLog.isDebugEnabled()) {
            	ScreenUtils.dumpList(scenes);
            }
    		
    		synchronized(this) {
    			if (scenes == null) {
    				return null;
    			}

    			ArrayList<CameraInfo> addCameras = new ArrayList<CameraInfo>();
    			for (SceneDetail scene : scenes) {
    				// Scenes without an id are skipped when adding, but the removal pass below
    				// still counts their devices as present.
    				if (scene == null || TextUtils.isEmpty(scene.sceneId)) {
    					continue;
    				}

    				for (DeviceInfo d : scene.devices) {
    					// Same id rule as syncCameras: exactly four word characters, then S_, then
    					// anything, so ABCDS_01 passes and ABCS_01 does not.
    					if (d != null && !TextUtils.isEmpty(d.sDeviceID)
    							&& d.sDeviceID.matches("\\w{4}+S_.*")) {
    						CameraInfo newCamera = CameraInfo.fromDeviceInfo(d, scene);
    						if (newCamera != null) {
    							CameraInfo camera = getCamera(newCamera.getDeviceId());
    							if (camera != null) {
    								camera.updateFrom(newCamera, scene);
    							} else {
    								cameras.add(newCamera);
    								addCameras.add(newCamera);
    							}
    							// Under WebSocket a relay camera publishes the status carried by
    							// its CameraInfo. Otherwise, if the camera uses server status and
    							// syncing is enabled, it counts as online only when sOnlineStatus
    							// equals available in any letter case.
    							if (AppConfig.useWebSocket && newCamera.isRelayCamera()) {
    								com.arcsoft.closeli.online.CameraManager.updateOnlineStatus(newCamera.getDeviceId(),
    										newCamera.getDeviceId(), newCamera.isOnline());
    							} else if (newCamera.usesServerOnlineStatus() && AppConfig.syncOnlineStatus) {
    								com.arcsoft.closeli.online.CameraManager.updateOnlineStatus(newCamera.getDeviceId(),
    										newCamera.getDeviceId(), "available"
    												.equalsIgnoreCase(d.sOnlineStatus));
    							}
    						}
    					}
    				}
    			}

    			ArrayList<CameraInfo> removeCameras = new ArrayList<CameraInfo>();
    			// A camera stays only if its id matches, ignoring case, some device in some scene,
    			// whether or not that device passed the id rule above.
    			for (CameraInfo old : cameras) {
    				boolean contain = false;
    				for (SceneDetail scene : scenes) {
    					for (DeviceInfo d : scene.devices) {
    						if (old.getDeviceId().equalsIgnoreCase(
    								d.sDeviceID)) {
    							contain = true;
    							break;
    						}
    					}
    				}
    				if (!contain) {
    					removeCameras.add(old);
    				}
    			}
    			cameras.removeAll(removeCameras);

    			notifyListeners();
    			saveCamerasToDb(cameras);
    			AppLog.debug("CameraManager", String.format("Camera list updated, add=[%s], remove=[%s], total=[%s]",
                        addCameras.size(), removeCameras.size(), cameras.size()));
    			return addCameras;
    		}
    	} else {
    		LinkedHashMap<String, DeviceInfo> scenes = PurchaseApi.getDeviceMap(true);
            if (AppLog.isDebugEnabled()) {
            	ScreenUtils.dumpMap(scenes);
            }
    		
    		synchronized(this) {
    			if (scenes == null) {
    				return null;
    			}

    			ArrayList<CameraInfo> addCameras = new ArrayList<CameraInfo>();
    			for (DeviceInfo d : scenes.values()) {
    				if (d != null && !TextUtils.isEmpty(d.sDeviceID)
    						&& d.sDeviceID.matches("\\w{4}+S_.*")) {
    					// No scene exists in this branch, so both fromDeviceInfo and updateFrom
    					// get null for it.
    					CameraInfo newCamera = CameraInfo.fromDeviceInfo(d, null);
    					if (newCamera != null) {
    						CameraInfo camera = getCamera(newCamera.getDeviceId());
    						if (camera != null) {
    							camera.updateFrom(newCamera, null);
    						} else {
    							cameras.add(newCamera);
    							addCameras.add(newCamera);
    						}
    						if (AppConfig.useWebSocket && newCamera.isRelayCamera()) {
    							com.arcsoft.closeli.online.CameraManager.updateOnlineStatus(newCamera.getDeviceId(),
    									newCamera.getDeviceId(), newCamera.isOnline());
    						} else if (newCamera.usesServerOnlineStatus() && AppConfig.syncOnlineStatus) {
    							com.arcsoft.closeli.online.CameraManager.updateOnlineStatus(newCamera.getDeviceId(),
    									newCamera.getDeviceId(), "available"
    											.equalsIgnoreCase(d.sOnlineStatus));
    						}
    					}
    				}
    			}

    			ArrayList<CameraInfo> removeCameras = new ArrayList<CameraInfo>();
    			for (CameraInfo old : cameras) {
    				boolean contain = false;
    				for (DeviceInfo d : scenes.values()) {
    					if (old.getDeviceId().equalsIgnoreCase(d.sDeviceID)) {
    						contain = true;
    						break;
    					}
    				}
    				if (!contain) {
    					removeCameras.add(old);
    				}
    			}
    			cameras.removeAll(removeCameras);

    			notifyListeners();
    			saveCamerasToDb(cameras);
    			AppLog.debug("CameraManager", String.format("Camera list updated, add=[%s], remove=[%s], total=[%s]",
                        addCameras.size(), removeCameras.size(), cameras.size()));
    			return addCameras;
    		}
    	}
    }

    /**
     * Unlike loadCamerasFromServer, device ids are not checked against the id pattern. The lock is
     * taken only after the request. Returns null on a failed request, empty data, a missing "data" array or bad
     * JSON; otherwise returns the cameras added.
     */
    public ArrayList<CameraInfo> loadHemuSmbCameras(String username) {
        ArrayList<CameraInfo> addCameras = null;
        Ret_CourseInfo info = LeCam.SMBStoreDeviceList(ServerConfig.getServerAddress(), username,
                PurchaseApi.getToken(), PurchaseApi.getUserKey());
        if (info == null || info.ret != 0) {
            return null;
        }

        addCameras = new ArrayList<CameraInfo>();
        String data = info.sData;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jData = new JSONObject(data);
                AppLog.debug("CameraManager",
                        "loadHemuSmbCameraListFromEsdServer data is : " + jData.toString());
                // The lock covers everything from reading the array through the save, so lookups
                // and other merges wait for the whole update.
                synchronized (this) {
                JSONArray array = jData.optJSONArray("data");
                if (array == null) {
                    return null;
                }

                int count = array.length();
                for (int i = 0; i < count; i++) {
                    JSONObject o = array.optJSONObject(i);
                    if (o == null) {
                        continue;
                    }

                    // Entries that fromJson rejects are not added, but the removal pass still
                    // counts them through their raw deviceid field.
                    CameraInfo newCamera = CameraInfo.fromJson(o);
                    if (newCamera != null) {
                        CameraInfo camera = getCamera(newCamera.getDeviceId());
                        if (camera != null) {
                            camera.updateFrom(newCamera, null);
                        } else {
                            cameras.add(newCamera);
                            addCameras.add(newCamera);
                        }
                        // Unlike loadCamerasFromServer, no server online status is applied; only
                        // relay cameras under WebSocket publish their own status.
                        if (AppConfig.useWebSocket && newCamera.isRelayCamera()) {
                            com.arcsoft.closeli.online.CameraManager
                                    .updateOnlineStatus(newCamera.getDeviceId(),
                                            newCamera.getDeviceId(), newCamera.isOnline());
                        }
                    }
                }

                ArrayList<CameraInfo> removeCameras = new ArrayList<CameraInfo>();
                // A camera stays only if its id equals, ignoring case, the deviceid string of some
                // entry; a missing key gives an empty string, which matches no non-empty id.
                for (CameraInfo old : cameras) {
                    boolean contain = false;
                    for (int i = 0; i < count; i++) {
                        if (old.getDeviceId().equalsIgnoreCase(
                                array.optJSONObject(i).optString("deviceid"))) {
                            contain = true;
                            break;
                        }
                    }
                    if (!contain) {
                        removeCameras.add(old);
                    }
                }
                cameras.removeAll(removeCameras);
                notifyListeners();
                saveCamerasToDb(cameras);
                AppLog.debug("CameraManager", String.format("Camera list updated, add=[%s], remove=[%s], total=[%s]",
                        addCameras.size(), removeCameras.size(), cameras.size()));
                }
            } catch (JSONException ex) {
                AppLog.debug("CameraManager", "loadHemuSmbCameraListFromEsdServer error");
                return null;
            }
        } else {
            return null;
        }

        return addCameras;
    }
    
    /**
     * Mirrors loadHemuSmbCameras for the list from SMBALLStarCameraList, without a username, and
     * has the same null results. It merges into specialCameras, finds existing entries with
     * getSpecialCamera, and stores the result through CameraDbThread.updateCameras instead of
     * saveCameras.
     */
    public ArrayList<CameraInfo> loadHemuSmbSpecialCameras() {
        ArrayList<CameraInfo> addCameras = null;
        Ret_CourseInfo info = LeCam.SMBALLStarCameraList(ServerConfig.getServerAddress(),
                PurchaseApi.getToken(), PurchaseApi.getUserKey());
        if (info == null || info.ret != 0) {
            return null;
        }

        addCameras = new ArrayList<CameraInfo>();
        String data = info.sData;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jData = new JSONObject(data);
                AppLog.debug("CameraManager",
                        "loadHemuSmbSpecialFocusCameraListFromEsdServer data is : " + jData.toString());
                synchronized (this) {
                JSONArray array = jData.optJSONArray("data");
                if (array == null) {
                    return null;
                }

                int count = array.length();
                for (int i = 0; i < count; i++) {
                    JSONObject o = array.optJSONObject(i);
                    if (o == null) {
                        continue;
                    }

                    CameraInfo newCamera = CameraInfo.fromJson(o);
                    if (newCamera != null) {
                        // getSpecialCamera may first fill specialCameras from the database while
                        // the shared loaded flag is still false.
                        CameraInfo camera = getSpecialCamera(newCamera.getDeviceId());
                        if (camera != null) {
                            camera.updateFrom(newCamera, null);
                        } else {
                            specialCameras.add(newCamera);
                            addCameras.add(newCamera);
                        }
                        if (AppConfig.useWebSocket && newCamera.isRelayCamera()) {
                            com.arcsoft.closeli.online.CameraManager
                                    .updateOnlineStatus(newCamera.getDeviceId(),
                                            newCamera.getDeviceId(), newCamera.isOnline());
                        }
                    }
                }

                ArrayList<CameraInfo> removeCameras = new ArrayList<CameraInfo>();
                for (CameraInfo old : specialCameras) {
                    boolean contain = false;
                    for (int i = 0; i < count; i++) {
                        if (old.getDeviceId().equalsIgnoreCase(
                                array.optJSONObject(i).optString("deviceid"))) {
                            contain = true;
                            break;
                        }
                    }
                    if (!contain) {
                        removeCameras.add(old);
                    }
                }
                specialCameras.removeAll(removeCameras);
                notifyListeners();
                saveSpecialCamerasToDb(specialCameras);
                AppLog.debug("CameraManager", String.format("Camera list updated, add=[%s], remove=[%s], total=[%s]",
                        addCameras.size(), removeCameras.size(), cameras.size()));
                }
            } catch (JSONException ex) {
                AppLog.debug("CameraManager", "loadHemuSmbCameraListFromEsdServer error");
                return null;
            }
        } else {
            return null;
        }

        return addCameras;
    }

    /**
     * Only relay cameras are touched: each is marked online exactly when its id appears in the
     * relay IP list, taking that entry's relay host and port. A relay camera missing from the list
     * goes offline and keeps its old host and port. No listener is notified, and a failed or empty
     * response returns with nothing changed.
     */
    public void checkCameraOnlineStatus() {
        if (AppConfig.useWebSocket) {
            Ret_GetRelayIPList ip = PurchaseApi.getRelayIpList();
            if (ip == null || ip.ret != 0 || ip.info == null || ip.info.list == null) {
                return;
            }

            synchronized(this) {
                for (CameraInfo camera : cameras) {
                    if (camera.isRelayCamera()) {
                        boolean found = false;
                        for (LECAM_RelayIPInfo i : ip.info.list) {
                            if (camera.getDeviceId().equalsIgnoreCase(i.deviceId)) {
                                camera.setRelayHost(i.relayHost);
                                camera.setRelayPort(i.relayPort);
                                found = true;
                                break;
                            }
                        }
                        camera.setOnline(found);
                        com.arcsoft.closeli.online.CameraManager.updateOnlineStatus(camera.getDeviceId(),
                                camera.getDeviceId(), camera.isOnline());
                    }
                }
            }
        } else {
            AppLog.debug("CameraManager", "Only websocket can call checkCameraOnlineStatus.");
        }
    }

    /**
     * Returns the first special camera whose id equals id ignoring case, or null. A null id simply
     * matches nothing, since equalsIgnoreCase(null) is false. The NullPointerException branch is
     * reached when a listed camera has a null device id: it logs the current stack and rethrows.
     */
    public synchronized CameraInfo getSpecialCamera(String id) {
        // Loads from the database only when a context and a stored username exist; otherwise
        // loaded stays false and the next call tries again.
        if (!loaded) {
            Context context = IPCamApplication.getAppContext();
            if (context != null) {
                String sUser = SecurePreferences.open(context,
                        "GeneralInfo").getString(
                        "com.privarex.privarex.username", null);
                if (!TextUtils.isEmpty(sUser)) {
                    loadLocalSpecialCameras(context, sUser);
                }
            }
        }
        if (specialCameras == null) {
            AppLog.error("CameraManager", "getCameraInfo failed, list is null");
            return null;
        } else {
            try {
                for (CameraInfo info : specialCameras) {
                    if (info.getDeviceId().equalsIgnoreCase(id)) {
                        return info;
                    }
                }
                return null;
            } catch (NullPointerException e) {
                AppLog.error("CameraManager", String.format("getCameraInfo NullPointer, why??? id=[%s]", id));
                StackTraceElement[] stes = Thread.currentThread().getStackTrace();
                if (stes != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("getCameraInfo:");
                    for (StackTraceElement ste : stes) {
                        sb.append(String.format("\n    %s, %s, %s", ste.getClassName(), ste.getFileName(),
                                ste.getLineNumber()));
                    }

                    AppLog.debug("CameraManager", sb.toString());
                }
                throw e;
            }
        }
    }

    /**
     * Same lookup as getSpecialCamera over the main list; hasCamera, updateCamera and the merges
     * into cameras all go through it, so any of them can trigger the lazy database load.
     */
    public synchronized CameraInfo getCamera(String id) {
    	 if(!loaded) {
	        Context context = IPCamApplication.getAppContext();
	        if (context != null) {
	            String sUser = SecurePreferences.open(context,
	                    "GeneralInfo").getString(
	                    "com.privarex.privarex.username", null);
	            if (!TextUtils.isEmpty(sUser)) {
	                loadLocalCameras(context, sUser);
	            }
	        }
    	 }
        if (cameras == null) {
            AppLog.error("CameraManager", "getCameraInfo failed, list is null");
            return null;
        } else {
            try {
                for (CameraInfo info : cameras) {
                    if (info.getDeviceId().equalsIgnoreCase(id)) {
                        return info;
                    }
                }
                return null;
            } catch (NullPointerException e) {
                AppLog.error("CameraManager", String.format("getCameraInfo NullPointer, why??? id=[%s]", id));
                StackTraceElement[] stes = Thread.currentThread().getStackTrace();
                if (stes != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("getCameraInfo:");
                    for (StackTraceElement ste : stes) {
                        sb.append(String.format("\n    %s, %s, %s", ste.getClassName(), ste.getFileName(),
                                ste.getLineNumber()));
                    }

                    AppLog.debug("CameraManager", sb.toString());
                }
                // Rethrown after logging so the caller still sees the failure.
                throw e;
            }
        }
    }


    public synchronized boolean hasCamera(String id) {
        return getCamera(id) != null;
    }


    /**
     * Updates the stored camera with the same id in place, or appends the given object itself if
     * none exists. Listeners are notified in both cases, but nothing is saved to the database.
     */
    public synchronized void updateCamera(CameraInfo camera) {
        CameraInfo oldCamera = getCamera(camera.getDeviceId());
        if (oldCamera != null) {
            oldCamera.updateFrom(camera, null);
            notifyListeners();
        } else if (cameras != null) {
            cameras.add(camera);
            notifyListeners();
        }
    }

    /**
     * CameraDbThread.getInstance can return null, and then the write is skipped without any
     * notice.
     */
    private void saveCamerasToDb(ArrayList<CameraInfo> cameras) {
        CameraDbThread dbThread = CameraDbThread.getInstance();
        if (dbThread != null)
            dbThread.saveCameras(cameras);
    }
    
    private void saveSpecialCamerasToDb(ArrayList<CameraInfo> cameras) {
        CameraDbThread dbThread = CameraDbThread.getInstance();
        if (dbThread != null)
            dbThread.updateCameras(cameras);
    }

    /**
     * Registering the same listener twice has no effect, since contains compares with equals.
     */
    public synchronized void addListener(CameraListListener listener) {
        if(listeners == null) {
            listeners = new ArrayList<CameraListListener>();
        }
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public synchronized void removeListener(CameraListListener listener) {
        if(listeners != null)
    	    listeners.remove(listener);
    }

    /**
     * Each listener gets the live cameras list, and an exception from one is printed while the
     * rest are still called. Callbacks run on the caller's thread with the manager's monitor held,
     * so a blocking listener holds up every synchronized method.
     */
    private synchronized void notifyListeners() {
    	if (listeners != null) {
			for (CameraListListener l : listeners) {
				if (l != null) {
					try {
						l.onCameraListChanged(getCameras());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
    	}
    }

    /**
     * Fetches shared devices. Under the shareDevices monitor it updates matching entries, appends
     * new ones whose id passes the id rule, and removes entries absent from the response. Returns
     * the server's ret code; a null shareDevices array leaves the list unchanged.
     */
    public int loadShareDevices() {
        Ret_ShareDevice ret = PurchaseApi.getShareDevices();
        synchronized (shareDevices) {
            ShareDeviceInfo[] devices = ret.shareDevices;
            if (devices != null) {
                for (ShareDeviceInfo sdi : devices) {
                    SharedCamera newDevice = SharedCamera.fromShareDeviceInfo(sdi);
                    if (newDevice != null && newDevice.getDeviceId().matches("\\w{4}+S_.*")) {
                        boolean found = false;
                        for (SharedCamera s : shareDevices) {
                            if (s.getDeviceId().equalsIgnoreCase(newDevice.getDeviceId())) {
                                s.updateFrom(newDevice);
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            shareDevices.add(newDevice);
                        }
                    }
                }

                // Indexes are gathered from the end toward the start, so removing them in that
                // order never shifts a pending one: with five entries and indexes 4 and 1
                // collected, removing 4 first leaves index 1 on the same entry.
                ArrayList<Integer> removedIndexes = new ArrayList<Integer>();
                for (int i = shareDevices.size() - 1; i >= 0; i--) {
                    boolean found = false;
                    for (ShareDeviceInfo newSdi : devices) {
                        if (newSdi.deviceId.equalsIgnoreCase(shareDevices.get(i).getDeviceId())) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        removedIndexes.add(i);
                    }
                }
                for (int i : removedIndexes) {
                    // i is an unboxed int, so this removes by position rather than by object.
                    shareDevices.remove(i);
                }
            }
        }
        return ret.ret;
    }

    /**
     * The monitor guards only the return; the live list is handed out, so callers that iterate it
     * while loadShareDevices may run need to hold the same monitor.
     */
    public ArrayList<SharedCamera> getShareDevices() {
		synchronized (shareDevices) {
			return shareDevices;
		}
    }

    /**
     * Linear case-insensitive search under the list's own monitor; returns null when no entry
     * matches.
     */
    public SharedCamera getShareDevice(String id) {
        synchronized (shareDevices) {
            for (SharedCamera s : shareDevices) {
                if (s.getDeviceId().equalsIgnoreCase(id)) {
                    return s;
                }
            }
        }
        return null;
    }

	/**
	 * Locks the manager, like the methods that modify the cameras list.
	 */
	public boolean hasSpecialFlagCamera() {
		synchronized (this) {
            for(CameraInfo camera : cameras){
            	// An empty list gives false; the first camera with either the flag or the mark
            	// ends the scan.
            	if (camera.hasSpecialFlag() || camera.hasSpecialMark()) {
    				return true;
    			}
            }
            return false;
		}
	}
}
