package com.welrinia.dino;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Short effects on one SoundPool, each loaded under the index it is played by.
 */
public class SoundManager {

	private SoundPool soundPool;
	private SparseIntArray soundIds;
	private Context context;

	public void initSound(Context context) {
		this.context = context;
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundIds = new SparseIntArray();
	}

	public void addSound(int index, int rawId) {
		soundIds.put(index, soundPool.load(context, rawId, 1));
	}

	public void playSound(int index) {
		soundPool.play(soundIds.get(index), 1.0f, 1.0f, 1, 0, 1.0f);
	}
}
