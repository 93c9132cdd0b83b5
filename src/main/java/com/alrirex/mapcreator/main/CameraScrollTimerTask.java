package com.alrirex.mapcreator.main;

import android.os.Handler;

import java.util.TimerTask;

//Task for scrolling the map while a new building is dragged
class CameraScrollTimerTask extends TimerTask
{
	final WorldMapActivity activity;
	final Handler handler;
	
	CameraScrollTimerTask(WorldMapActivity parent, Handler newHandler)
	{
		super();
		
		this.activity = parent;
		this.handler = newHandler;
	}
	
    @Override
	public void run() 
	{
		// A TimerTask runs on the timer's thread, so the camera move is posted to the handler's
		// thread instead.
		handler.post(new CameraScrollRunnable(this));
	}
}
