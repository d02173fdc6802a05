/*
 * Loads a fixed set of sound clips into a SoundPool that plays up to four streams at once.
 * playSound plays a clip by array index, scaled to the current music volume. It does nothing while
 * sound is switched off globally. cleanUp releases the pool and nulls the fields, so playSound
 * must not be called afterwards.
 */
package com.sm.gameplay;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.drarerex.witchbubblecrushsoda.R;

public class SoundManager {

	private int[] soundIds;
	private SoundPool soundPool;
	Context context;

	public SoundManager(final Context context) {
		this.context = context;
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundIds = new int[11];
		soundIds[0] = soundPool.load(context, R.raw.won, 1);
		soundIds[1] = soundPool.load(context, R.raw.lose, 1);
		soundIds[2] = soundPool.load(context, R.raw.launch, 1);
		soundIds[3] = soundPool.load(context, R.raw.destroy_group, 1);
		soundIds[4] = soundPool.load(context, R.raw.rebound, 1);
		soundIds[5] = soundPool.load(context, R.raw.stick, 1);

		soundIds[7] = soundPool.load(context, R.raw.newroot_solo, 1);
		soundIds[8] = soundPool.load(context, R.raw.noh, 1);
		soundIds[9] = soundPool.load(context, R.raw.whip, 1);
		soundIds[10] = soundPool.load(context, R.raw.combo, 1);

	}

	public final void playSound(final int sound) {
		if (FrozenBubble.getSoundOn()) {
			AudioManager mgr = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			float streamVolume = mgr
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamMaxVolume = mgr
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

			// Example: volume 6 of a maximum of 15 gives 0.4 on both channels; float division
			// keeps this from truncating to 0.
			streamVolume = streamVolume / streamMaxVolume;

			// Priority 1, no loop, normal playback rate.
			soundPool.play(soundIds[sound], streamVolume, streamVolume, 1, 0,
					1f);
		}
	}

	public final void cleanUp() {
		soundIds = null;
		context = null;
		soundPool.release();
		soundPool = null;
	}
}
