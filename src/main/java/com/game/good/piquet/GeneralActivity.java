package com.game.good.piquet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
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
	/** Request code of Preferences. */
	static final int REQUEST_OPTIONS = 1;
	/** Menu items when the button bar is off, in the order of the bar. */
	static final int[] MENU_ITEMS = { R.string.menu_newgame, R.string.menu_opponents, R.string.menu_options,
			R.string.menu_rules, R.string.menu_online, R.string.menu_quit };
	static final int[] MENU_ITEMS_REPLAY = { R.string.menu_replay_back, R.string.menu_replay_play,
			R.string.menu_replay_next };

	/** Handler of the UI thread. */
	Handler handler;
	Main main;
	AdStandIn ads;
	boolean replayMode = false;
	/** Log file of the replay. */
	String replayFileName;
	/** The settings in use before the replay, given back when it ends. */
	GameSettings replayKeptSettings;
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
		Preferences.setLanguage(this);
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
		restoreGame();
		main.save.loadSystemData();
		// A net opponent: connect first (a restored hosted game is offered to the joiner)
		main.vPanel.startNet();
		started = true;
		main.vPanel.startThread();
	}

	/**
	 * Restores the saved game or starts a new one (at the start and after a replay).
	 */
	void restoreGame() {
		PanelView vPanel = main.vPanel;
		vPanel.initAnimation();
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
		main.vPanel.stopThread();
		// A replay is not saved: the save holds the game kept aside
		if (!replayMode) saveGame();
		main.save.saveSystemData();
	}

	/**
	 * Saves the game in progress when the settings ask for it.
	 */
	void saveGame() {
		PanelView vPanel = main.vPanel;
		if (vPanel.isSaved()) {
			// Finish a running animation so the saved state is a resting one
			if (vPanel.state == 4) vPanel.skipAnimation();
			main.save.saveData();
			main.log.saveData();
		}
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
		startActivityForResult(new Intent(this, Preferences.class), REQUEST_OPTIONS);
	}

	/**
	 * Back from Preferences: restart for a new language, start a replay, or apply the settings.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_OPTIONS || data == null) return;
		if (data.getBooleanExtra(INTENT_KEY_RESTART, false)) {
			recreate();
		} else if (data.getBooleanExtra(INTENT_KEY_REPLAY, false)) {
			startReplay(data.getStringExtra(INTENT_KEY_REPLAY_FILENAME));
		} else {
			applySettings();
		}
	}

	/**
	 * Reloads the settings and applies the changed ones to the running game. Background colour,
	 * sound, frame rate, animation and control are read from main.settings as they are used.
	 */
	void applySettings() {
		GameSettings old = main.settings.clone();
		GameSettings s = main.settings;
		s.load();
		PanelView vPanel = main.vPanel;
		// The window is set up in onCreate only
		if (s.getTheme() != old.getTheme() || s.getTitleBar() != old.getTitleBar()
				|| s.getFullScreen() != old.getFullScreen()) {
			recreate();
			return;
		}
		if (s.getOpponent() != old.getOpponent() || s.getAILevel() != old.getAILevel()) {
			// As the Opponents dialog: a new game against the new opponent
			if (main.net != null) main.net.stop();
			vPanel.newLevelFlg = true;
		}
		if (s.getScreenOrientation() != old.getScreenOrientation()) {
			// A new surface size lays the game out again (Main.onSizeChanged)
			setRequestedOrientation(getOrientationId(s.getScreenOrientation()));
		}
		if (s.getScreenSize() != old.getScreenSize() || s.getZoom() != old.getZoom()
				|| s.getZoomWidth() != old.getZoomWidth() || s.getZoomHeight() != old.getZoomHeight()
				|| s.getZoomStretch() != old.getZoomStretch() || s.getGraphicsQuality() != old.getGraphicsQuality()
				|| s.getButtonPosition() != old.getButtonPosition() || s.getButtonSize() != old.getButtonSize()) {
			main.resizeBitmap();
			return;
		}
		synchronized (main) {
			synchronized (main.getHolder()) {
				BitmapManager bm = main.bmpManager;
				if (s.getBackgroundColor() != old.getBackgroundColor()) {
					bm.recycleBackground();
					bm.loadBackground();
				}
				if (s.getButtonImage() != old.getButtonImage()) {
					bm.recycleButton();
					bm.loadButton();
				}
				if (s.getScoreImage() != old.getScoreImage()) {
					vPanel.changeBitmapScore();
				}
				boolean cards = false;
				if (s.getCardFace() != old.getCardFace()) {
					bm.recycleFace();
					bm.loadCardFace();
					cards = true;
				}
				if (s.getCardBack() != old.getCardBack()) {
					bm.recycleBack();
					bm.loadCardBack();
					cards = true;
				}
				if (cards) {
					// The panel wraps the card bitmaps again
					vPanel.resizeBitmapPre();
					vPanel.initBitmap();
					vPanel.resizeBitmapPost();
				}
			}
		}
	}

	/**
	 * Replays the game of the log file: the game in progress is kept aside as on pause, and the
	 * rules recorded in the log are used. The replay starts with the Replay button.
	 */
	void startReplay(String fileName) {
		PanelView vPanel = main.vPanel;
		synchronized (main) {
			saveGame();
			main.log.loadDataByFileName(fileName);
			replayKeptSettings = main.settings;
			main.settings = main.log.data.getGameSettings(main.settings);
			replayMode = true;
			replayFileName = fileName;
			vPanel.initAnimation();
			vPanel.initNewgame(false);
			vPanel.state = 0;
		}
		vPanel.forceDrawView();
	}

	/**
	 * Leaves the replay: the settings and the game kept aside come back, and Preferences shows the
	 * replayed log entry again.
	 */
	void endReplay() {
		synchronized (main) {
			replayMode = false;
			main.settings = replayKeptSettings;
			restoreGame();
		}
		main.vPanel.forceDrawView();
		Intent intent = new Intent(this, Preferences.class);
		intent.putExtra(INTENT_KEY_REPLAY, true);
		intent.putExtra(INTENT_KEY_REPLAY_FILENAME, replayFileName);
		startActivityForResult(intent, REQUEST_OPTIONS);
	}

	/**
	 * Back leaves a replay; otherwise it closes the game as usual.
	 */
	@Override
	public void onBackPressed() {
		if (replayMode) {
			endReplay();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * With the button bar off, the menu holds its buttons (the replay buttons in a replay).
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		if (main.settings.getButtonPosition() != GameSettings.BUTTON_POSITION_DISABLE) return false;
		int[] items = replayMode ? MENU_ITEMS_REPLAY : MENU_ITEMS;
		for (int i = 0; i < items.length; i++) {
			menu.add(Menu.NONE, i, i, items[i]);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		synchronized (main) {
			main.vPanel.clickButton(item.getItemId());
		}
		return true;
	}

	/**
	 * Online button.
	 */
	void clickOnline() {
		final PanelView vPanel = main.vPanel;
		CharSequence[] items = {getString(R.string.online_title_private), getString(R.string.online_title_public)};
		vPanel.pausePanelView();
		new AlertDialog.Builder(this).setTitle(R.string.menu_online).setCancelable(false)
				.setItems(items, (dialog, which) -> {
					// Like rows 6 and 7 of Opponents: the login dialog follows
					vPanel.setOpponents(which == 0 ? GameSettings.OPPONENT_ONLINE_PRIVATE : GameSettings.OPPONENT_ONLINE_PUBLIC, 0);
					vPanel.resumePanelView();
				})
				.setNegativeButton(R.string.str_cancel, (dialog, which) -> vPanel.resumePanelView())
				.show();
	}
}
