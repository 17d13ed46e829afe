/*
 * Holds the game's user settings as plain fields. load() fills them from the app's default
 * SharedPreferences, and each key falls back to a default taken from a string resource. Fields
 * stay at Java defaults (0, false, null) until load() runs, so it must be called before any getter
 * returns a real value. Six rule settings also have a "net" copy. setNetValue() fills that copy
 * from the local values, the setNet* setters overwrite it, and the getNet* getters return it
 * instead of the local value whenever netFlg is set or the opponent is not the AI.
 */
package com.game.good.piquet;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Cloneable is used by clone() below, which makes a field-by-field copy that shares the Context
 * and String objects with the original.
 */
public class GameSettings implements Cloneable {
    /**
     * Opponent codes stored in opponent; the getNet* getters treat every code other than
     * OPPONENT_AI as a non-local game.
     */
    static final int OPPONENT_AI = 1;
    static final int OPPONENT_BLUETOOTH = 2;
    static final int OPPONENT_TCPIP = 3;
    static final int OPPONENT_ONLINE_PRIVATE = 4;
    static final int OPPONENT_ONLINE_PUBLIC = 5;
    static final int AI_LEVEL_1 = 1;
    static final int AI_LEVEL_2 = 2;
    static final int AI_LEVEL_3 = 3;
    static final int AI_LEVEL_X = 4;
    /**
     * Animation codes are spaced by 10 rather than being consecutive, and ANIMATION_DISABLE is not
     * the lowest value, so code must compare against these names and not by size.
     */
    static final int ANIMATION_DISABLE = 60;
    static final int ANIMATION_VERY_SLOW = 10;
    static final int ANIMATION_SLOW = 20;
    static final int ANIMATION_MEDIUM = 30;
    static final int ANIMATION_FAST = 40;
    static final int ANIMATION_VERY_FAST = 50;
    static final int ANIMATION_CUSTOM = 70;
    static final int BUTTON_POSITION_TOP = 1;
    static final int BUTTON_POSITION_BOTTOM = 2;
    static final int BUTTON_POSITION_DISABLE = 3;
    static final int BUTTON_SIZE_SMALL = 1;
    static final int BUTTON_SIZE_LARGE = 2;
    static final int BUTTON_IMAGE1 = 1;
    static final int BUTTON_IMAGE2 = 2;
    static final int SORT_ASC_SUITS_RANKS = 1;
    static final int SORT_ASC_RANKS_SUITS = 2;
    static final int SORT_DEC_SUITS_RANKS = 3;
    static final int SORT_DEC_RANKS_SUITS = 4;
    static final int SORT_DISABLE = 5;
    static final int SORT_ASC_ALTERNATE_SUITS = 6;
    static final int SORT_DEC_ALTERNATE_SUITS = 7;
    static final int BACKGROUND_DEFAULT = 1;
    static final int BACKGROUND_CUSTOM = 34;
    static final int BACKGROUND_IMAGE1 = 100;
    static final int BACKGROUND_IMAGE2 = 101;
    static final int BACKGROUND_IMAGE3 = 102;
    static final int BACKGROUND_IMAGE4 = 103;
    static final int BACKGROUND_IMAGE5 = 104;
    static final int BACKGROUND_IMAGE6 = 105;
    static final int BACKGROUND_IMAGE7 = 106;
    static final int BACKGROUND_IMAGE8 = 107;
    static final int BACKGROUND_IMAGE9 = 108;
    static final int BACKGROUND_IMAGE10 = 109;
    static final int CARD_BACK_IMAGE1 = 1;
    static final int CARD_BACK_IMAGE2 = 2;
    static final int CARD_BACK_IMAGE3 = 3;
    static final int CARD_BACK_IMAGE4 = 4;
    static final int CARD_BACK_IMAGE5 = 5;
    static final int CARD_BACK_IMAGE6 = 6;
    static final int CARD_BACK_IMAGE7 = 7;
    static final int CARD_BACK_IMAGE8 = 8;
    static final int CARD_BACK_IMAGE9 = 9;
    static final int CARD_BACK_IMAGE10 = 10;
    static final int CARD_BACK_IMAGE11 = 11;
    static final int CARD_BACK_IMAGE12 = 12;
    static final int CARD_BACK_IMAGE13 = 13;
    static final int CARD_BACK_IMAGE14 = 14;
    static final int CARD_BACK_IMAGE15 = 15;
    static final int CARD_BACK_IMAGE16 = 16;
    static final int CARD_FACE_IMAGE1 = 1;
    static final int CARD_FACE_IMAGE2 = 2;
    static final int CARD_FACE_IMAGE3 = 3;
    static final int CARD_FACE_IMAGE4 = 4;

