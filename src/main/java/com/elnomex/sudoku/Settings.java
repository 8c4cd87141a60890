/*
 * Shows the stored music and sound choices as two switches, and applies each click at once through
 * the shared SoundControl.
 */
package com.elnomex.sudoku;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import com.elnomex.sudoku.util.ButtonClickListener;
import com.elnomex.sudoku.util.SoundControl;

/**
 * Turns music and sound on and off; both are kept in the "maze" preferences.
 */
public class Settings extends Activity implements ButtonClickListener {

    private Switch musicSwitch, soundSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        musicSwitch = findViewById(R.id.music_switch);
        soundSwitch = findViewById(R.id.sound_switch);

        // The flags are refreshed first, so the switches show the stored choices rather than stale
        // static values.
        SoundControl.getSoundController(this).updateSoundSettings();
        musicSwitch.setChecked(SoundControl.isMusicEnable);
        soundSwitch.setChecked(SoundControl.isSoundEnable);
        musicSwitch.setOnClickListener(this);
        soundSwitch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SoundControl soundControl = SoundControl.getSoundController(this);
        // Any click that is not the music switch is the sound switch. Music is stored through
        // startmusic and stopmusic, which SettingsTest sees writing the "music" key.
        if (v == musicSwitch) {
            if (musicSwitch.isChecked()) soundControl.startmusic();
            else soundControl.stopmusic();
        } else {
            // commit writes the value before updateSoundSettings refreshes the flags.
            getSharedPreferences("maze", MODE_PRIVATE).edit().putBoolean("sound", soundSwitch.isChecked()).commit();
            soundControl.updateSoundSettings();
        }
    }
}
