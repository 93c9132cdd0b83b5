/*
 * A countdown that does nothing on each tick and, when the time runs out, asks the holder's
 * activity to hide its in-progress dialog.
 */
package com.alrirex.mapcreator.main;

import android.os.CountDownTimer;

class CountdownFinishTimer extends CountDownTimer
{
	final ProgressCountdownHolder holder;
	
	CountdownFinishTimer(ProgressCountdownHolder parent, long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		
		this.holder = parent;
	}
	
	@Override
	public void onTick(long millisUntilFinished) 
	{	
		
	}
	
	@Override
	public void onFinish() 
	{
		holder.activity.hideInProgressDialog();
	}
}
