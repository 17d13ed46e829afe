package com.game.good.piquet;

import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Sound effects: id 1 is a card placed or flipped, id 2 a deal or slide swish. Both sounds are
 * loaded into a SoundPool when the manager is made, and a play call before its sound has
 * finished loading is ignored. Every play reads main.settings again, because replay swaps it.
 */
class SoundManager {
	Main main;

	private SoundPool soundPool;
	// Sample ids from SoundPool.load, indexed by sound id - 1.
	private int[] sampleId;
	// Sample ids whose loading has finished. The listener runs on another thread than play.
	private Set<Integer> loadedSet;
	// Stream of the last play of each sound, for stop.
	private int[] streamId;

	SoundManager(Main main) {
		this.main = main;
		this.loadedSet = Collections.synchronizedSet(new HashSet<Integer>());
		this.streamId = new int[2];

		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();
		this.soundPool = new SoundPool.Builder()
				.setMaxStreams(4)
				.setAudioAttributes(attributes)
				.build();
		this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool pool, int id, int status) {
				if (status == 0) {
					loadedSet.add(id);
				}
			}
		});
		this.sampleId = new int[] {
				this.soundPool.load(main.getContext(), R.raw.card_place, 1),
				this.soundPool.load(main.getContext(), R.raw.card_slide, 1)
		};
	}

	/**
	 * Plays the sound once.
	 */
	void play(int id) {
		play(id, 0);
	}

	/**
	 * Plays the sound and then repeats it loops more times, e.g. 14 for the deal. Nothing plays
	 * when sound is off in the settings; the volume is the settings' percent.
	 */
	void play(int id, int loops) {
		if (!main.settings.getSound()) {
			return;
		}
		int sample = sampleId[id - 1];
		if (!loadedSet.contains(sample)) {
			return;
		}
		float volume = main.settings.getSoundVolume() / 100.0f;
		streamId[id - 1] = soundPool.play(sample, volume, volume, 1, loops, 1.0f);
	}

	/**
	 * Stops the sounds still playing, e.g. a looping deal sound when a replay jumps.
	 */
	void stop() {
		for (int i = 0; i < streamId.length; i++) {
			if (streamId[i] != 0) {
				soundPool.stop(streamId[i]);
				streamId[i] = 0;
			}
		}
	}
}
