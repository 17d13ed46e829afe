package com.game.good.piquet;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import com.game.good.ads.AdStandIn;

/**
 * The game Activity (launcher): window settings, the game surface, start / save / restore of the
 * game, the title bar texts and the ads.
 */
public class GeneralActivity extends Activity {
	/*--- Intent extras shared with Preferences ---*/
	public static final String INTENT_KEY_RESTART = "restart";
	public static final String INTENT_KEY_REPLAY = "replay";
	public static final String INTENT_KEY_REPLAY_FILENAME = "replay_filename";

	/** Handler of the UI thread. */
	Handler handler;
	Main main;
	AdStandIn ads;
	boolean replayMode = false;
	/** True once startGame has run. */
	boolean started = false;
	String titleCenterText = "";
	String titleRightText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window settings are read before the window exists
		GameSettings settings = new GameSettings(this);
		settings.load();
		setTheme(getThemeResId(settings.getTheme()));
		super.onCreate(savedInstanceState);
		handler = new Handler(Looper.getMainLooper());
		ads = new AdStandIn();

		if (!settings.getTitleBar()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		if (settings.getFullScreen()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setRequestedOrientation(getOrientationId(settings.getScreenOrientation()));

		main = new Main(this);
		setContentView(main);
	}

	/**
	 * Framework theme for the theme setting (1..8).
	 */
	int getThemeResId(int theme) {
		switch (theme) {
		case GameSettings.THEME_DEFAULT_LIGHT:
			return android.R.style.Theme_DeviceDefault_Light;
		case GameSettings.THEME_DEFAULT_DAYNIGHT:
			return android.R.style.Theme_DeviceDefault_DayNight;
		case GameSettings.THEME_BASE:
			return android.R.style.Theme;
		case GameSettings.THEME_HOLO:
			return android.R.style.Theme_Holo;
		case GameSettings.THEME_HOLO_LIGHT:
			return android.R.style.Theme_Holo_Light;
		case GameSettings.THEME_MATERIAL:
			return android.R.style.Theme_Material;
		case GameSettings.THEME_MATERIAL_LIGHT:
			return android.R.style.Theme_Material_Light;
		default:
			return android.R.style.Theme_DeviceDefault;
		}
	}

	/**
	 * Requested orientation for the screen orientation setting (1 auto, 2/4 portrait, 3/5 landscape).
	 */
	int getOrientationId(int screenOrientation) {
		switch (screenOrientation) {
		case GameSettings.SCREEN_PORTRAIT1:
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		case GameSettings.SCREEN_LANDSCAPE1:
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		case GameSettings.SCREEN_PORTRAIT2:
			return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
		case GameSettings.SCREEN_LANDSCAPE2:
			return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		default:
			return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		}
	}

	/**
	 * Restores the saved game or starts a new one, then starts the game loop. Main calls it once,
	 * on its first size.
	 */
	void startGame() {
		PanelView vPanel = main.vPanel;
		vPanel.initBrain();
		// A new game first: a save made at another AI level is not applied by loadData
		vPanel.initNewgame(false);
		vPanel.state = 0;
		if (main.save.existData() && main.save.loadData()) {
			if (main.log.existSaveFile()) main.log.loadData();
			// No animation runs after a restore
			if (vPanel.state == 4) vPanel.state = vPanel.getThinkState();
		}
		vPanel.initNewgameEnd();
		main.save.loadSystemData();
		// A net opponent: connect first (a restored hosted game is offered to the joiner)
		vPanel.startNet();
		started = true;
		vPanel.startThread();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (started) main.vPanel.startThread();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!started) return;
		PanelView vPanel = main.vPanel;
		vPanel.stopThread();
		if (vPanel.isSaved()) {
			// Finish a running animation so the saved state is a resting one
			if (vPanel.state == 4) vPanel.skipAnimation();
			main.save.saveData();
			main.log.saveData();
		}
		main.save.saveSystemData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The net session ends with the game
		if (main.net != null) main.net.stop();
	}

	boolean isReplayMode() {
		return replayMode;
	}

	/**
	 * Shows the text in the middle of the title (deal or replay move).
	 */
	void showTitleBarCenterText(String text) {
		titleCenterText = text;
		updateTitle();
	}

	/**
	 * Shows the text at the end of the title (whose turn).
	 */
	void showTitleBarRightText(String text) {
		titleRightText = text;
		updateTitle();
	}

	void updateTitle() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setTitle(getString(R.string.app_name) + "   " + titleCenterText + "   " + titleRightText);
			}
		});
	}

	void setShowBanner(boolean show) {
		ads.setShowBanner(show);
	}

	void loadInterstitial() {
		ads.loadInterstitial();
	}

	void showInterstitial() {
		ads.showInterstitial();
	}

	/**
	 * Options button: opens Preferences.
	 */
	void clickOptions() {
		// Filled by the Options issue (startActivityForResult of Preferences)
	}

	/**
	 * Online button.
	 */
	void clickOnline() {
		// Filled by the Online issue
	}
}
