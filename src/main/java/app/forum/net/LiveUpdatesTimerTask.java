/*
 * On each timer tick, posts a RunnableTask with code 9 to the activity's handler, so the work runs
 * on the handler's thread rather than the Timer thread.
 */
package app.forum.net;

import java.util.TimerTask;

import app.model.RunnableTask;
import net.prinotix.forum.activity.LiveUpdatesActivity;

public final class LiveUpdatesTimerTask extends TimerTask {

	public final LiveUpdatesActivity activity;
	
	public LiveUpdatesTimerTask(LiveUpdatesActivity ca)
	{
		super();
		activity = ca;
	}
	
    @Override
    public void run() {

      activity.handler.post(new RunnableTask(9, this));
    }
}
