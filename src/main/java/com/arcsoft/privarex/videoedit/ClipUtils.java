package com.arcsoft.privarex.videoedit;

import com.arcsoft.closeli.AppLog;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import powermobia.veenginev4.basicstruct.MTextInfo;
import powermobia.veenginev4.clip.MClip;
import powermobia.veenginev4.mediasrc.MMediaSrc;
import powermobia.veenginev4.scene.MScene;

/**
 * Clip operations of the text editor on the video engine.
 */
public class ClipUtils {
    /** The clip property that holds the text properties (see TextPropertyBuffer). */
    static final int PROP_TEXT = 0x2001;
    /** Font size of the largest style option, in pixels of a 720 by 404 frame. */
    static final int LARGEST_FONT_SIZE = 48;
    /** The engine API in use (powermobia.veenginev4). */
    private static final int ENGINE_VERSION = 4;

    public static int getEngineVersion() {
        return ENGINE_VERSION;
    }

    public static MClip getClip(ProjectManager project, int index) {
        return project.getClip(index);
    }

    /** The clip at index, made (empty) first when the project has none there. */
    public static MClip prepareClip(ProjectManager project, int index) {
        while (project.clips.size() <= index) {
            project.clips.add(new MClip());
        }
        return project.clips.get(index);
    }

    /** Adds the scenes of the template package at path to a clip of project. */
    public static boolean applyTemplate(ProjectManager project, MClip clip, String path) {
        return project.clips.contains(clip) && clip.applyTemplate(path) == 0;
    }

    /** Whether the clip's scenes come from the default template package. */
    public static boolean isDefaultClip(MClip clip) {
        MScene scene = clip.getVideoFrame(0, 0);
        return scene != null && AppPaths.defaultTemplatePkg.equals(scene.getTemplate());
    }

    public static void setTextProperty(MClip clip, String properties) {
        clip.setProperty(PROP_TEXT, properties.getBytes(Charset.forName("UTF-8")));
    }

    /** Drops the clip's scenes and properties, leaving it empty. */
    public static void resetClip(MClip clip) {
        clip.clear();
    }

    public static void log(String tag, String msg) {
        AppLog.d(tag, msg);
    }

    /** Gives every text of the clip the ARGB color. */
    public static void setTextColor(MClip clip, int color) {
        for (MTextInfo info : textInfos(clip)) {
            info.mColor = color;
        }
    }

    /** Gives every text of the clip the font size of the style option sizeIndex. */
    public static void setTextSize(MClip clip, int sizeIndex) {
        for (MTextInfo info : textInfos(clip)) {
            info.mFontSize = (int) (LARGEST_FONT_SIZE * Math.pow(0.75, sizeIndex));
        }
    }

    private static List<MTextInfo> textInfos(MClip clip) {
        List<MTextInfo> infos = new ArrayList<MTextInfo>();
        for (int i = 0; i < clip.getVideoFrameCount(0); i++) {
            MScene scene = clip.getVideoFrame(0, i);
            for (int j = 0; j < scene.getSourceCount(); j++) {
                MMediaSrc src = scene.getSource(j);
                if (src != null && src.getSource().mSource instanceof MTextInfo) {
                    infos.add((MTextInfo) src.getSource().mSource);
                }
            }
        }
        return infos;
    }
}