    static final int SCORE_IMAGE1 = 1;
    static final int SCORE_IMAGE2 = 2;
    static final int SCORE_IMAGE3 = 3;

    static final int GRAPHICS_QUALITY_HIGH = 1;
    static final int GRAPHICS_QUALITY_LOW = 2;
    static final int SCREEN_AUTO = 1;
    static final int SCREEN_PORTRAIT1 = 2;
    static final int SCREEN_LANDSCAPE1 = 3;
    static final int SCREEN_PORTRAIT2 = 4;
    static final int SCREEN_LANDSCAPE2 = 5;
    static final int SCREEN_SIZE_AUTO_LAYOUT = 1;
    static final int SCREEN_SIZE_AUTO_DISPLAY = 2;
    static final int SCREEN_SIZE_AUTO_LAYOUT_2 = 3;
    static final int THEME_DEFAULT = 1;
    static final int THEME_DEFAULT_LIGHT = 2;
    static final int THEME_DEFAULT_DAYNIGHT = 3;
    static final int THEME_BASE = 4;
    static final int THEME_HOLO = 5;
    static final int THEME_HOLO_LIGHT = 6;
    static final int THEME_MATERIAL = 7;
    static final int THEME_MATERIAL_LIGHT = 8;
    /**
     * Discoverable codes stored in discoverable; getDiscoverableDuration() turns the first four
     * into seconds and maps DISCOVERABLE_DISABLE, and any unknown code, to 0.
     */
    static final int DISCOVERABLE_120 = 1;
    static final int DISCOVERABLE_180 = 2;
    static final int DISCOVERABLE_240 = 3;
    static final int DISCOVERABLE_300 = 4;
    static final int DISCOVERABLE_DISABLE = 5;
    static final int ZOOM_STRETCH1 = 1;
    static final int ZOOM_STRETCH2 = 2;
    static final int ZOOM_DISABLE = 3;
    static final int ZOOM_CUSTOM = 4;
    /**
     * Carte rouge codes: carteRouge and netCarteRouge hold one of these 1-based codes, not a point
     * value.
     */
    static final int CARTE_ROUGE_10 = 1;
    static final int CARTE_ROUGE_20 = 2;
    static final int CARTE_ROUGE_30 = 3;
    static final int CARTE_ROUGE_40 = 4;
    static final int CARTE_ROUGE_50 = 5;
    static final int CARTE_ROUGE_DISABLE = 6;
    static final int CONTROL_TAP1 = 1;
    static final int CONTROL_TAP2 = 2;
    static final int CONTROL_TAP_AND_DRAG = 3;
    static final int LANGUAGE_AUTO = 1;
    static final int LANGUAGE_DEFAULT = 2;
    static final int LANGUAGE_JAPANESE = 3;

    /**
     * Constants for network and online play; no method in this class reads them.
     */
    static final String NET_PROTOCOL_VERSION = "1.15";

    static final String APPLICATION_NAME = "piquet";
    static final String ONLINE_START_HOST = "server.example";
    static final int ONLINE_START_PORT = 14438;
    static final String ONLINE_GAME_NAME = "piquet";
    static final int ONLINE_NOTIFY_INTERVAL = 15;

