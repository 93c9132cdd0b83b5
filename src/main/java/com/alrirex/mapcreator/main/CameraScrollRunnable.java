/*
 * Runs on the handler's thread for each tick of the scroll timer and pans the Google map while a
 * new building is dragged. The pan is elapsed time times the drag offset per second: with 250 ms
 * elapsed and dragOffsetX 40, dx is 10 pixels.
 */
package com.alrirex.mapcreator.main;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.alrirex.mapcreator.controller.Util;

class CameraScrollRunnable implements Runnable
{
	final CameraScrollTimerTask task;
	
	CameraScrollRunnable(CameraScrollTimerTask parent)
	{
		super();
		
		this.task = parent;
	}
	
	@Override
	public void run()
	{
		try 
		{
			if (task.activity.draggingNewBuilding) 
			{
				long currentFrameNanos = System.nanoTime();
			  	long elapsedNanos = currentFrameNanos - task.activity.lastFrameNanos;

			  	// calculate the move in screen
			  	int dx = (int)(elapsedNanos / 1000000000f * task.activity.dragOffsetX);
			  	int dy = (int)(elapsedNanos / 1000000000f * task.activity.dragOffsetY); 
			  	if (dx != 0 || dy != 0) 
			  	{	
			  		Util.logDebug("WorldMapActivity", "moveCamera: scroll");
			  		task.activity.googleMap.moveCamera(CameraUpdateFactory.scrollBy(dx, dy));
			  		// lastFrameNanos moves on only after a real scroll, so small offsets build up
			  		// time until they reach a whole pixel.
			  		task.activity.lastFrameNanos = currentFrameNanos;
			  	} 
			  	else 
			  	{
			    	// With no offset at all the clock is reset, so a later drag does not scroll
			    	// for the time spent idle.
			    	if (task.activity.dragOffsetX == 0 && task.activity.dragOffsetY == 0) 
			    	{
			    		task.activity.lastFrameNanos = currentFrameNanos;
			    	}
			  	}
			} 
			else 
			{ // not dragging anymore, stop the timer
				// Once dragging ends the timer is cancelled and cleared, which stops further
				// ticks.
				task.activity.timer.cancel();
				task.activity.timer = null;
			}
		} 
		catch(Exception e) 
		{
			
		}
	}
}
