/*
 * Stand-in for powermobia.veenginev4.basicstruct.MTextInfo of the video engine (not rebuilt): the
 * text and style of a text source.
 */
package powermobia.veenginev4.basicstruct;

import powermobia.veutils.MRect;

public class MTextInfo {
    public String mText;
    public String mTextUsage;
    public int mAlignment;
    public MRect mRegion;
    public int mLineCount;
    public int mColor;
    /** In pixels of a 720 by 404 frame. */
    public int mFontSize;
    public boolean bBold;
    public boolean bItalic;
    public boolean bUnderLine;
}
