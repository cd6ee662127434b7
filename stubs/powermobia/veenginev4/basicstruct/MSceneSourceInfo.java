/*
 * Stand-in for powermobia.veenginev4.basicstruct.MSceneSourceInfo of the video engine (not
 * rebuilt): a scene's slot for a source, with the region it is laid out in.
 */
package powermobia.veenginev4.basicstruct;

import powermobia.veutils.MRect;

public class MSceneSourceInfo {
    public MRect mRegion;
    public MTextInfo mTextInfo;
}
