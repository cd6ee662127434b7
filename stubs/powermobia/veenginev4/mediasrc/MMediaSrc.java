/*
 * Stand-in for powermobia.veenginev4.mediasrc.MMediaSrc of the video engine (not rebuilt): a
 * source placed in a scene, holding its data and time range.
 */
package powermobia.veenginev4.mediasrc;

import powermobia.veenginev4.basicstruct.MMediaSourceData;
import powermobia.veenginev4.basicstruct.MPositionRange;

public class MMediaSrc {
    private MMediaSourceData data;
    private MPositionRange range;

    /** engine is the engine handle, which the stand-in does not need. */
    public void init(MMediaSourceData data, Object engine) {
        if (data == null) {
            throw new IllegalArgumentException("no source data");
        }
        this.data = data;
    }

    public int getSourceType() {
        return data.mDataType;
    }

    public MMediaSourceData getSource() {
        return data;
    }

    public MPositionRange getRange() {
        return range;
    }

    public void setRange(MPositionRange range) {
        this.range = range;
    }
}
