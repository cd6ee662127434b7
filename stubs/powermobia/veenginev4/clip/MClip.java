/*
 * Stand-in for powermobia.veenginev4.clip.MClip of the video engine (not rebuilt): a clip whose
 * video track 0 is a list of scenes, with binary properties by id. The engine's template packages
 * are not read: applying one adds a scene with one empty text source, named after the package.
 */
package powermobia.veenginev4.clip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import powermobia.veenginev4.basicstruct.MMediaSourceData;
import powermobia.veenginev4.basicstruct.MPositionRange;
import powermobia.veenginev4.basicstruct.MTextInfo;
import powermobia.veenginev4.mediasrc.MMediaSrc;
import powermobia.veenginev4.scene.MScene;
import powermobia.veutils.MRect;

public class MClip {
    private final List<MScene> scenes = new ArrayList<MScene>();
    private final Map<Integer, byte[]> properties = new HashMap<Integer, byte[]>();

    public int getVideoFrameCount(int track) {
        return track == 0 ? scenes.size() : 0;
    }

    public MScene getVideoFrame(int track, int index) {
        return track == 0 && index >= 0 && index < scenes.size() ? scenes.get(index) : null;
    }

    /** Copies property id into value (as far as it fits) and its length into length[0]. */
    public int getProperty(int id, byte[] value, int[] length) {
        byte[] stored = properties.get(id);
        length[0] = stored == null ? 0 : Math.min(stored.length, value.length);
        if (stored != null) {
            System.arraycopy(stored, 0, value, 0, length[0]);
        }
        return 0;
    }

    public int setProperty(int id, byte[] value) {
        properties.put(id, value.clone());
        return 0;
    }

    /** Adds the template's text scene; returns 0, or 1 for no template. */
    public int applyTemplate(String templatePath) {
        if (templatePath == null || templatePath.length() == 0) {
            return 1;
        }
        MTextInfo text = new MTextInfo();
        text.mText = " ";
        text.mTextUsage = "title";
        text.mRegion = new MRect();
        text.mLineCount = 1;
        text.mColor = 0xFFFFFFFF;
        text.mFontSize = 48;
        MMediaSourceData data = new MMediaSourceData();
        data.mIsTemSrc = true;
        data.mDataType = 4;
        data.mSource = text;
        MMediaSrc src = new MMediaSrc();
        src.init(data, null);
        src.setRange(new MPositionRange(0, 3000));
        MScene scene = new MScene(templatePath);
        scene.addSource(src, new MRect(1000, 7000, 9000, 9000));
        scenes.add(scene);
        return 0;
    }

    /** Removes every scene and property. */
    public void clear() {
        scenes.clear();
        properties.clear();
    }
}
