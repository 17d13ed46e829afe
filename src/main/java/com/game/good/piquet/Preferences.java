/*
 * Runs the game's settings as an Android preference screen: it checks typed values, keeps each
 * summary line and the enabled state of dependent fields in step with the stored values, and shows
 * game logs and win statistics in dialogs. The activity builds a nested fragment that inflates the
 * preference XML. Once that fragment is attached, it has the activity register the change
 * validators and fill every summary, and after that every saved change and every resume runs the
 * full summary pass again. Results go back to the caller through one result Intent made at start,
 * whose replay or restart extras are set just before finish(). The static language routine is
 * shared so the game can apply the same locale choice.
 */
package com.game.good.piquet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds nearly all of the settings logic, while the inner fragment owns the preference hierarchy
 * and forwards its lifecycle, click and change events back through its pref reference.
 */
public class Preferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Win and loss counters per game type; setSummary reloads them before reading so the stats
     * summaries show the latest stored data.
     */
    GameStats       stats;

    /**
     * Result Intent that setIntent hands to setResult; the replay and restart extras are added to
     * this same object later, right before finish().
     */
    Intent          intent;
    /**
     * Source of stored game logs, used for the log list, for one log's score sheet and for the
     * latest-log summary.
     */
    GameLog         log;
    /**
     * Display lines for the log list dialog, newest first; null until loadLogHeaderList runs,
     * which is the "not loaded yet" test in showDialogLog.
     */
    String[]        logItems;
    /**
     * File names parallel to logItems: index i holds the file of the log shown at logItems[i], so
     * a clicked row index picks its file directly.
     */
    String[]        logValues;
    /**
     * File name of the log whose score sheet is open; the anonymous Replay handler reads it from
     * here.
     */
    String          logFileName;

    /************/
    /* 初期化処理 */
    /************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before anything is inflated, so resource strings loaded afterwards
        // come out in the chosen language.
        setLanguage(this);
        log = new GameLog(this);
        stats = new GameStats(this);
        // Log arrays start empty so the first log dialog in this activity loads them fresh.
        logItems = null;
        logValues = null;
        logFileName = null;
        // The back-reference is given before the transaction, because the fragment's
        // onActivityCreated skips all wiring when it is missing.
        MyPreferenceFragment fragment = new MyPreferenceFragment();
        fragment.setPreferences(this);
        // commit() is asynchronous, so getPreference, which looks this fragment up, only works
        // once it has attached; setEventListener and setSummary are therefore started from the
        // fragment side, not from here.
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        // Runs last; a replay request in the launching Intent can open its score dialog at once
        // because that path reads only the log, not the preference views.
        setIntent();
    }

    /************************/
    /* Activity 開始時の処理 */
    /************************/
    @Override
    protected void onResume() {
        super.onResume();
    }

    /********************************/
    /* Activity 終了時の実行メソッド */
    /********************************/
    @Override
    protected void onPause() {
        super.onPause();
    }

    /********************/
    /* イベントリスナの設定 */
    /********************/
    void setEventListener() {
        // Attaches a validator to each editable preference. A listener that returns false makes
        // the framework drop the typed value and keep the stored one. Names take any non-blank
        // text (isNum false), while sizes, rates and counts go through the numeric or range checks
        // below.
        EditTextPreference et_player_name = (EditTextPreference)getPreference("player_name");
        et_player_name.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
                return changeValue(preference, newValue, false, false);
            }
        });

        EditTextPreference et_ai_name = (EditTextPreference)getPreference("ai_name");
        et_ai_name.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
                return changeValue(preference, newValue, false, false);
            }
        });

        EditTextPreference et_player_name_size = (EditTextPreference)getPreference("player_name_size");
        et_player_name_size.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Name size must be a whole number above zero written without a leading zero, so
                // "0" and "012" are both rejected.
                return changeValue(preference, newValue, true, false);
            }
        });

        ListPreference lp_animation = (ListPreference)getPreference("animation");
        lp_animation.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
                // setAnimation runs while the old choice is still stored, which lets it see a real
                // change and write the preset rate; it always accepts the choice.
                return setAnimation(String.valueOf(newValue));
            }
        });

        EditTextPreference et_animation_rate = (EditTextPreference)getPreference("animation_rate");
        et_animation_rate.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The rate range bounds come from string resources, so changing the limits means
                // editing those strings.
                return changeValueRange(preference, newValue, R.string.pd_animation_rate_min, R.string.pd_animation_rate_max);
            }
        });

        EditTextPreference et_animation_message = (EditTextPreference)getPreference("animation_message");
        et_animation_message.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Numeric with zero allowed: "0" passes, but "00" and "-1" do not.
                return changeValue(preference, newValue, true, true);
            }
        });

        EditTextPreference et_animation_trick = (EditTextPreference)getPreference("animation_trick");
        et_animation_trick.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
                return changeValue(preference, newValue, true, true);
            }
        });

        EditTextPreference et_frame_rate = (EditTextPreference)getPreference("frame_rate");
        et_frame_rate.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Frame rate must be a positive whole number; zero is rejected here.
                return changeValue(preference, newValue, true, false);
            }
        });

        ListPreference lp_background = (ListPreference)getPreference("background");
        lp_background.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Like the animation list, the background choice is accepted every time, and the
                // helper fills the preset color components when the choice changes.
                return setBackgroundColor(String.valueOf(newValue));
            }
        });

        EditTextPreference et_bg_color_red = (EditTextPreference)getPreference("bg_color_red");
        et_bg_color_red.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Each color component is checked against its own min and max string resources.
                return changeValueRange(preference, newValue, R.string.pd_bg_color_red_min, R.string.pd_bg_color_red_max);
            }
        });

        EditTextPreference et_bg_color_green = (EditTextPreference)getPreference("bg_color_green");
        et_bg_color_green.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
                return changeValueRange(preference, newValue, R.string.pd_bg_color_green_min, R.string.pd_bg_color_green_max);
            }
        });

        EditTextPreference et_bg_color_blue = (EditTextPreference)getPreference("bg_color_blue");
        et_bg_color_blue.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
                return changeValueRange(preference, newValue, R.string.pd_bg_color_blue_min, R.string.pd_bg_color_blue_max);
            }
        });

        EditTextPreference et_sound_volume = (EditTextPreference)getPreference("sound_volume");
        et_sound_volume.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Volume is range-checked; whether it can be edited at all is decided by setSound
                // during the summary pass.
                return changeValueRange(preference, newValue, R.string.pd_sound_volume_min, R.string.pd_sound_volume_max);
            }
        });

        EditTextPreference et_zoom_width = (EditTextPreference)getPreference("zoom_width");
        et_zoom_width.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Width and height share the same zoom range resources.
                return changeValueRange(preference, newValue, R.string.pd_zoom_min, R.string.pd_zoom_max);
            }
        });

        EditTextPreference et_zoom_height = (EditTextPreference)getPreference("zoom_height");
        et_zoom_height.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
                return changeValueRange(preference, newValue, R.string.pd_zoom_min, R.string.pd_zoom_max);
            }
        });

        EditTextPreference et_port = (EditTextPreference)getPreference("port");
        et_port.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Port and log size accept zero as well as positive numbers.
                return changeValue(preference, newValue, true, true);
            }
        });

        EditTextPreference et_log_size = (EditTextPreference)getPreference("log_size");
        et_log_size.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
                return changeValue(preference, newValue, true, true);
            }
        });

        ListPreference lp_language = (ListPreference)getPreference("language");
        lp_language.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Changing the language cannot be shown in place on this screen, so the restart
                // flag goes on the result Intent and the activity closes. Returning true still
                // lets the new value be saved.
                intent.putExtra(GeneralActivity.INTENT_KEY_RESTART, true);
                finish();
                return true;
            }
        });
    }

    /****************/
    /* 表示言語の設定 */
    /****************/
    static void setLanguage(Context context) {
        // Also run by GeneralActivity, so the game is shown in the same language.
        String def = context.getString(R.string.pd_language);
        // The stored value is a numeric index in string form; when none is stored, the resource
        // default is used.
        String item = PreferenceManager.getDefaultSharedPreferences(context).getString("language", def);

        // Read from the system resources, so it gives the device's locale rather than any locale
        // this method set earlier on the app's resources.
        Locale currentLocale = Resources.getSystem().getConfiguration().locale;

        /******************
 		 * language index *
 		 ******************/
        // 0: Android の言語
        // 1: 日本語
        // 2: English
        // 3: 日本語（強制）
        Locale locale = null;
        // For example, a stored "2" selects English. If the default locale's language is already
        // English nothing more happens; otherwise the default locale and the app configuration are
        // switched to English.
        switch (Integer.parseInt(item)) {
            // Android language
            case 0:
                // do nothing.
                break;
            // Japanese
            case 1:
                // 日本語をサポートする言語の場合は日本語、それ以外は Android の言語にする
                locale = currentLocale;
 				// Index 1 ends up Japanese on a Japanese device and the device locale otherwise,
 				// so on a non-Japanese device it falls back to the device language.
 				if (currentLocale.getLanguage().equals(Locale.JAPANESE.getLanguage()))
 					locale = Locale.JAPANESE;
                break;
            // English
            case 2:
 				locale = Locale.ENGLISH;
                break;
            // Jananese(force)
            case 3:
 				locale = Locale.JAPANESE;
                break;
            default:
                // do nothing.
        }

        // Android の言語の場合
 		if (locale == null) return;

 		// 既にロケールが設定されていれば終了
 		if (Locale.getDefault().getLanguage().equals(
 				locale.getLanguage()))
 			return;

 		// language に応じてロケールを設定
 		Locale.setDefault(locale);
		// The app's resource configuration is changed in place, so strings loaded later through
		// this context follow the chosen locale. Index 0 and unknown indexes return early above
		// and leave the current locale as it is.
		Configuration config = context.getResources().getConfiguration();
 		config.locale = locale;
		context.getResources().updateConfiguration(config, null);
	}

    /***********************************/
    /* Intent の設定（リプレイのためなど）*/
    /***********************************/
    void setIntent() {
        // Intent の設定
        intent = new Intent();
        // Replay starts as false, so the caller sees a replay only when the score dialog's Replay
        // button sets it.
        intent.putExtra(GeneralActivity.INTENT_KEY_REPLAY, false);
        Intent intent_this = getIntent();

        // ログのプレイバック
        boolean replay = intent_this.getBooleanExtra(GeneralActivity.INTENT_KEY_REPLAY, false);
        if (replay) {
            // The flag is cleared on the launching Intent so that reading it again does not reopen
            // the replay score sheet.
            intent_this.putExtra(GeneralActivity.INTENT_KEY_REPLAY, false);
            // The list is filled ahead of time, because the score dialog's Close button leads into
            // the log list.
            loadLogHeaderList();
            // A file name that matches no log makes showDialogLogData return without showing
            // anything.
            showDialogLogData(intent_this.getStringExtra(GeneralActivity.INTENT_KEY_REPLAY_FILENAME));
        }

        // RESULT_OK is set even when nothing changes; extras added later to the same Intent still
        // reach the caller.
        setResult(RESULT_OK, intent);
    }

    /************************/
    /* Preference Click Event */
    /************************/
    public boolean setPreferenceClickEvent(Preference preference) {
        // Reached through the fragment's onPreferenceTreeClick for every click. Only these four
        // keys open dialogs here, and true is returned for every key, which marks the click as
        // handled.
        if (preference.getKey().equals("reset")) {
            showDialogReset();
        } else if (preference.getKey().equals("log")) {
            showDialogLog();
        } else if (preference.getKey().equals("games_played")) {
            showDialogGamesPlayed();
        } else if (preference.getKey().equals("games_won")) {
            showDialogGamesWon();
        }

        return true;
    }

    /********************/
    /* 設定の初期化ダイアログ */
    /********************/
    void showDialogReset() {
        // Confirmation that cannot be cancelled with Back; only Yes changes anything, and No just
        // closes it.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.p_reset)
                .setMessage(R.string.msg_reset)
                .setCancelable(false)
                .setPositiveButton(
                    R.string.str_yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Writes every default; each stored write fires the registered change
                            // listener, which refreshes the summaries.
                            resetSettings();
                        }
                    }
                )
                .setNegativeButton(
                    R.string.str_no,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }
                )
                .show();
    }

    /**************/
    /* ログダイアログ */
    /**************/
    void showDialogLog() {
        // Loaded once per activity; later calls reuse the cached arrays.
        if (logItems == null) loadLogHeaderList();

        AlertDialog dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.p_log)
            .setCancelable(false)
            .setItems(
                logItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes both parallel arrays, so the clicked row's file opens. The
                        // list closes, and the score dialog's Close button reopens it.
                        showDialogLogData(logValues[which]);
                    }
                }
            )
            .setPositiveButton(
                R.string.str_close,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {}
                }
            )
            .show();
    }

    /*****************/
    /* ログデータダイアログ */
    /*****************/
    void showDialogLogData(String fileName) {
        // When getGameLogData returns null, nothing is shown and logFileName keeps its previous
        // value.
        GameLogData lg = log.getGameLogData(fileName);
        if (lg == null) return;
        // Kept in a field because the anonymous Replay handler below needs the name of the log on
        // screen.
        logFileName = fileName;

        LayoutInflater factory = LayoutInflater.from(this);
        // Both players get a name, total, final score and winner marker, filled in the same order;
        // a player who did not win gets an empty marker.
        final View dialogView = factory.inflate(R.layout.score2, (ViewGroup) findViewById(R.id.layout_root));
        TextView name1 = (TextView) dialogView.findViewById(R.id.name_s);
        name1.setText(lg.getName(GameEngine.PLAYER_S));
        TextView name2 = (TextView) dialogView.findViewById(R.id.name_n);
        name2.setText(lg.getName(GameEngine.PLAYER_N));
        TextView total1 = (TextView) dialogView.findViewById(R.id.total_s);
        total1.setText(lg.getTotal(GameEngine.PLAYER_S));
        TextView total2 = (TextView) dialogView.findViewById(R.id.total_n);
        total2.setText(lg.getTotal(GameEngine.PLAYER_N));
        TextView final_score1 = (TextView) dialogView.findViewById(R.id.final_score_s);
        final_score1.setText(lg.getFinalScore(GameEngine.PLAYER_S));
        TextView final_score2 = (TextView) dialogView.findViewById(R.id.final_score_n);
        final_score2.setText(lg.getFinalScore(GameEngine.PLAYER_N));
        TextView info1 = (TextView) dialogView.findViewById(R.id.info_s);
        info1.setText(getWinnerString(lg.getWinner(GameEngine.PLAYER_S)));
        TextView info2 = (TextView) dialogView.findViewById(R.id.info_n);
        info2.setText(getWinnerString(lg.getWinner(GameEngine.PLAYER_N)));

        // Close leads back to the log list rather than to the settings; Replay ends this activity
        // with the replay flag and file name set.
        AlertDialog dialog = new AlertDialog.Builder(this)
            .setView(dialogView)
            .setTitle(lg.getDate())
            .setCancelable(false)
            .setPositiveButton(
                R.string.str_close,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showDialogLog();
                    }
                }
            )
            .setNegativeButton(
                R.string.str_replay,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Both extras go on the result Intent registered by setIntent, so finish()
                        // returns them to the caller.
                        intent.putExtra(GeneralActivity.INTENT_KEY_REPLAY, true);
                        intent.putExtra(GeneralActivity.INTENT_KEY_REPLAY_FILENAME, logFileName);
                        finish();
                    }
                }
            ).show();
    }

    /**********************/
    /* ログヘッダのリスト作成 */
    /**********************/
    void loadLogHeaderList() {
        // Headers are written back to front: for h0, h1, h2 the arrays become [h2, h1, h0], so the
        // last header in the list is shown first. An empty list gives two zero-length arrays and
        // an empty list dialog.
        ArrayList<GameLogHeader> headers = log.getGameLogHeaderList();
        logItems = new String[headers.size()];
        logValues = new String[logItems.length];
        for (int i=0; i<logItems.length; i++) {
            GameLogHeader lh = headers.get(i);
            String winner = getWinnerString(lh.getWinner());
            // Each row is the date, a space and the winner marker, which is empty when getWinner
            // is false.
            logItems[logItems.length-i-1] = lh.getDate() + " " + winner;
            logValues[logValues.length-i-1] = lh.getFileName();
        }
    }

    /****************/
    /* ログの文字列を取得 */
    /****************/
    String getLogTextString() {
        // Summary for the log entry: the date of the last stored header, or an empty string when
        // there is none.
        GameLogHeader header = log.getGameLogHeaderLastData();
        return (header == null) ? "" : header.getDate();
    }

    /******************/
    /* プレイしたゲーム数表示ダイアログ */
    /******************/
    void showDialogGamesPlayed() {
        // Counts cover only the game type that matches the current opponent and AI level settings.
        int gameTypeID = getGameTypeIDForStats();
        long[] ranks = stats.getRank(gameTypeID);
        long total = stats.getTotal(gameTypeID);

        LayoutInflater factory = LayoutInflater.from(this);
        final View dialogView = factory.inflate(R.layout.stats_games1, (ViewGroup) findViewById(R.id.layout_root));
        TextView game_first = (TextView) dialogView.findViewById(R.id.game_first);
        // In the rank array, index 1 is first place, 2 is second and 0 is a tie; the total comes
        // from a separate call and is not summed here.
        game_first.setText(String.valueOf(ranks[1]));
        TextView game_second = (TextView) dialogView.findViewById(R.id.game_second);
        game_second.setText(String.valueOf(ranks[2]));
        TextView game_tie = (TextView) dialogView.findViewById(R.id.game_tie);
        game_tie.setText(String.valueOf(ranks[0]));
        TextView game_total = (TextView) dialogView.findViewById(R.id.game_total);
        game_total.setText(String.valueOf(total));

        new AlertDialog.Builder(this)
            .setView(dialogView)
            .setTitle("")
            .setCancelable(false)
            .setPositiveButton(
                R.string.str_close,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {}
                }
            ).show();
    }

    /**********************/
    /* 勝率表示ダイアログ */
    /**********************/
    void showDialogGamesWon() {
        LayoutInflater factory = LayoutInflater.from(this);
        final View dialogView = factory.inflate(R.layout.stats_games2, (ViewGroup) findViewById(R.id.layout_root));

        // Collects the five type IDs so the total row can be computed across all of them with the
        // array overloads.
        int[] gameTypeIDs = new int[5];
        int gameTypeID;

        // Network
        gameTypeID = stats.getGameTypeID(GameSettings.OPPONENT_TCPIP, 0);
        setStatsGamesWon(dialogView, R.id.game_difficulty_network, gameTypeID);
        gameTypeIDs[0] = gameTypeID;

        // Computer Difficulty-1
        gameTypeID = stats.getGameTypeID(GameSettings.OPPONENT_AI, GameSettings.AI_LEVEL_1);
        setStatsGamesWon(dialogView, R.id.game_difficulty_1, gameTypeID);
        gameTypeIDs[1] = gameTypeID;

        // Computer Difficulty-2
        gameTypeID = stats.getGameTypeID(GameSettings.OPPONENT_AI, GameSettings.AI_LEVEL_2);
        setStatsGamesWon(dialogView, R.id.game_difficulty_2, gameTypeID);
        gameTypeIDs[2] = gameTypeID;

        // Computer Difficulty-3
        gameTypeID = stats.getGameTypeID(GameSettings.OPPONENT_AI, GameSettings.AI_LEVEL_3);
        setStatsGamesWon(dialogView, R.id.game_difficulty_3, gameTypeID);
        gameTypeIDs[3] = gameTypeID;

        // Computer Difficulty-Random
        gameTypeID = stats.getGameTypeID(GameSettings.OPPONENT_AI, GameSettings.AI_LEVEL_X);
        setStatsGamesWon(dialogView, R.id.game_difficulty_random, gameTypeID);
        gameTypeIDs[4] = gameTypeID;

        // Total
        long total_wins = stats.getWins(gameTypeIDs);
        long total = stats.getTotal(gameTypeIDs);
        int total_rate = stats.getWinsRate(gameTypeIDs);
        TextView game_total = (TextView) dialogView.findViewById(R.id.game_total);
        // Same "wins/total (rate%)" layout as each row above.
        game_total.setText(total_wins + "/" + total + " (" + total_rate + "%)");

        new AlertDialog.Builder(this)
            .setView(dialogView)
            .setTitle("")
            .setCancelable(false)
            .setPositiveButton(
                R.string.str_close,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {}
                }
            ).show();
    }

    /************************/
    /* Games Won の表示を設定 */
    /************************/
    void setStatsGamesWon(View dialogView, int id, int gameTypeID) {
        // One row, shown as wins/total (rate%), for example 3/4 (75%) when getWinsRate returns 75
        // for that type.
        long wins = stats.getWins(gameTypeID);
        long total = stats.getTotal(gameTypeID);
        int rate = stats.getWinsRate(gameTypeID);
        TextView text = (TextView) dialogView.findViewById(id);
        text.setText(wins + "/" + total + " (" + rate + "%)");
    }

    /**********************/
    /* 勝者の文字列を取得 */
    /**********************/
    String getWinnerString(boolean winner) {
        // Empty string for a non-winner, so a loser's line or field carries no marker.
        return (winner == true) ? getStringById(R.string.str_winner) : "";
    }

    /****************/
    /* Summary の設定 */
    /****************/
    void setSummary() {
        // Full refresh, run when the fragment attaches, on each resume and after every saved
        // change. It reloads stats, copies each value into its summary, mirrors key values onto
        // the parent screens and sets which dependent fields are enabled.
        stats.load();

        // General
        ListPreference lp_opponent = (ListPreference)getPreference("opponent");
        // getEntry gives the display label for the stored value, not the stored value string
        // itself.
        lp_opponent.setSummary(lp_opponent.getEntry());

        ListPreference lp_ai_level = (ListPreference)getPreference("ai_level");
        lp_ai_level.setSummary(lp_ai_level.getEntry());

        EditTextPreference et_player_name = (EditTextPreference)getPreference("player_name");
        et_player_name.setSummary(et_player_name.getText());

        EditTextPreference et_ai_name = (EditTextPreference)getPreference("ai_name");
        et_ai_name.setSummary(et_ai_name.getText());

        CheckBoxPreference cbp_showing_names = (CheckBoxPreference)getPreference("showing_names");
        // Each checkbox summary picks one of two text resources, depending on its state.
        if (cbp_showing_names.isChecked())
            cbp_showing_names.setSummary(getStringById(R.string.p_showing_names_show));
        else
            cbp_showing_names.setSummary(getStringById(R.string.p_showing_names_hide));

        EditTextPreference et_player_name_size = (EditTextPreference)getPreference("player_name_size");
        et_player_name_size.setSummary(et_player_name_size.getText());

        // Pre General
        PreferenceScreen ps_player_name = (PreferenceScreen)getPreference("pre_player_name");
        // The nested screen shows the player name as its own summary. Notifying its root adapter
        // redraws that screen's child list, so changed summaries appear while it is open.
        ps_player_name.setSummary(et_player_name.getText());
        ((BaseAdapter)ps_player_name.getRootAdapter()).notifyDataSetChanged();

        // Game
        CheckBoxPreference cbp_stand_pat = (CheckBoxPreference)getPreference("stand_pat");
        if (cbp_stand_pat.isChecked())
            cbp_stand_pat.setSummary(getStringById(R.string.p_stand_pat_enable));
        else
            cbp_stand_pat.setSummary(getStringById(R.string.p_stand_pat_disable));

        CheckBoxPreference cbp_younger_expose = (CheckBoxPreference)getPreference("younger_expose");
        if (cbp_younger_expose.isChecked())
            cbp_younger_expose.setSummary(getStringById(R.string.p_younger_expose_enable));
        else
            cbp_younger_expose.setSummary(getStringById(R.string.p_younger_expose_disable));

        CheckBoxPreference cbp_elder_peep = (CheckBoxPreference)getPreference("elder_peep");
        if (cbp_elder_peep.isChecked())
            cbp_elder_peep.setSummary(getStringById(R.string.p_elder_peep_enable));
        else
            cbp_elder_peep.setSummary(getStringById(R.string.p_elder_peep_disable));

        CheckBoxPreference cbp_reveal_suits = (CheckBoxPreference)getPreference("reveal_suits");
        if (cbp_reveal_suits.isChecked())
            cbp_reveal_suits.setSummary(getStringById(R.string.p_reveal_suits_enable));
        else
            cbp_reveal_suits.setSummary(getStringById(R.string.p_reveal_suits_disable));

        CheckBoxPreference cbp_rubicon = (CheckBoxPreference)getPreference("rubicon");
        if (cbp_rubicon.isChecked())
            cbp_rubicon.setSummary(getStringById(R.string.p_rubicon_enable));
        else
            cbp_rubicon.setSummary(getStringById(R.string.p_rubicon_disable));

        ListPreference lp_carte_rouge = (ListPreference)getPreference("carte_rouge");
        lp_carte_rouge.setSummary(lp_carte_rouge.getEntry());

        CheckBoxPreference cbp_show_score = (CheckBoxPreference)getPreference("show_score");
        if (cbp_show_score.isChecked())
            cbp_show_score.setSummary(getStringById(R.string.p_show_score_enable));
        else
            cbp_show_score.setSummary(getStringById(R.string.p_show_score_disable));

        CheckBoxPreference cbp_auto_meld = (CheckBoxPreference)getPreference("auto_meld");
        if (cbp_auto_meld.isChecked())
            cbp_auto_meld.setSummary(getStringById(R.string.p_auto_meld_enable));
        else
            cbp_auto_meld.setSummary(getStringById(R.string.p_auto_meld_disable));

        CheckBoxPreference cbp_face_down = (CheckBoxPreference)getPreference("face_down");
        if (cbp_face_down.isChecked())
            cbp_face_down.setSummary(getStringById(R.string.p_face_down_enable));
        else
            cbp_face_down.setSummary(getStringById(R.string.p_face_down_disable));

        ListPreference lp_auto_sort = (ListPreference)getPreference("auto_sort");
        lp_auto_sort.setSummary(lp_auto_sort.getEntry());

        // Animation
        ListPreference lp_animation = (ListPreference)getPreference("animation");
        lp_animation.setSummary(lp_animation.getEntry());

        EditTextPreference et_animation_rate = (EditTextPreference)getPreference("animation_rate");
        // The rate is shown as a percent; the three timing fields use the msec suffix resource.
        et_animation_rate.setSummary( et_animation_rate.getText() + "%");

        EditTextPreference et_animation_cut = (EditTextPreference)getPreference("animation_cut");
        et_animation_cut.setSummary( et_animation_cut.getText() + getStringById(R.string.str_summary_msec));

        EditTextPreference et_animation_message = (EditTextPreference)getPreference("animation_message");
        et_animation_message.setSummary( et_animation_message.getText() + getStringById(R.string.str_summary_msec));

        EditTextPreference et_animation_trick = (EditTextPreference)getPreference("animation_trick");
        et_animation_trick.setSummary( et_animation_trick.getText() + getStringById(R.string.str_summary_msec));

        EditTextPreference et_frame_rate = (EditTextPreference)getPreference("frame_rate");
        et_frame_rate.setSummary(et_frame_rate.getText() + getStringById(R.string.str_summary_fps));

        // Called with the stored value, so inside setAnimation the chosen and stored values match.
        // No preset rate is written, only the rate field's enabled state is set, which avoids
        // another save and another run of this refresh.
        setAnimation(lp_animation.getValue());

        // Pre animation
        PreferenceScreen ps_animation = (PreferenceScreen)getPreference("pre_animation");
        ps_animation.setSummary(lp_animation.getEntry());
        ((BaseAdapter)ps_animation.getRootAdapter()).notifyDataSetChanged();

        // Button
        ListPreference lp_button_position = (ListPreference)getPreference("button_position");
        lp_button_position.setSummary(lp_button_position.getEntry());

        ListPreference lp_button_size = (ListPreference)getPreference("button_size");
        lp_button_size.setSummary(lp_button_size.getEntry());

        ListPreference lp_button_image = (ListPreference)getPreference("button_image");
        lp_button_image.setSummary(lp_button_image.getEntry());

        // Size and image are only editable while buttons are enabled, based on the saved position.
        setButton(lp_button_position.getValue());

        // Pre button
        PreferenceScreen ps_button = (PreferenceScreen)getPreference("pre_button");
        // Combined label: position alone, or position and size.
        ps_button.setSummary( getSummaryButton(lp_button_position, lp_button_size) );
        ((BaseAdapter)ps_button.getRootAdapter()).notifyDataSetChanged();

        // Confirm
        CheckBoxPreference cbp_confirm = (CheckBoxPreference)getPreference("confirm");
        if (cbp_confirm.isChecked())
            cbp_confirm.setSummary(getStringById(R.string.p_confirm_enable));
        else
            cbp_confirm.setSummary(getStringById(R.string.p_confirm_disable));

        // Control
        ListPreference lp_control = (ListPreference)getPreference("control");
        lp_control.setSummary(lp_control.getEntry());

        // Background
        ListPreference lp_background = (ListPreference)getPreference("background");
        lp_background.setSummary(lp_background.getEntry());

        EditTextPreference et_bg_color_red = (EditTextPreference)getPreference("bg_color_red");
        et_bg_color_red.setSummary(et_bg_color_red.getText());

        EditTextPreference et_bg_color_green = (EditTextPreference)getPreference("bg_color_green");
        et_bg_color_green.setSummary(et_bg_color_green.getText());

        EditTextPreference et_bg_color_blue = (EditTextPreference)getPreference("bg_color_blue");
        et_bg_color_blue.setSummary(et_bg_color_blue.getText());

        // Pre Background
        PreferenceScreen ps_background = (PreferenceScreen)getPreference("pre_background");
        ps_background.setSummary(lp_background.getEntry());
        ((BaseAdapter)ps_background.getRootAdapter()).notifyDataSetChanged();

        // As with the animation, passing the stored value makes setBackgroundColor only set
        // enabled states, so no colors are rewritten during a refresh.
        setBackgroundColor(lp_background.getValue());

        // Graphics
        PreferenceScreen ps_graphics = (PreferenceScreen)getPreference("pre_graphics");
        // The graphics screen also uses the background label as its summary.
        ps_graphics.setSummary(lp_background.getEntry());
        ((BaseAdapter)ps_graphics.getRootAdapter()).notifyDataSetChanged();

        ListPreference lp_card_back = (ListPreference)getPreference("card_back");
        lp_card_back.setSummary(lp_card_back.getEntry());

        ListPreference lp_card_face = (ListPreference)getPreference("card_face");
        lp_card_face.setSummary(lp_card_face.getEntry());

        ListPreference lp_score_image = (ListPreference)getPreference("score_image");
        lp_score_image.setSummary(lp_score_image.getEntry());

        ListPreference lp_graphics_quality = (ListPreference)getPreference("graphics_quality");
        lp_graphics_quality.setSummary(lp_graphics_quality.getEntry());

        // General
        CheckBoxPreference cbp_save = (CheckBoxPreference)getPreference("save");
        if (cbp_save.isChecked())
            cbp_save.setSummary(getStringById(R.string.p_save_enable));
        else
            cbp_save.setSummary(getStringById(R.string.p_save_disable));

        ListPreference lp_screen_orientation = (ListPreference)getPreference("screen_orientation");
        lp_screen_orientation.setSummary(lp_screen_orientation.getEntry());

        ListPreference lp_screen_size = (ListPreference)getPreference("screen_size");
        lp_screen_size.setSummary(lp_screen_size.getEntry());

        // Sound
        CheckBoxPreference cbp_sound = (CheckBoxPreference)getPreference("sound");
        if (cbp_sound.isChecked())
            cbp_sound.setSummary(getStringById(R.string.p_sound_enable));
        else
            cbp_sound.setSummary(getStringById(R.string.p_sound_disable));

        EditTextPreference et_sound_volume = (EditTextPreference)getPreference("sound_volume");
        et_sound_volume.setSummary(et_sound_volume.getText() + "%");

        PreferenceScreen ps_sound = (PreferenceScreen)getPreference("pre_sound");
        if (cbp_sound.isChecked())
            ps_sound.setSummary(getStringById(R.string.p_sound_enable));
        else
            ps_sound.setSummary(getStringById(R.string.p_sound_disable));
        ((BaseAdapter)ps_sound.getRootAdapter()).notifyDataSetChanged();

        // The volume field is editable only while sound is switched on.
        setSound(cbp_sound.isChecked());

        // Display
        CheckBoxPreference cbp_title_bar = (CheckBoxPreference)getPreference("title_bar");
        if (cbp_title_bar.isChecked())
            cbp_title_bar.setSummary(getStringById(R.string.p_title_bar_enable));
        else
            cbp_title_bar.setSummary(getStringById(R.string.p_title_bar_disable));

        ListPreference lp_theme = (ListPreference)getPreference("theme");
        lp_theme.setSummary(lp_theme.getEntry());

        // Pre display
        PreferenceScreen ps_display = (PreferenceScreen)getPreference("pre_display");
        ps_display.setSummary(lp_theme.getEntry());
        ((BaseAdapter)ps_display.getRootAdapter()).notifyDataSetChanged();

        CheckBoxPreference cbp_full_screen = (CheckBoxPreference)getPreference("full_screen");
        if (cbp_full_screen.isChecked())
            cbp_full_screen.setSummary(getStringById(R.string.p_full_screen_enable));
        else
            cbp_full_screen.setSummary(getStringById(R.string.p_full_screen_disable));

        ListPreference lp_zoom = (ListPreference)getPreference("zoom");
        lp_zoom.setSummary(lp_zoom.getEntry());

        EditTextPreference et_zoom_width = (EditTextPreference)getPreference("zoom_width");
        et_zoom_width.setSummary(et_zoom_width.getText() + "%");

        EditTextPreference et_zoom_height = (EditTextPreference)getPreference("zoom_height");
        et_zoom_height.setSummary(et_zoom_height.getText() + "%");

        CheckBoxPreference cbp_zoom_stretch = (CheckBoxPreference)getPreference("zoom_stretch");
        if (cbp_zoom_stretch.isChecked())
            cbp_zoom_stretch.setSummary(getStringById(R.string.p_zoom_stretch_enable));
        else
            cbp_zoom_stretch.setSummary(getStringById(R.string.p_zoom_stretch_disable));

        // Pre zoom
        PreferenceScreen ps_zoom = (PreferenceScreen)getPreference("pre_zoom");
        ps_zoom.setSummary(lp_zoom.getEntry());
        ((BaseAdapter)ps_zoom.getRootAdapter()).notifyDataSetChanged();

        // Zoom width, height and stretch are enabled or locked based on the saved zoom mode.
        setZoom(lp_zoom.getValue());

        // Communicate
        CheckBoxPreference cbp_turning_on = (CheckBoxPreference)getPreference("turning_on");
        if (cbp_turning_on.isChecked())
            cbp_turning_on.setSummary(getStringById(R.string.p_turning_on_enable));
        else
            cbp_turning_on.setSummary(getStringById(R.string.p_turning_on_disable));

        ListPreference lp_discoverable = (ListPreference)getPreference("discoverable");
        lp_discoverable.setSummary(lp_discoverable.getEntry());

        EditTextPreference et_port = (EditTextPreference)getPreference("port");
        et_port.setSummary(et_port.getText());

        EditTextPreference et_online_name = (EditTextPreference)getPreference("online_name");
        et_online_name.setSummary(et_online_name.getText());

        // System
        ListPreference lp_language = (ListPreference)getPreference("language");
        lp_language.setSummary(lp_language.getEntry());

        // The log screen shows the date of the most recent log, or nothing when there are no logs.
        String ps_log_summary = getLogTextString();
        PreferenceScreen ps_log = (PreferenceScreen)getPreference("log");
        ps_log.setSummary(ps_log_summary);

        EditTextPreference et_log_size = (EditTextPreference)getPreference("log_size");
        et_log_size.setSummary(et_log_size.getText());

        // Stats
        int gameTypeID = getGameTypeIDForStats();
        // Played and won counts are for the current opponent and level; the won summary adds the
        // rate, e.g. "12 (40%)".
        String game_played = String.valueOf(stats.getTotal(gameTypeID));
        String game_won = String.valueOf(stats.getWins(gameTypeID));
        PreferenceScreen ps_games_played = (PreferenceScreen)getPreference("games_played");
        ps_games_played.setSummary(game_played);
        PreferenceScreen ps_games_won = (PreferenceScreen)getPreference("games_won");
        ps_games_won.setSummary(game_won + " (" + stats.getWinsRate(gameTypeID) + "%)");

        // Redraw this listview.
        ListView lv = getListView(); lv.invalidateViews();
    }

    /************************/
    /* ボタンのサマリーを取得 */
    /************************/
    String getSummaryButton(ListPreference lpPosition, ListPreference lpSize) {
        // With buttons disabled, only the position label is returned because size does not apply;
        // otherwise the result is the position label, the delimiter resource and the size label
        // joined together.
        if (Integer.parseInt(lpPosition.getValue()) == GameSettings.BUTTON_POSITION_DISABLE)
            return (String)lpPosition.getEntry();

        String delimiter = getStringById(R.string.str_summary_delimiter);
        return (String)lpPosition.getEntry() + delimiter + (String)lpSize.getEntry();
    }

    /**************************/
    /* 統計データを取得するための key を取得 */
    /**************************/
    int getGameTypeIDForStats() {
        // Both values are read from shared preferences with resource defaults, so they reflect
        // what is saved even before the preference views exist.
        int opponent = getIntegerPreference("opponent", R.string.pd_opponent); // (computer or network)
        int level = getIntegerPreference("ai_level", R.string.pd_ai_level);

        return stats.getGameTypeID(opponent, level);
    }

    /********************/
    /* Animation を設定 */
    /********************/
    boolean setAnimation(String item) {
        // item is the newly chosen value; itn is the value still stored, because the change
        // listener runs before the save.
        int it = Integer.parseInt(item);
        EditTextPreference et_rate = (EditTextPreference)getPreference("animation_rate");
        EditTextPreference et_message = (EditTextPreference)getPreference("animation_message");
        EditTextPreference et_trick = (EditTextPreference)getPreference("animation_trick");

        int itn = Integer.parseInt(((ListPreference)getPreference("animation")).getValue());
        // Presets are written only on a real change. For example, switching from MEDIUM to FAST
        // writes 50 and switching to DISABLE writes 0, while choosing CUSTOM keeps whatever rate
        // was there.
        if (it != itn) {
            if (item.equals(String.valueOf(GameSettings.ANIMATION_VERY_SLOW)))
                et_rate.setText(String.valueOf(150));
            else if (item.equals(String.valueOf(GameSettings.ANIMATION_SLOW)))
                et_rate.setText(String.valueOf(125));
            else if (item.equals(String.valueOf(GameSettings.ANIMATION_MEDIUM)))
                et_rate.setText(String.valueOf(100));
            else if (item.equals(String.valueOf(GameSettings.ANIMATION_FAST)))
                et_rate.setText(String.valueOf(50));
            else if (item.equals(String.valueOf(GameSettings.ANIMATION_VERY_FAST)))
                et_rate.setText(String.valueOf(25));
            else if (item.equals(String.valueOf(GameSettings.ANIMATION_DISABLE)))
                et_rate.setText(String.valueOf(0));
            else if (item.equals(String.valueOf(GameSettings.ANIMATION_CUSTOM)))
                ; // manually
        }

        // Only the custom choice leaves the rate editable; every preset locks it.
        if (item.equals(String.valueOf(GameSettings.ANIMATION_CUSTOM)))
            et_rate.setEnabled(true);
        else
            et_rate.setEnabled(false);

        // Always true, so any list choice is saved.
        return true;
    }

    /****************/
    /* 背景色の変更 */
    /****************/
    boolean setBackgroundColor(String item) {
        // Three cases, tested in this order: values from BACKGROUND_IMAGE1 upward lock the color
        // fields, CUSTOM unlocks them, and any other value is a preset color.
        int it = Integer.parseInt(item);
        EditTextPreference et_red = (EditTextPreference)getPreference("bg_color_red");
        EditTextPreference et_green = (EditTextPreference)getPreference("bg_color_green");
        EditTextPreference et_blue = (EditTextPreference)getPreference("bg_color_blue");

        if (it >= GameSettings.BACKGROUND_IMAGE1) {
            et_red.setEnabled(false);
            et_green.setEnabled(false);
            et_blue.setEnabled(false);
        } else if (it == GameSettings.BACKGROUND_CUSTOM) {
            // 手動で色を指定
            et_red.setEnabled(true);
            et_green.setEnabled(true);
            et_blue.setEnabled(true);
        } else {
            // As in setAnimation, the preset components are written only when the chosen value
            // differs from the stored one, so a refresh with the stored value leaves the colors
            // alone.
            int itn = Integer.parseInt(((ListPreference)getPreference("background")).getValue());
            if (it != itn) {
                // BackgroundColor supplies the red, green and blue components for the chosen
                // index; each setText saves that component.
                int r = BackgroundColor.getRed(it);
                int g = BackgroundColor.getGreen(it);
                int b = BackgroundColor.getBlue(it);
                et_red.setText(String.valueOf(r));
                et_green.setText(String.valueOf(g));
                et_blue.setText(String.valueOf(b));
            }

            et_red.setEnabled(false);
            et_green.setEnabled(false);
            et_blue.setEnabled(false);
        }

        // Always true, so any background choice is saved.
        return true;
    }

    /********************/
    /* ボタンを有効化・無効化 */
    /********************/
    boolean setButton(String item) {
        // Reached from setSummary with the saved value, so the enabled state follows a position
        // change once it is saved and the refresh runs.
        ListPreference lp_button_size = (ListPreference)getPreference("button_size");
        ListPreference lp_button_image = (ListPreference)getPreference("button_image");
        if (item.equals(String.valueOf(GameSettings.BUTTON_POSITION_DISABLE))) {
            lp_button_size.setEnabled(false);
            lp_button_image.setEnabled(false);
        } else {
            lp_button_size.setEnabled(true);
            lp_button_image.setEnabled(true);
        }

        return true;
    }

    /****************/
    /* 音声のボリューム */
    /****************/
    boolean setSound(boolean sound) {
        // Also reached only from setSummary, so the volume field follows the checkbox after each
        // save.
        EditTextPreference et_sound_volume = (EditTextPreference)getPreference("sound_volume");
        if (sound)
            et_sound_volume.setEnabled(true);
        else
            et_sound_volume.setEnabled(false);

        return true;
    }

    /************/
    /* ズーム倍率 */
    /************/
    boolean setZoom(String item) {
        EditTextPreference et_zoom_width = (EditTextPreference)getPreference("zoom_width");
        EditTextPreference et_zoom_height = (EditTextPreference)getPreference("zoom_height");
        CheckBoxPreference cbp_zoom_stretch = (CheckBoxPreference)getPreference("zoom_stretch");
        // The disable and both stretch modes lock the custom width, height and stretch fields, and
        // CUSTOM unlocks them; any other value leaves their enabled state unchanged.
        if ((item.equals(String.valueOf(GameSettings.ZOOM_DISABLE))) ||
            (item.equals(String.valueOf(GameSettings.ZOOM_STRETCH1))) ||
            (item.equals(String.valueOf(GameSettings.ZOOM_STRETCH2)))) {
            et_zoom_width.setEnabled(false);
            et_zoom_height.setEnabled(false);
            cbp_zoom_stretch.setEnabled(false);
        } else if (item.equals(String.valueOf(GameSettings.ZOOM_CUSTOM))) {
            et_zoom_width.setEnabled(true);
            et_zoom_height.setEnabled(true);
            cbp_zoom_stretch.setEnabled(true);
        }

        return true;
    }

    /**************/
    /* Value check */
    /**************/
    boolean changeValue(Preference preference, Object newValue, boolean isNum, boolean zeroError) {
        // Shared validator: blank or all-space text is rejected, and with isNum false any other
        // text passes.
        String value = newValue.toString();
        if ((value == null) || (value.trim().equals(""))) return false;

        try {
            // Numeric checks: a multi-digit value with a leading zero such as "07" fails, as does
            // anything Integer.parseInt rejects or a negative result.
            if (isNum) {
                // Number only
                if ((value.length() >= 2) && (value.startsWith("0"))) return false;
                // Non-digit text or a number outside int range throws here and ends in the catch
                // below.
                int num = Integer.parseInt(value);
                if (num < 0) return false;

                // Zero is allowed only when zeroError is set
                if ((zeroError == false) && (num == 0)) return false;
            }
        } catch (NumberFormatException e) {
            return false; // return false if error.
        }

        return true;
    }

    /***************/
    /* 値の範囲チェック */
    /***************/
    boolean changeValueRange(Preference preference, Object newValue, int minId, int maxId) {
        // Uses the same text rules as the numeric branch of changeValue, then an inclusive range
        // check: the value passes when min <= value <= max, with both bounds parsed from string
        // resources on every call.
        String value = newValue.toString();
        if ((value == null) || (value.trim().equals(""))) return false;

        // Number only
        if ((value.length() >= 2) && (value.startsWith("0"))) return false;
        int num;
        try {
            // A negative number such as "-5" parses and is then judged by the minimum check alone.
            num = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return false; // return false if error.
        }
        // A value equal to either bound passes; one below the minimum or above the maximum is
        // rejected.
        if (Integer.parseInt(getStringById(minId)) > num) return false;
        if (Integer.parseInt(getStringById(maxId)) < num) return false;

        return true;
    }

    /*******************/
    /* 設定を初期化する処理 */
    /*******************/
    void resetSettings() {
        ((ListPreference)getPreference("opponent")).setValue(getStringById(R.string.pd_opponent));
        ((ListPreference)getPreference("ai_level")).setValue(getStringById(R.string.pd_ai_level));
        // Defaults go in through the preference setters, which store them without calling the
        // change validators. The defaults are therefore taken as they are, and dependent values
        // such as the animation rate are reset explicitly rather than worked out from the
        // animation choice.
        EditTextPreference plname = (EditTextPreference)getPreference("player_name");
        plname.setText(getStringById(R.string.pd_player_name));
        EditTextPreference ainame = (EditTextPreference)getPreference("ai_name");
        ainame.setText(getStringById(R.string.pd_ai_name));
        ((CheckBoxPreference)getPreference("showing_names")).setChecked(getBooleanById(R.string.pd_showing_names));
        ((EditTextPreference)getPreference("player_name_size")).setText(getStringById(R.string.pd_player_name_size));
        ((CheckBoxPreference)getPreference("stand_pat")).setChecked(getBooleanById(R.string.pd_stand_pat));
        ((CheckBoxPreference)getPreference("younger_expose")).setChecked(getBooleanById(R.string.pd_younger_expose));
        ((CheckBoxPreference)getPreference("elder_peep")).setChecked(getBooleanById(R.string.pd_elder_peep));
        ((CheckBoxPreference)getPreference("reveal_suits")).setChecked(getBooleanById(R.string.pd_reveal_suits));
        ((CheckBoxPreference)getPreference("rubicon")).setChecked(getBooleanById(R.string.pd_rubicon));
        ((ListPreference)getPreference("carte_rouge")).setValue(getStringById(R.string.pd_carte_rouge));
        ((CheckBoxPreference)getPreference("show_score")).setChecked(getBooleanById(R.string.pd_show_score));
        ((CheckBoxPreference)getPreference("auto_meld")).setChecked(getBooleanById(R.string.pd_auto_meld));
        ((CheckBoxPreference)getPreference("face_down")).setChecked(getBooleanById(R.string.pd_face_down));
        ((ListPreference)getPreference("auto_sort")).setValue(getStringById(R.string.pd_auto_sort));
        ((ListPreference)getPreference("animation")).setValue(getStringById(R.string.pd_animation));
        ((EditTextPreference)getPreference("animation_rate")).setText(getStringById(R.string.pd_animation_rate));
        ((EditTextPreference)getPreference("animation_cut")).setText(getStringById(R.string.pd_animation_cut));
        ((EditTextPreference)getPreference("animation_message")).setText(getStringById(R.string.pd_animation_message));
        ((EditTextPreference)getPreference("animation_trick")).setText(getStringById(R.string.pd_animation_trick));
        ((EditTextPreference)getPreference("frame_rate")).setText(getStringById(R.string.pd_frame_rate));
        ((ListPreference)getPreference("button_position")).setValue(getStringById(R.string.pd_button_position));
        ((ListPreference)getPreference("button_size")).setValue(getStringById(R.string.pd_button_size));
        ((ListPreference)getPreference("button_image")).setValue(getStringById(R.string.pd_button_image));
        ((CheckBoxPreference)getPreference("confirm")).setChecked(getBooleanById(R.string.pd_confirm));
        ((ListPreference)getPreference("control")).setValue(getStringById(R.string.pd_control));
        ((ListPreference)getPreference("background")).setValue(getStringById(R.string.pd_background));
        ((EditTextPreference)getPreference("bg_color_red")).setText(getStringById(R.string.pd_bg_color_red));
        ((EditTextPreference)getPreference("bg_color_green")).setText(getStringById(R.string.pd_bg_color_green));
        ((EditTextPreference)getPreference("bg_color_blue")).setText(getStringById(R.string.pd_bg_color_blue));
        ((ListPreference)getPreference("card_back")).setValue(getStringById(R.string.pd_card_back));
        ((ListPreference)getPreference("card_face")).setValue(getStringById(R.string.pd_card_face));
        ((ListPreference)getPreference("score_image")).setValue(getStringById(R.string.pd_score_image));
        ((ListPreference)getPreference("graphics_quality")).setValue(getStringById(R.string.pd_graphics_quality));
        ((CheckBoxPreference)getPreference("save")).setChecked(getBooleanById(R.string.pd_save));
        ((ListPreference)getPreference("screen_orientation")).setValue(getStringById(R.string.pd_screen_orientation));
        ((ListPreference)getPreference("screen_size")).setValue(getStringById(R.string.pd_screen_size));
        ((CheckBoxPreference)getPreference("sound")).setChecked(getBooleanById(R.string.pd_sound));
        ((EditTextPreference)getPreference("sound_volume")).setText(getStringById(R.string.pd_sound_volume));
        ((CheckBoxPreference)getPreference("title_bar")).setChecked(getBooleanById(R.string.pd_title_bar));
        ((ListPreference)getPreference("theme")).setValue(getStringById(R.string.pd_theme));
        ((CheckBoxPreference)getPreference("full_screen")).setChecked(getBooleanById(R.string.pd_full_screen));
        ((ListPreference)getPreference("zoom")).setValue(getStringById(R.string.pd_zoom));
        ((EditTextPreference)getPreference("zoom_width")).setText(getStringById(R.string.pd_zoom_width));
        ((EditTextPreference)getPreference("zoom_height")).setText(getStringById(R.string.pd_zoom_height));
        ((CheckBoxPreference)getPreference("zoom_stretch")).setChecked(getBooleanById(R.string.pd_zoom_stretch));
        ((CheckBoxPreference)getPreference("turning_on")).setChecked(getBooleanById(R.string.pd_turning_on));
        ((ListPreference)getPreference("discoverable")).setValue(getStringById(R.string.pd_discoverable));
        ((EditTextPreference)getPreference("port")).setText(getStringById(R.string.pd_port));
        ((EditTextPreference)getPreference("online_name")).setText(getStringById(R.string.pd_online_name));
        ((EditTextPreference)getPreference("log_size")).setText(getStringById(R.string.pd_log_size));
    }

    /****************/
    /* int 値を取得 */
    /****************/
    int getIntegerPreference(String key, int defId) {
        // Stored list values are strings, so they are parsed here; the default comes from the
        // given string resource.
        String defaultValue = getResources().getString(defId);
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString(key, defaultValue));
    }

    /************************/
    /* 各種 Preference を取得 */
    /************************/
    Preference getPreference(String key) {
        // Looks the fragment up on every call; this works only once the fragment has attached, so
        // callers run from its onActivityCreated or later.
        MyPreferenceFragment fragment = (MyPreferenceFragment)getFragmentManager().findFragmentById(android.R.id.content);
        return fragment.findPreference(key);
    }

    /*********/
    /* 文字列 */
    /*********/
    String getStringById(int id) {
        return getResources().getString(id);
    }

    /**********/
    /* boolean */
    /**********/
    boolean getBooleanById(int id) {
        // parseBoolean gives true only for "true" in any letter case; any other resource text
        // becomes false.
        return Boolean.parseBoolean(getResources().getString(id));
    }

    /**
     * The preference hierarchy belongs to the fragment, whose own override sends clicks to
     * setPreferenceClickEvent; this activity-level override returns true without acting.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        return true;
    }

    /**
     * Left empty; summary refreshes on change are driven by the fragment's listener.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    /************************************/
    /* PreferenceFragment 内で処理を行う場合 */
    /************************************/
    public static class MyPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Back-reference set through setPreferences before the fragment is committed; every event
         * the fragment receives is forwarded through it.
         */
        Preferences pref;

        public void setPreferences(Preferences p) { pref = p; }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The fragment instance is kept across configuration changes instead of being rebuilt.
            setRetainInstance(true);
            // Creates the preference objects that getPreference later finds by key.
            addPreferencesFromResource(R.xml.preferences);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // An instance that never received setPreferences skips the wiring.
            if (pref == null) return;

            // Validators first, then summaries; both need the preferences inflated in onCreate.
            pref.setEventListener();
            pref.setSummary();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Any saved key, whatever it is, triggers the full refresh.
            pref.setSummary();
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            return pref.setPreferenceClickEvent(preference);
        }

        /********************************/
        /* Activity 開始時の実行メソッド */
        /********************************/
        @Override
        public void onResume() {
            super.onResume();

            // Preference の変更リスナを登録
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
            // The listener is registered only while resumed, so this refresh picks up anything
            // saved while the screen was paused.
            pref.setSummary();
        }

        /********************************/
        /* Activity 終了時の実行メソッド */
        /********************************/
        @Override
        public void onPause() {
            // Unregisters the listener registered in onResume, so changes are not handled while
            // paused.
            super.onPause();

            // リスナを解除
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSaveInstanceState(Bundle savedInstanceState) {
            super.onSaveInstanceState(savedInstanceState);
        }
    }
}
