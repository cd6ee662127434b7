/*
 * Stand-in for powermobia.veenginev4.scene.MScene of the video engine (not rebuilt): a scene of a
 * template with numbered source slots, each laid out in a region.
 */
package powermobia.veenginev4.scene;

import java.util.ArrayList;
import java.util.List;

import powermobia.veenginev4.basicstruct.MSceneSourceInfo;
import powermobia.veenginev4.basicstruct.MTextInfo;
import powermobia.veenginev4.mediasrc.MMediaSrc;
import powermobia.veutils.MRect;

public class MScene {
    private final String template;
    private final List<MMediaSrc> sources = new ArrayList<MMediaSrc>();
    private final List<MRect> regions = new ArrayList<MRect>();

    public MScene(String template) {
        this.template = template;
    }

    public String getTemplate() {
        return template;
    }

    /** Adds a slot laid out in region, holding src. */
    public void addSource(MMediaSrc src, MRect region) {
        sources.add(src);
        regions.add(region);
    }

    public int getSourceCount() {
        return sources.size();
    }

    public MMediaSrc getSource(int index) {
        return index >= 0 && index < sources.size() ? sources.get(index) : null;
    }

    /** Empties the slot; setSource fills it again. */
    public void deleteSource(int index) {
        sources.set(index, null);
    }

    public void setSource(int index, MMediaSrc src) {
        sources.set(index, src);
    }

    /** The slot's region and, for a text source, its text; null for a missing slot. */
    public MSceneSourceInfo getSourceInfo(int index) {
        MMediaSrc src = getSource(index);
        if (src == null) {
            return null;
        }
        MSceneSourceInfo info = new MSceneSourceInfo();
        info.mRegion = regions.get(index);
        if (src.getSource().mSource instanceof MTextInfo) {
            info.mTextInfo = (MTextInfo) src.getSource().mSource;
        }
        return info;
    }
}
