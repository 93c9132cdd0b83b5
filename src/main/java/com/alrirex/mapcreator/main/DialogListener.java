/*
 * Callback pair for a dialog's two outcomes: cancel or confirm.
 */
package com.alrirex.mapcreator.main;

public interface DialogListener
{

    public abstract void onCancel();

    public abstract void onConfirm();
}
