package com.alrirex.mapcreator.main;

/**
 * Told when the owning view is shown or hidden.
 */
public interface ViewListener
{

    public abstract void onHide();

    public abstract void onShow();
}
