/*
 * Callbacks WalkViewFragment uses to hand its cancel and timeout outcomes to its owner.
 */
package com.alrirex.mapcreator.main;

/**
 * Told when the user cancels the walk view or the session does not initialize in time.
 */
public interface WalkViewListener
{

    public abstract void onInitializationTimeout();

    public abstract void onWalkViewCancelled();
}
