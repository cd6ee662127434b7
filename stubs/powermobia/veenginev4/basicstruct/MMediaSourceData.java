/*
 * Stand-in for powermobia.veenginev4.basicstruct.MMediaSourceData of the video engine (not
 * rebuilt): what a source is made of; data type 4 is text, with an MTextInfo as mSource.
 */
package powermobia.veenginev4.basicstruct;

public class MMediaSourceData {
    public boolean mIsTemSrc;
    public int mDataType;
    public Object mSource;
}
