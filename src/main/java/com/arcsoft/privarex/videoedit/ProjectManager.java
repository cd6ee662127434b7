package com.arcsoft.privarex.videoedit;

import java.util.ArrayList;
import java.util.List;

import powermobia.veenginev4.clip.MClip;

/**
 * The project being edited: its clips in order. ClipUtils.prepareClip adds the clips.
 */
public class ProjectManager {
    private static final ProjectManager project = new ProjectManager();

    final List<MClip> clips = new ArrayList<MClip>();

    public static ProjectManager getProject() {
        return project;
    }

    /** The clip at index, or null when the project has none there. */
    public MClip getClip(int index) {
        return index >= 0 && index < clips.size() ? clips.get(index) : null;
    }
}
