/*
 * Counts play time in whole seconds by adding the clock difference since the previous reading on
 * each getTime call. Pausing only sets a flag, and the next getTime restarts from the current
 * moment, so the paused span is never counted.
 */
package com.elnomex.sudoku.game.timer;

import java.util.Date;

public class Timer {
    private double nowTime;
    private double oldTime;
    private int elapsedSeconds=0;
    private boolean pauseTimer=true;

    public void continueTimer(){
        pauseTimer=false;
        nowTime=Math.floor(new Date().getTime()/1000);
        oldTime=nowTime;

    }
    public int getTime(){
        if (pauseTimer)
            continueTimer();

        double nowDate=Math.floor(new Date().getTime()/1000);
        nowTime=nowDate;
        elapsedSeconds+=(nowDate-oldTime);
        oldTime=nowDate;
        return elapsedSeconds;
    }

    /**
     * For example 3725 seconds gives 1:2:05, 65 gives 1:05 and 7 gives 07.
     */
    public String getTimeString(){
        int timeSec=this.getTime();
        int timeMin=(int) Math.floor(timeSec/60);
        int timeHour=(int) Math.floor(timeMin/60);
        int sec=timeSec%60;
        int min=timeMin%60;
        String timeSecString=""+sec;
        if (sec<10)
            timeSecString="0"+timeSecString;

        if (timeHour>0)
            timeSecString=timeHour+":"+min+":"+timeSecString;
        else if(timeMin>0)
            timeSecString=min+":"+timeSecString;

        return timeSecString;
    }


    public void setTime(int time) {
        elapsedSeconds=time;
    }


    public void pauseTimer() {
        this.pauseTimer=true;
    }
}