    /**
     * Set only through setNetFlg() and false after construction. When true, the getNet* getters
     * return the net copies even in a game against the AI.
     */
    boolean netFlg;

    /**
     * Used by every preference lookup, so it must be non-null before load() or any get*Preference
     * call.
     */
    Context context;    // コンテキスト

    /**
     * Besides being returned by getOpponent(), this value decides which rule copy the getNet*
     * getters return.
     */
    int opponent;       // 対戦相手
    int aiLevel;        // コンピューター対戦レベル
    String playerName;  // プレイヤー名
    String aiName;      // コンピューター名
    boolean showingNames; // プレイヤー名を表示
    int playerNameSize; // プレイヤー名の文字サイズ
    boolean standPat;   // 途中で交換を止めてもよい
    boolean youngerExpose;  // 若上がり:相手手札公開
    boolean elderPeep;  // 親上がり:相手手札(T)公開
    boolean revealSuits;    // 質問：相手手札スート公開
    boolean rubicon;    // ルビコン
    /**
     * Holds a CARTE_ROUGE_* code read as an integer preference.
     */
    int carteRouge;     // レッドカード
    boolean showScore;  // スコアを表示
    boolean autoMeld;   // 手札自動メルド
    boolean autoFaceDown;   // 手札自動裏向き
    int autoSort;       // 手札自動整列

    int animation;      // アニメーション
    int animationRate;  // アニメーション速度
    int animationCut;   // 切り取りアニメーション
    int animationMessage;   // メッセージアニメーション速度
    int animationTrick;     // トリックアニメーション速度
    int frameRate;      // フレームレート

    int buttonPosition;     // ボタンの表示位置
    int buttonSize;         // ゲームボタンのサイズ
    int buttonImage;        // ゲームボタンの画像
    boolean confirm;        // 複数枚選択時に確認する
    int control;            // タッチ操作
    int logSize;            // ログのサイズ

    int background;     // 背景画像
    int bgColorRed;     // 背景色（赤）
    int bgColorGreen;   // 背景色（緑）
    int bgColorBlue;    // 背景色（青）
    int cardBack;       // カード裏面
    int cardFace;       // カード表面
    int scoreImage;     // スコア画像
    int graphicsQuality;    // グラフィック品質

    boolean save;           // プロパティ保存
    int screenOrientation;  // 画面の向き
    int screenSize;         // 画面への合わせ方
    boolean sound;          // ゲーム音
    int soundVolume;        // 音量
    boolean titleBar;       // タイトルバー表示
    int theme;              // テーマ

    boolean fullScreen;     // フルスクリーン
    int zoom;               // 画面伸縮
    int zoomWidth;          // 横方向伸縮率
    int zoomHeight;         // 縦方向伸縮率
    boolean zoomStretch;    // 縦横同率
    boolean turningOn;      // Bluetooth/Wi-Fi自動オン
    /**
     * Holds a DISCOVERABLE_* code, not a number of seconds.
     */
    int discoverable;       // 検出可能時間

    int port;               // 接続ポート
    /**
     * Can become null through setOnlineName(null); getOnlineName() maps that to an empty string.
     */
    String onlineName;    // オンライン名
    int language;           // 言語

