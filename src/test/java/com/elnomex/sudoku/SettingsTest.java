/*
 * Opens Settings from the pause window and checks both switches. Music creates, plays and releases
 * a MediaPlayer and stores "music". Sound stores "sound" and silences the click that digit picks
 * play through SoundControl's SoundPool. After Settings finishes, the game comes back with its
 * pause window still open.
 */
package com.elnomex.sudoku;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.widget.Switch;

import com.elnomex.sudoku.game.GameStatus;
import com.elnomex.sudoku.util.SoundControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    private GameDriver game;

    @After
    public void close() {
        game.close();
        // SoundControl's flags are static and outlive the activity, so the next test starts from
        // music off and sound on.
        SoundControl.isMusicEnable = false;
        SoundControl.isSoundEnable = true;
    }

    @Test
    public void musicAndSoundTurnOnAndOff() throws Exception {
        game = new GameDriver();
        game.chooseLevel("Easy");
        game.pickDigit(1);
        // Two different digits ensure at least one strip tap, since pickDigit skips a digit
        // already selected.
        game.pickDigit(2);
        SoundPool sounds = soundPool();
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.click));
        // Cleared, so the final check counts only later plays.
        shadowOf(sounds).clearPlayed();

        game.click(R.id.pause_button);
        // Row 4 is Settings. Robolectric records the intent instead of starting the activity.
        game.tapWindow(4);
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        // The game is paused and stopped, as when Settings covers it.
        game.controller.pause().stop();
        ActivityController<Settings> settings = Robolectric.buildActivity(Settings.class, intent).setup();
        Switch music = settings.get().findViewById(R.id.music_switch);
        Switch sound = settings.get().findViewById(R.id.sound_switch);
        assertFalse(music.isChecked());
        assertTrue(sound.isChecked());

        // The host plays a raw resource only when it is given media info for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.elnomex.sudoku/" + R.raw.music), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects each MediaPlayer created from here on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        SharedPreferences prefs = settings.get().getSharedPreferences("maze", Context.MODE_PRIVATE);
        music.performClick();
        // Settings writes only "sound" itself, so this key is stored by startmusic.
        assertTrue(prefs.getBoolean("music", false));
        assertEquals(1, players.size());
        assertEquals(R.raw.music, shadowOf(players.get(0)).getSourceResId());
        assertTrue(players.get(0).isPlaying());

        music.performClick();
        assertFalse(prefs.getBoolean("music", true));
        // Turning music off ends the player, and END is the state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        sound.performClick();
        assertFalse(prefs.getBoolean("sound", true));

        settings.get().onBackPressed();
        assertTrue(settings.get().isFinishing());
        // Back in the game, onResume restarts only a paused board, so the window stays.
        game.controller.restart().resume();
        assertEquals(GameStatus.PAUSE_WINDOW, game.board.gameStatus);
        assertTrue(game.frame().containsAll(Arrays.asList("Resume", "Restart", "Settings")));

        game.tapWindow(1);
        game.pickDigit(3);
        game.pickDigit(4);
        // With sound off, the picks after resuming play no click.
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.click));
    }

    private SoundPool soundPool() throws Exception {
        // Reads the controller's private soundPool by reflection.
        Field field = SoundControl.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return (SoundPool) field.get(SoundControl.getSoundController(game.activity));
    }
}
