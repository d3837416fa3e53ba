package com.selvefen.memozy.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;

import com.selvefen.memozy.MemoZyApplication;
import com.selvefen.memozy.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;

public class SoundEffect {
    public enum SoundEffectType {
        efNew,
        efComplete,
        efReverse,
        efDelete
    }

    private static volatile SoundEffect soundEffect = null;
    /**
     * At most two streams play at the same time.
     */
    private SoundPool soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
    private HashMap<String, Integer> soundIdMap = new HashMap<String, Integer>();
    private Vibrator vibe;
    private AudioManager audioManager;

    private static SoundEffect getInstance() {
        if (soundEffect == null) {
            synchronized (SoundEffect.class) {
                if (soundEffect == null) {
                    soundEffect = new SoundEffect();
                }
            }
        }
        return soundEffect;
    }

    private SoundEffect() {
        vibe = (Vibrator) MemoZyApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        audioManager = (AudioManager) MemoZyApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    private void vibrate() {
        vibe.vibrate(50);
    }

    private void playInternal(int soundId) {
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int res = soundPool.play(soundId, curVolume, curVolume, 0, 0, 1.0F);
        // SoundPool.play returns 0 when no stream was started.
        if (res == 0) {
            Log.e("MemoZy", "sound playing fail - id : " + soundId);
        }
    }

    private void play(String soundEffectName) {
        if (soundIdMap.containsKey(soundEffectName) == true) {
            // 이전에 load된 sound 이면 바로 play
            int soundId = soundIdMap.get(soundEffectName);
            playInternal(soundId);
        } else {
            // 새로 접근한 sound면 처음 load 후 곧바로 play
            Class<R.raw> res = R.raw.class;
            try {
                // The effect name must match a field of R.raw. An unknown name throws, the
                // exception is printed and nothing plays.
                Field field = res.getDeclaredField(soundEffectName);
                // load() is asynchronous, so the first play of a sound happens in the
                // load-complete listener, not here.
                final int soundId = soundPool.load(MemoZyApplication.getContext(), field.getInt(field), 1);
                soundIdMap.put(soundEffectName, soundId);

                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        // The listener serves the whole pool and replaces the one set by an earlier
                        // call, so it plays any sample that this class loaded, not only this one.
                        if (soundIdMap.containsValue(sampleId)) {
                            if (status != 0) {
                                Log.e("MemoZy", "sound loading fail - id : " + sampleId);
                            } else {
                                // sound load이 완료되면 play
                                playInternal(sampleId);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // n단계 목록의 ding 소리를 출력한다 (최대 8단계: 8단계 이상의 경우 8단계의 사운드를 출력한다)
    public static void soundEffectDing(int ding, boolean vibration) {
        // Vibration needs both the caller's request and the user setting.
        if (vibration && Settings.getVibration()) {
            // Vibrate for 50 milliseconds
            SoundEffect.getInstance().vibrate();
        }
        if (Settings.getSound()) {
            // Levels above 8 reuse the level-8 sound, so 11 plays list_indent_8. Negative values
            // are passed through unchanged.
            int soundNumber = ding < 8 ? ding : 8; // 0단계~8단계까지의 사운드 지원
            // Locale.US keeps the digits ASCII, so the name matches an R.raw field under any
            // device locale.
            final String soundEffectName = String.format(Locale.US, "list_indent_%d", soundNumber);
            SoundEffect.getInstance().play(soundEffectName);
        }
    }

    // Parameter로 넘긴 사운드를 출력한다 (사운드 파일이 없으면 출력하지 않는다)
    public static void soundEffectPlay(final String soundEffectName, boolean vibration) {
        if (vibration && Settings.getVibration()) {
            // Vibrate for 50 milliseconds
            SoundEffect.getInstance().vibrate();
        }
        if (Settings.getSound()) {
            SoundEffect.getInstance().play(soundEffectName);
        }
    }
}
