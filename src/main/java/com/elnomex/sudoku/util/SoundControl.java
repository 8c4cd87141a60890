/*
 * Process-wide sound manager: one instance holds a looping music MediaPlayer and a SoundPool of
 * effect samples, gated by two static flags read from the "maze" shared preferences.
 * getSoundController creates the instance once and swaps in the latest Context on each call.
 * playOrResumeTrack creates the music player lazily, pauseTrack pauses it and saves its position
 * in seek, and stopPlayback releases it. Effects are loaded on the first playSound call made while
 * sound is enabled.
 */
package com.elnomex.sudoku.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.elnomex.sudoku.R;

/**
 * Sound singleton class
 */
public class SoundControl {

    /**
     * Keys into soundPoolMap; each loaded key maps to the sample id that SoundPool returns.
     */
    public static final int KEY_SOUND = 1, EXIT_SOUND = 2, SHOT_SOUND = 3, HIT_SOUND = 4, STAR_SOUND = 5, PAUSE_SOUND = 7, CLICK_SOUND = 8,START_SOUND=6;

    private static SoundControl soundControl;
    /**
     * Playback position in ms saved by pauseTrack. It is static and stopPlayback leaves it
     * unchanged, so a newly created player resumes at the last paused point.
     */
    private static int seek;
    public static boolean isMusicEnable = true, isSoundEnable = true;
    private MediaPlayer mediaPlayer;
    private SparseIntArray soundPoolMap;
    private SoundPool soundPool;
    private Context context;

    private SoundControl(Context cntx) {
        this.context = cntx;
        updateSoundSettings();
    }

    public static SoundControl getSoundController(Context cntx) {
        if (soundControl == null) soundControl = new SoundControl(cntx);
        // The context is replaced on every call, so later preference reads and resource loads use
        // the most recent caller's Context.
        soundControl.context = cntx;
        return soundControl;
    }

    public void updateSoundSettings() {
        // Music defaults to off and sound to on when no preference has been saved.
        isMusicEnable = context.getSharedPreferences("maze", Context.MODE_PRIVATE).getBoolean("music", false);
        isSoundEnable = context.getSharedPreferences("maze", Context.MODE_PRIVATE).getBoolean("sound", true);
    }

    public void stopmusic() {
        // Persists the choice before releasing the player, so updateSoundSettings reads it back as
        // off.
        context.getSharedPreferences("maze", Context.MODE_PRIVATE).edit().putBoolean("music", false).commit();
        isMusicEnable = false;
        stopPlayback();
    }

    public void startmusic() {
        context.getSharedPreferences("maze", Context.MODE_PRIVATE).edit().putBoolean("music", true).commit();
        isMusicEnable = true;
        playOrResumeTrack();
    }

    private void setUpMediaPlayer() {
        if (isMusicEnable) {
            // Because run() is invoked rather than start(), the player is built and started on the
            // calling thread, and mediaPlayer is already set when this method returns.
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    mediaPlayer = MediaPlayer.create(context, R.raw.music);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.seekTo(seek);
                    mediaPlayer.start();
                }
            });
            thread.run();
        }
    }

    private void setUpSounds() {
        if (isSoundEnable) {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    // At most 6 streams play at once; each sample is loaded with priority 1.
                    soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
                    soundPoolMap = new SparseIntArray(6);
                    soundPoolMap.put(KEY_SOUND, soundPool.load(context, R.raw.key, 1));
                    soundPoolMap.put(EXIT_SOUND, soundPool.load(context, R.raw.exit, 1));
                    soundPoolMap.put(SHOT_SOUND, soundPool.load(context, R.raw.shot, 1));
                    soundPoolMap.put(HIT_SOUND, soundPool.load(context, R.raw.hit, 1));
                    soundPoolMap.put(STAR_SOUND, soundPool.load(context, R.raw.star, 1));

                    soundPoolMap.put(PAUSE_SOUND, soundPool.load(context, R.raw.pause, 1));
                    soundPoolMap.put(CLICK_SOUND, soundPool.load(context, R.raw.click, 1));

                }
            });
            thread.run();
        }
    }

    /**
     * If the pool does not exist yet, this call only loads the samples, and the requested sound is
     * not played.
     */
    public void playSound(int sound) {
        if (isSoundEnable) {
            if (soundPool != null)
                soundPool.play(soundPoolMap.get(sound), 1, 1, 1, 0, 1f);
            else setUpSounds();
        }
    }

    public void pauseTrack() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // Saves the position only while playing, so a second pause keeps the first saved
                // position.
                seek = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            }
        }
    }

    /**
     * Returns true only when a player exists and music is enabled; an existing player with music
     * disabled is released along the way.
     */
    private boolean checkCanPlayAndStopMediaPlayer() {
        if (mediaPlayer != null) {
            if (!isMusicEnable) {
                stopPlayback();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Resumes an existing paused player at seek; if no player exists, one is created and started
     * there instead.
     */
    public void playOrResumeTrack() {
        if (!isMusicEnable) return;
        if (checkCanPlayAndStopMediaPlayer()) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(seek);
                mediaPlayer.start();
            }
        }
        if (mediaPlayer == null)
            setUpMediaPlayer();
    }

    /**
     * Restarts from the beginning, but only on an existing player; with none, nothing happens.
     */
    public void replayTrack() {
        if (!isMusicEnable) return;
        if (checkCanPlayAndStopMediaPlayer()) {
            if (mediaPlayer.isPlaying()) mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // Nulling after release lets playOrResumeTrack build a fresh player on the next call.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
