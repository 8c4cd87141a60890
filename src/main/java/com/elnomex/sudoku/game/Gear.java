/*
 * Repeating timer that calls an Action about every 30 ms on the UI thread. runGear starts an
 * AsyncTask whose background loop publishes progress until stopGear clears the shared flag, and
 * each progress update runs makeAction.
 */
package com.elnomex.sudoku.game;

import android.os.AsyncTask;

public class Gear {


    /**
     * Volatile so the background loop sees the change made by stopGear; the loop ends after its
     * current sleep.
     */
    private volatile boolean isRun = false;
    private AsyncTask asyncTask;
    private int countSeconds = 0;
    private Action action;

    public Gear(Action actionCall) {
        this.action = actionCall;

    }

    /**
     * Each call starts another task that reads the same flag, so one stopGear ends all of them.
     */
    public void runGear() {
        isRun = true;
        asyncTask = new AsyncTask() {
            long currentSystime;
            long sleepTime;

            @Override
            protected Object doInBackground(Object[] objects) {
                while (isRun) {
                    publishProgress(0);
                    try {
                        sleepTime = 30;
                        Thread.currentThread().sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Object[] values) {
                makeAction();
            }
        }.execute();
    }

    public void stopGear() {
        isRun = false;
    }

    private void makeAction() {
        if (action != null)
            action.playAction();
        else
            try {
                throw new Exception("Game Action Not Set");
            } catch (Exception e) {
                e.printStackTrace();
            }
    }


    public void SetAction(Action action) {
        this.action = action;
    }
}
