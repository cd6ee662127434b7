package com.arcsoft.closeli.smb;

/**
 * A delete-follow callback under its other name: told the result of an unfollow request.
 */
public interface UnfollowCallback extends DeleteFollowCallback {
}
