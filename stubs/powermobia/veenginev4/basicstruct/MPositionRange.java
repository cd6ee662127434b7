/*
 * Stand-in for powermobia.veenginev4.basicstruct.MPositionRange of the video engine (not
 * rebuilt): the time span of a source in its scene, in milliseconds.
 */
package powermobia.veenginev4.basicstruct;

public class MPositionRange {
    public int mPos;
    public int mLen;

    public MPositionRange(int pos, int len) {
        mPos = pos;
        mLen = len;
    }
}
