/*
 * Feeds video frames to the GL2JNILib native library. setPlayer hands the view's direct
 * frameBuffer to the player, cast to PlayerView. On each onDrawFrame while the player is playing,
 * readYuvData copies one frame from that buffer into a byte array and passes it to setYUVBuffer.
 * GL2JNILib.step is then called, and the buffer is reset to its mark so the next frame is read
 * from the same start. The surface callbacks call the native init with sizes and set a centre, and
 * the touch methods forward to the native handlers.
 */
package com.arcsoft.privarex.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.arcsoft.closeli.PlayerView;
import com.arcsoft.closeli.VideoPlayer;
import com.vatics.dewarp.GL2JNILib;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GL2JNIRenderer implements GLSurfaceView.Renderer {
    
    final GL2JNIView view;
    private Context context;
    private int videoWidth;
    private int videoHeight;

    /**
     * The constructor sets sourceMode to playerMode, and no shown code assigns it again.
     */
    private int sourceMode;
    private final int playerMode = 1;
    private final int ceilingMode = 2;
    private final int tableMode = 3;
    private VideoPlayer player;

    public GL2JNIRenderer(GL2JNIView glView, Context context) {
        view = glView;
        sourceMode = playerMode;
        this.context = context;
    }

    public boolean readYuvData() {
        boolean result = false;
        AssetManager assetManager = context.getAssets();
        try {
            switch (sourceMode)
            {
                case playerMode:
                    if(player != null)
                    {
                        videoWidth = player.getVideoWidth();
                        videoHeight = player.getVideoHeight();
                    }
                    break;
                case ceilingMode:
                    assetManager.open("ceiling_1920x1920.yuv");
                    videoWidth = 1920;
                    videoHeight = 1920;
                    break;
                case tableMode:
                default:
                    assetManager.open("table_1024x1024.yuv");
                    videoWidth = 1024;
                    videoHeight = 1024;
                    break;
            }
            // The frame is width*height*3/2 bytes, matching a YUV 4:2:0 layout. For example,
            // 1920x1080 gives 3,110,400 bytes.
            byte[] buffer = new byte[videoWidth * videoHeight * 3 / 2];
            // Marking before get lets onDrawFrame's reset rewind to the start of the frame. A
            // buffer holding fewer bytes than one frame makes the method return false without
            // reading. With no frameBuffer, the zero-filled array is still passed on.
            if ((view.frameBuffer != null) && (view.frameBuffer.remaining() >= buffer.length)) {
                view.frameBuffer.mark();
                view.frameBuffer.get(buffer);
            } else if (view.frameBuffer != null) {
                return result;
            }
            GL2JNILib.setYUVBuffer(videoWidth, videoHeight, videoWidth, buffer);
            // Returns true only when the frame size is nonzero. Before the player reports
            // dimensions, the width and height stay 0, the array is empty and the result is false.
            if (buffer.length > 0) {
                result = true;
            }
            System.gc();
            return result;
        } catch (IOException e) {
            
            e.printStackTrace();
            return result;
        }
    }

    public void onDrawFrame(GL10 gl) {
        if ((player != null) && (player.isPlaying())) {
            Log.d(GL2JNIView.TAG, "onDrawFrame in");
            if (readYuvData()) {
                Log.d(GL2JNIView.TAG, "readYUVData true");
                GL2JNILib.step();
                
                // Moves the position back to the mark set in readYuvData, so each frame is read
                // from the same region.
                view.frameBuffer.reset();
            }
        } else {
            Log.d(GL2JNIView.TAG, "mPlayer is:" + player);
        }
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.e(GL2JNIView.TAG, "GL2JNIView, onSurfaceChanged in.");
        Log.e(GL2JNIView.TAG, "width=" + width + "height=" + height);
        GL2JNILib.init(width, height);
        // The centre is set from the surface size. For example, 1080x1920 gives (540, 960) with
        // width/2 = 540 as the third argument.
        GL2JNILib.setFecCenter(width / 2, height / 2, width / 2);
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Initialises at 720x720. GLSurfaceView then calls onSurfaceChanged, which initialises
        // again with the real surface size.
        int width = 720;
        int height = 720;
        Log.e(GL2JNIView.TAG, "GL2JNIView, onSurfaceCreated in.");
        GL2JNILib.init(width, height);
    }

    public void touchDown(float x, float y) {
        GL2JNILib.handleTouchDown(x, y);
    }

    public void touchMove(float x, float y) {
        GL2JNILib.handleTouchMove(x, y);
    }

    public void touchUp(float x, float y, float event) {
        GL2JNILib.handleTouchUp(x, y, event);
    }

    public void setPlayer(VideoPlayer videoPlayer) {
        player = videoPlayer;
        Log.d(GL2JNIView.TAG, "setPlayer, setBuffer.");
        // The buffer is handed over only if a context has already allocated it. The player must be
        // a PlayerView or the cast throws.
        if ((view.frameBuffer != null) && (player != null)) {
            Log.d(GL2JNIView.TAG, "setFEYUVBuffer start.");
            ((PlayerView)player).setFEYUVBuffer(view.frameBuffer, GL2JNIView.FRAME_SIZE);
        }
    }
}