    /**
     * Net copies of the six rule settings above. They stay false/0 until setNetValue() or the
     * matching setNet* setter assigns them.
     */
    boolean netStandPat;
    boolean netYoungerExpose;
    boolean netElderPeep;
    boolean netRevealSuits;
    boolean netRubicon;
    int netCarteRouge;

/**
 * Only context and netFlg are set here; everything else waits for load().
 */
public GameSettings(Context context) {
    this.context = context;
    netFlg = false;
}

/**
 * Switches the getNet* getters to the net copies regardless of opponent type.
 */
public void setNetFlg(boolean flg) {
	netFlg = flg;
}

/**
 * クローンを作成します。
 *
 * @return	クローン
 */
@Override
public GameSettings clone() {
	// super.clone() copies every field, including the net copies and netFlg. Because the class
	// implements Cloneable, Object.clone() does not throw here, so the null result is not reached
	// in practice.
	GameSettings result;
	try {
		result = (GameSettings)super.clone();
	} catch (CloneNotSupportedException e) {
		result = null;
	}
	return result;
}

/**
 * ゲーム設定を読み込みます。
 */
public void load() {
	// Each line reads one key through a helper that falls back to a resource default when the key
	// is absent. A stored integer setting that is not numeric throws NumberFormatException from
	// Integer.parseInt, which stops load partway and leaves every later field with its earlier
	// value. load does not touch the net copies, so setNetValue() must be called again for them to
	// reflect freshly loaded rules.
	opponent = getIntegerPreference("opponent", R.string.pd_opponent);
    aiLevel = getIntegerPreference("ai_level", R.string.pd_ai_level);
    playerName = getStringPreference("player_name", R.string.pd_player_name);
    aiName = getStringPreference("ai_name", R.string.pd_ai_name);
    showingNames = getBooleanPreference("showing_names", R.string.pd_showing_names);
    playerNameSize = getIntegerPreference("player_name_size", R.string.pd_player_name_size);
    standPat = getBooleanPreference("stand_pat", R.string.pd_stand_pat);
    youngerExpose = getBooleanPreference("younger_expose", R.string.pd_younger_expose);
    elderPeep = getBooleanPreference("elder_peep", R.string.pd_elder_peep);
    revealSuits = getBooleanPreference("reveal_suits", R.string.pd_reveal_suits);
    rubicon = getBooleanPreference("rubicon", R.string.pd_rubicon);
    carteRouge = getIntegerPreference("carte_rouge", R.string.pd_carte_rouge);
    showScore = getBooleanPreference("show_score", R.string.pd_show_score);
    autoMeld = getBooleanPreference("auto_meld", R.string.pd_auto_meld);
    // The key here is "face_down", which differs from the field name; renaming either side breaks
    // the link silently, because a missing key just yields the resource default.
    autoFaceDown = getBooleanPreference("face_down", R.string.pd_face_down);
    autoSort = getIntegerPreference("auto_sort", R.string.pd_auto_sort);

    animation = getIntegerPreference("animation", R.string.pd_animation);
    animationRate = getIntegerPreference("animation_rate", R.string.pd_animation_rate);
    animationCut = getIntegerPreference("animation_cut", R.string.pd_animation_cut);
    animationMessage = getIntegerPreference("animation_message", R.string.pd_animation_message);
    animationTrick = getIntegerPreference("animation_trick", R.string.pd_animation_trick);
    frameRate = getIntegerPreference("frame_rate", R.string.pd_frame_rate);
    buttonPosition = getIntegerPreference("button_position", R.string.pd_button_position);
    buttonSize = getIntegerPreference("button_size", R.string.pd_button_size);
    buttonImage = getIntegerPreference("button_image", R.string.pd_button_image);
    confirm = getBooleanPreference("confirm", R.string.pd_confirm);
    control = getIntegerPreference("control", R.string.pd_control);

    background = getIntegerPreference("background", R.string.pd_background);
    bgColorRed = getIntegerPreference("bg_color_red", R.string.pd_bg_color_red);
    bgColorGreen = getIntegerPreference("bg_color_green", R.string.pd_bg_color_green);
    bgColorBlue = getIntegerPreference("bg_color_blue", R.string.pd_bg_color_blue);
    cardBack = getIntegerPreference("card_back", R.string.pd_card_back);
    cardFace = getIntegerPreference("card_face", R.string.pd_card_face);
    scoreImage = getIntegerPreference("score_image", R.string.pd_score_image);
    graphicsQuality = getIntegerPreference("graphics_quality", R.string.pd_graphics_quality);

    save = getBooleanPreference("save", R.string.pd_save);
    screenOrientation = getIntegerPreference("screen_orientation", R.string.pd_screen_orientation);
    screenSize = getIntegerPreference("screen_size", R.string.pd_screen_size);
    sound = getBooleanPreference("sound", R.string.pd_sound);
    soundVolume = getIntegerPreference("sound_volume", R.string.pd_sound_volume);
    titleBar = getBooleanPreference("title_bar", R.string.pd_title_bar);
    theme = getIntegerPreference("theme", R.string.pd_theme);
    fullScreen = getBooleanPreference("full_screen", R.string.pd_full_screen);
    zoom = getIntegerPreference("zoom", R.string.pd_zoom);
    zoomWidth = getIntegerPreference("zoom_width", R.string.pd_zoom_width);
    zoomHeight = getIntegerPreference("zoom_height", R.string.pd_zoom_height);
    zoomStretch = getBooleanPreference("zoom_stretch", R.string.pd_zoom_stretch);
    turningOn = getBooleanPreference("turning_on", R.string.pd_turning_on);
    discoverable = getIntegerPreference("discoverable", R.string.pd_discoverable);

    port = getIntegerPreference("port", R.string.pd_port);
    onlineName = getStringPreference("online_name", R.string.pd_online_name);
    // logSize is read here, near the end, though it is declared with the button settings; the
    // order of these reads has no effect on the results.
    logSize = getIntegerPreference("log_size", R.string.pd_log_size);
    language = getIntegerPreference("language", R.string.pd_language);
}

/**
 * Takes a one-time snapshot of the local rule settings into the net copies. Later changes to the
 * local fields, for example from another load(), do not reach the net copies until this runs
 * again.
 */
public void setNetValue() {
	netStandPat = standPat;
	netYoungerExpose = youngerExpose;
	netElderPeep = elderPeep;
	netRevealSuits = revealSuits;
	netRubicon = rubicon;
	netCarteRouge = carteRouge;
}

/**
 * 整数値を示すプロパティの値を取得します。
 *
 * @param key	プロパティキー
 * @param resIntId	デフォルト値
 *
 * @return	プロパティの値
 */
int getIntegerPreference(String key, int resIntId) {
	// The integer setting is stored as a string, so the default resource is also read as a string
	// and the result is parsed. For example, with the key absent and a resource text of "2",
	// getString returns "2" and the method returns 2. If the key holds a non-String value,
	// SharedPreferences.getString throws ClassCastException.
	String defaultValue;

	defaultValue = context.getResources().getString(resIntId);
	// The preference file is looked up on every call, and load() makes one call per setting.
	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
	return Integer.parseInt(pref.getString(key, defaultValue));
}

/**
 * ブール値を示すプロパティの値を取得します。
 *
 * @param key	プロパティキー
 * @param id	デフォルト値
 *
 * @return	プロパティの値
 */
boolean getBooleanPreference(String key, int id) {
	boolean defaultValue;

	// Boolean.parseBoolean yields true only for the text "true", ignoring case; any other resource
	// text, including an empty one, gives a default of false.
	defaultValue = Boolean.parseBoolean(context.getResources().getString(id));
	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
	// getBoolean returns the stored value when the key exists and the resource-based default
	// otherwise.
	return pref.getBoolean(key, defaultValue);
}

/**
 * 文字列を示すプロパティの値を取得します。
 *
 * @param key	プロパティキー
 * @param id	デフォルト値
 *
 * @return	プロパティの値
 */
String getStringPreference(String key, int id) {
	// Unlike the integer helper, no parsing takes place, so the stored or default text is returned
	// unchanged.
	String defaultValue = context.getResources().getString(id);

	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
	return pref.getString(key, defaultValue);
}

/**
 * 対戦相手を取得します。
 *
 * @return	対戦相手
 */
public int getOpponent() {
	return opponent;
}

/**
 * コンピューター対戦レベルを取得します。
 *
 * @return	コンピューター対戦レベル
 */
public int getAILevel() {
	return aiLevel;
}

/**
 * プレイヤー名を取得します。
 *
 * @return	プレイヤー名
 */
public String getPlayerName() {
	return playerName;
}

/**
 * コンピューター名を取得します。
 *
 * @return	コンピューター名
 */
public String getAIName() {
	return aiName;
}

/**
 * プレイヤー名の表示を取得します。
 *
 * @return	プレイヤー名の表示
 */
public boolean getShowingNames() {
	return showingNames;
}

/**
 * プレイヤー名の文字サイズを取得します。
 *
 * @return	プレイヤー名の文字サイズ
 */
public int getPlayerNameSize() {
	return playerNameSize;
}

/**
 * スタンドパットを取得します。
 *
 * @return	スタンドパット
 */
public boolean getStandPat() {
	return standPat;
}

/**
 * 若上がりを取得します。
 *
 * @return	若上がり
 */
public boolean getYoungerExpose() {
	return youngerExpose;
}

/**
 * 親上がりを取得します。
 *
 * @return	親上がり
 */
public boolean getElderPeep() {
	return elderPeep;
}

/**
 * 質問制度を取得します。
 *
 * @return	質問制度
 */
public boolean getRevealSuits() {
	return revealSuits;
}

/**
 * ルビコンを取得します。
 *
 * @return	ルビコン
 */
public boolean getRubicon() {
	return rubicon;
}

/**
 * レッドカードを取得します。
 *
 * @return	レッドカード
 */
public int getCarteRouge() {
	return carteRouge;
}

/**
 * スコアを表示を取得します。
 *
 * @return	スコアを表示
 */
public boolean getShowScore() {
	return showScore;
}

/**
 * 手札自動メルドを取得します。
 *
 * @return	手札自動メルド
 */
public boolean getAutoMeld() {
	return autoMeld;
}

/**
 * 手札自動裏向きを取得します。
 *
 * @return	手札自動裏向き
 */
public boolean getAutoFaceDown() {
	return autoFaceDown;
}

/**
 * 手札自動整列を取得します。
 *
 * @return	手札自動整列
 */
public int getAutoSort() {
	return autoSort;
}

/**
 * ゲームのアニメーションを取得します。
 *
 * @return	ゲームのアニメーション
 */
public int getAnimation() {
	return animation;
}

/**
 * ゲームのアニメーション速度を取得します。
 *
 * @return	ゲームのアニメーション速度
 */
public int getAnimationRate() {
	return animationRate;
}

/**
 * 切り取りアニメーションを取得します。
 *
 * @return	切り取りアニメーション
 */
public int getAnimationCut() {
	return animationCut;
}

/**
 * メッセージアニメーションを取得します。
 *
 * @return	メッセージアニメーション
 */
public int getAnimationMessage() {
	return animationMessage;
}

/**
 * トリックアニメーションを取得します。
 *
 * @return	トリックアニメーション
 */
public int getAnimationTrick() {
	return animationTrick;
}

/**
 * アニメーションフレームレートを取得します。
 *
 * @return	アニメーションフレームレート
 */
public int getFrameRate() {
	return frameRate;
}

/**
 * ゲームボタンの位置を取得します。
 *
 * @return	ゲームボタンの位置
 */
public int getButtonPosition() {
	return buttonPosition;
}

/**
 * ゲームボタンのサイズを取得します。
 *
 * @return	ゲームボタンのサイズ
 */
public int getButtonSize() {
	return buttonSize;
}

/**
 * ゲームボタンの画像を取得します。
 *
 * @return	ゲームボタンの画像
 */
public int getButtonImage() {
	return buttonImage;
}

/**
 * タップ時の確認を取得します。
 *
 * @return	タップ時の確認
 */
public boolean getConfirm() {
	return confirm;
}

/**
 * タップ操作を取得します。
 *
 * @return	タップ操作
 */
public int getControl() {
	return control;
}

/**
 * 背景色を取得します。
 *
 * @return	背景色
 */
public int getBackgroundColor() {
	// Returns the background setting, not a combined colour; the red, green and blue components
	// come from the three getters below.
	return background;
}

/**
 * 背景色(赤)を取得します。
 *
 * @return	背景色(赤)
 */
public int getBackgroundColorRed() {
	return bgColorRed;
}

/**
 * 背景色(緑)を取得します。
 *
 * @return	背景色(緑)
 */
public int getBackgroundColorGreen() {
	return bgColorGreen;
}

/**
 * 背景色(青)を取得します。
 *
 * @return	背景色(青)
 */
public int getBackgroundColorBlue() {
	return bgColorBlue;
}

/**
 * カード背面イメージを取得します。
 *
 * @return	カード背面イメージ
 */
public int getCardBack() {
	return cardBack;
}

/**
 * カード表面イメージを取得します。
 *
 * @return	カード表面イメージ
 */
public int getCardFace() {
	return cardFace;
}

/**
 * スコア表示イメージを取得します。
 *
 * @return	スコア表示イメージ
 */
public int getScoreImage() {
	return scoreImage;
}

/**
 * グラフィック品質を取得します。
 *
 * @return	グラフィック品質
 */
public int getGraphicsQuality() {
	return graphicsQuality;
}

/**
 * ゲーム設定を自動保存を取得します。
 *
 * @return	ゲーム設定を自動保存
 */
public boolean getSave() {
	return save;
}

/**
 * 画面の向きを取得します。
 *
 * @return	画面の向き
 */
public int getScreenOrientation() {
	return screenOrientation;
}

/**
 * 画面への合わせ方を取得します。
 *
 * @return	画面への合わせ方
 */
public int getScreenSize() {
	return screenSize;
}

/**
 * ゲーム音を取得します。
 *
 * @return	ゲーム音
 */
public boolean getSound() {
	return sound;
}

/**
 * ゲーム音の音量を取得します。
 *
 * @return	ゲーム音の音量
 */
public int getSoundVolume() {
	return soundVolume;
}

/**
 * タイトルバーを取得します。
 *
 * @return	タイトルバー
 */
public boolean getTitleBar() {
	return titleBar;
}

/**
 * テーマを取得します。
 *
 * @return	テーマ
 */
public int getTheme() {
	return theme;
}

/**
 * 全画面表示を取得します。
 *
 * @return	全画面表示
 */
public boolean getFullScreen() {
	return fullScreen;
}

/**
 * 画面伸縮を取得します。
 *
 * @return	画面伸縮
 */
public int getZoom() {
	return zoom;
}

/**
 * 画像の横方向伸縮率を取得します。
 *
 * @return	画像の横方向伸縮率
 */
public int getZoomWidth() {
	return zoomWidth;
}

/**
 * 画像の縦方向伸縮率を取得します。
 *
 * @return	画像の縦方向伸縮率
 */
public int getZoomHeight() {
	return zoomHeight;
}

/**
 * 縦横同比を取得します。
 *
 * @return	縦横同比
 */
public boolean getZoomStretch() {
	return zoomStretch;
}

/**
 * Bluetooth自動オンを取得します。
 *
 * @return	Bluetooth自動オン
 */
public boolean getTurningOn() {
	return turningOn;
}

/**
 * 検出可能時間を取得します。
 *
 * @return	検出可能時間
 */
public int getDiscoverable() {
	return discoverable;
}

/**
 * 検出可能時間（秒）を取得します。
 *
 * @return	検出可能時間（秒）
 */
public int getDiscoverableDuration() {
	// Converts the stored code to seconds. For example, discoverable = DISCOVERABLE_180 (2)
	// returns 180, while DISCOVERABLE_DISABLE (5) or an unlisted code falls to the default and
	// returns 0.
	switch (discoverable) {
	case DISCOVERABLE_120:
		return 120;
	case DISCOVERABLE_180:
		return 180;
	case DISCOVERABLE_240:
		return 240;
	case DISCOVERABLE_300:
		return 300;
	default:
		return 0;
	}
}

/**
 * 接続ポートを取得します。
 *
 * @return	接続ポート
 */
public int getPort() {
	return port;
}

/**
 * 通信名を取得します。
 *
 * @return	通信名
 */
public String getOnlineName() {
	// Callers always get a non-null String, even after setOnlineName(null) or before load().
	return onlineName != null ? onlineName : "";
}

/**
 * 通信名を設定します。
 *
 * @param name	通信名
 */
public void setOnlineName(String name) {
	// Only changes the in-memory value; nothing here writes it back to SharedPreferences, so the
	// next load() replaces it with the stored value.
	onlineName = name;
}
/**
 * ログサイズを取得します。
 *
 * @return	ログサイズ
 */
public int getLogSize() {
	return logSize;
}

/**
 * 言語を取得します。
 *
 * @return	言語
 */
public int getLanguage() {
	return language;
}

/**
 * Overwrites only the net copy; standPat and what getStandPat() returns stay unchanged.
 */
public void setNetStandPat(boolean flg) {
	netStandPat = flg;
}

public boolean getNetStandPat() {
	// Picks which copy of the rule applies. For example, with opponent = OPPONENT_BLUETOOTH and
	// netFlg false, this returns netStandPat; with opponent = OPPONENT_AI and netFlg false, it
	// returns the local standPat.
	if (netFlg || opponent != OPPONENT_AI) {
		return netStandPat;
	} else {
		return standPat;
	}
}

/**
 * Changes only the net copy; youngerExpose keeps its loaded value.
 */
public void setNetYoungerExpose(boolean flg) {
	netYoungerExpose = flg;
}

public boolean getNetYoungerExpose() {
	// Same choice as getNetStandPat(): use the net copy when netFlg is set or the opponent is
	// anything but OPPONENT_AI, and the local value otherwise.
	if (netFlg || opponent != OPPONENT_AI) {
		return netYoungerExpose;
	} else {
		return youngerExpose;
	}
}

/**
 * Changes only the net copy; elderPeep keeps its loaded value.
 */
public void setNetElderPeep(boolean flg) {
	netElderPeep = flg;
}

public boolean getNetElderPeep() {
	// Returns netElderPeep for networked or flagged games and elderPeep against the AI.
	if (netFlg || opponent != OPPONENT_AI) {
		return netElderPeep;
	} else {
		return elderPeep;
	}
}

/**
 * Changes only the net copy; revealSuits keeps its loaded value.
 */
public void setNetRevealSuits(boolean flg) {
	netRevealSuits = flg;
}

public boolean getNetRevealSuits() {
	// Returns netRevealSuits for networked or flagged games and revealSuits against the AI.
	if (netFlg || opponent != OPPONENT_AI) {
		return netRevealSuits;
	} else {
		return revealSuits;
	}
}

/**
 * Changes only the net copy; rubicon keeps its loaded value.
 */
public void setNetRubicon(boolean flg) {
	netRubicon = flg;
}

public boolean getNetRubicon() {
	// Returns netRubicon for networked or flagged games and rubicon against the AI.
	if (netFlg || opponent != OPPONENT_AI) {
		return netRubicon;
	} else {
		return rubicon;
	}
}

/**
 * Takes a CARTE_ROUGE_* code; only the networked copy changes.
 */
public void setNetCarteRouge(int code) {
	// No range check is made, so an unlisted code is stored as given.
	netCarteRouge = code;
}

public int getNetCarteRouge() {
	// Returns a CARTE_ROUGE_* code from whichever copy applies. For example, against the AI with
	// netFlg false, a loaded carteRouge of CARTE_ROUGE_DISABLE (6) is returned even if
	// netCarteRouge was set to something else.
	if (netFlg || opponent != OPPONENT_AI) {
		return netCarteRouge;
	} else {
		return carteRouge;
	}
}
}
