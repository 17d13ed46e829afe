/*
 * Stores the game's records as private app files: a suspend file for the current game, data files
 * for finished games, and an index file listing one header per kept game. The current GameLogData
 * is held in data. GameLogData writes it out and reads it back as key=value lines. For replay, a
 * caller loads a record and then walks it with dataIndex, using getLogKey or getLogValue to peek
 * and popLogValue to consume. At the end of a game, addGameLogData adds a header to the index and
 * trims the index to the newest saveLogNum games. It then writes the data file and removes every
 * data file that the index no longer names.
 */
package com.game.good.piquet;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/* データ処理 */
public class GameLog {
	/**
	 * The index and suspend file names do not start with LOG_FILE_DATA, so deleteLogFile never
	 * removes them; it only touches per-game data files.
	 */
	static final String LOG_FILE_PREFIX = "log_piquet_"; // ログファイルの接頭辞
	static final String LOG_FILE_DATA = LOG_FILE_PREFIX + "data_"; // ゲームログデータファイルの接頭辞
	static final String LOG_FILE_INDEX = LOG_FILE_PREFIX + "index"; // ゲームログインデックスファイル名
	static final String LOG_FILE_SAVE = LOG_FILE_PREFIX + "save"; // 中断ファイル名
	/**
	 * Upper bound on the numeric suffix that getNextFileName tries after the timestamp part of a
	 * data file name.
	 */
	static final int MAX_NUMBER = 100000000; // ファイル名に付ける連番の上限
	Context context;
	GameLogData data; // ゲームログデータ
	/**
	 * Replay cursor into data's entry list; it must stay below getDataSize or ArrayList.get throws
	 * IndexOutOfBoundsException.
	 */
	int dataIndex; // 再生する時の現在のデータ位置
	public GameLog(Context context) {
		this.context = context;
		this.data = new GameLogData();
		this.dataIndex = 0;
	}
	/* 設定でデータを初期化する */
	public void initData(GameSettings gameSettings) {
		// A new record has logSize 0, so addData records nothing until setGameSettings copies a
		// nonzero log size; anything recorded earlier is discarded here.
		this.data = new GameLogData();
		this.data.setGameSettings(gameSettings);
	}
	/* 再生中のデータ位置のゲッター */
	public int getDataIndex() {
		return dataIndex;
	}
	/* 再生中のデータ位置のセッター */
	public void setDataIndex(int dataIndex) {
		this.dataIndex = dataIndex;
	}
	/* 再生中データ位置を0に戻す */
	public void resetDataIndex() {
		this.dataIndex = 0;
	}
	/* データ数のゲッター */
	public int getDataSize() {
		return this.data.getDataList().size();
	}
	/* 記号のゲッター */
	public String getLogKey() {
		return this.data.getKey(this.dataIndex);
	}
	/* 値のゲッター */
	public Object getLogValue() {
		return this.data.getValue(this.dataIndex);
	}
	/* 値のゲッター(カウントアップあり) */
	public Object popLogValue() {
		Object o = this.data.getValue(this.dataIndex);
		// The value is read before the cursor moves, so repeated calls return consecutive entries.
		this.dataIndex++;
		return o;
	}
	/* 中断ファイルからロードする */
	public void loadData() {
		// When the suspend file is missing or cannot be read, getGameLogData returns null and data
		// becomes null.
		this.data = this.getGameLogData(LOG_FILE_SAVE);
	}
	/* 指定のファイル名からロードする */
	public void loadDataByFileName(String fileName) {
		this.data = this.getGameLogData(fileName);
	}
	/* ファイルからゲームログデータを取得する */
	public GameLogData getGameLogData(String fileName) {
		// 戻り値
		GameLogData gameLogData = null;
		// バッファ
		BufferedReader br = null;
		try {
			// ファイルの存在チェック
			if (this.existFile(fileName) == false) {
				// An absent file gives null rather than an empty record.
				return gameLogData;
			}
			// データを生成する
			gameLogData = new GameLogData();
			// BufferedReaderから読み込み
			br = new BufferedReader(new InputStreamReader(context.openFileInput(fileName)));
			// 読み込めた分だけ処理する
			String line;
			while ((line = br.readLine()) != null) {
				// Each line is dispatched by its key: header keys set fields, and action entries
				// are appended to the record's list in file order.
				gameLogData.setDataString(line);
			}
			// 閉じる
			br.close();
		} catch(FileNotFoundException e) {
			// 戻り値を空のデータにする
			gameLogData = null;
		} catch(IOException e) {
			// 戻り値を空のデータにする
			gameLogData = null;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					// 閉じる時の例外は無視する
				}
			}
		}
		// 戻り値を返す
		return gameLogData;
	}
	/* ゲームログデータを中断ファイルにセーブする */
	public boolean saveData() {
		return this.saveData(LOG_FILE_SAVE, this.data);
	}
	/* ファイルへ保存する */
	boolean saveData(String fileName, GameLogData gameLogData) {
		// 戻り値
		boolean result = true;
		// バッファ
		PrintWriter pw1 = null;
		try {
			// 既存のファイルは一旦消す
			if (this.existFile(fileName) == true) {
				this.deleteFile(fileName);
			}
			// PrintWriterから出力
			pw1 = new PrintWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE));
			// 基本情報を出力する
			String[] key_list = gameLogData.getKeyList();
			// Layout is every header line in getKeyList order, then each action entry exactly as
			// stored; getGameLogData reads this same layout back.
			for (int i = 0; i < key_list.length; i++) {
				pw1.println(gameLogData.getDataString(key_list[i]));
			}
			// ログデータを出力する
			int data_size = gameLogData.getDataList().size();
			for (int i = 0; i < data_size; i++) {
				pw1.println(gameLogData.getData(i));
			}
			pw1.flush();
			pw1.close();
		} catch(IOException e) {
			// PrintWriter reports write errors through checkError rather than exceptions, so this
			// branch is reached only when opening the file fails.
			result = false;
		} finally {
			if (pw1 != null) {
				pw1.close();
			}
		}
		// 戻り値を返す
		return result;
	}
	/* ログデータをファイルに保存し、インデックスを更新する */
	public void addGameLogData(int saveLogNum) {
		// インデックスを更新する
		GameLogHeader gameLogHeader = this.addGameLogIndex(this.data, saveLogNum); // インデックス更新
		// 無効な場合
		if (gameLogHeader == null) {
			// Null means the index could not be written; then no data file is saved and no files
			// are deleted.
			return;
		}
		// ファイル保存する
		if (saveLogNum > 0) {
			// With saveLogNum 0 or less the trimmed index holds no entries, so the data file is
			// not written at all.
			this.saveData(gameLogHeader.fileName, this.data);
		}
		// ファイルを削除する
		this.deleteLogFile();
	}
	/* ゲームログインデックスを追加する */
	GameLogHeader addGameLogIndex(GameLogData gameLogData, int saveLogNum) {
		// 戻り値
		GameLogHeader gameLogHeader = null;
		// このゲームデータの再生インデックスに追加するデータを作成する
		gameLogHeader = this.getNextGameLogHeader(gameLogData);
		// インデックスデータ(リスト)
		ArrayList<GameLogHeader> gameLogHeaderList = this.getGameLogHeaderList(); // 最新インデックスリスト作成
		gameLogHeaderList.add(gameLogHeader);
		// Keeps the newest saveLogNum headers, counting the one just added. Example: 5 stored + 1
		// new = 6, saveLogNum 3, fromIndex 3, so entries 3, 4 and 5 survive. saveLogNum 0 gives
		// fromIndex 6 and an empty index. A negative value also gives an empty index.
		int fromIndex = gameLogHeaderList.size() - saveLogNum;
		if (fromIndex < 0) {
			fromIndex = 0;
		}
		ArrayList<GameLogHeader> gameLogHeaderSaveList = new ArrayList<GameLogHeader>();
		for (int i = fromIndex; i < gameLogHeaderList.size(); i++) {
			gameLogHeaderSaveList.add(gameLogHeaderList.get(i));
		}
		// ファイルに保存する
		PrintWriter pw = null;
		try {
			// PrintWriterから出力
			pw = new PrintWriter(context.openFileOutput(LOG_FILE_INDEX, Context.MODE_PRIVATE));
			// インデックスデータを書き出す
			for (int i = 0; i < gameLogHeaderSaveList.size(); i++) {
				pw.println(gameLogHeaderSaveList.get(i).getDataString());
			}
			pw.flush();
			pw.close();
		} catch(IOException e) {
			// A null return makes addGameLogData skip both saving and cleanup.
			gameLogHeader = null;
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
		// 戻り値を返す
		return gameLogHeader;
	}
	/* 再生データヘッダリストの最後の情報(最近のゲーム情報)を取得する */
	public GameLogHeader getGameLogHeaderLastData() {
		// 戻り値
		GameLogHeader gameLogHeader = null;
		// ヘッダリストのデータ取得
		ArrayList<GameLogHeader> gameLogHeaderList = this.getGameLogHeaderList();
		// 要素がない場合
		if (gameLogHeaderList.size() == 0) {
			// Headers are appended in play order, so the last one is the most recent game; null
			// when the index is empty or absent.
			return gameLogHeader;
		}
		// 最後のデータを取得する
		gameLogHeader = gameLogHeaderList.get(gameLogHeaderList.size() - 1);
		// 戻り値を返す
		return gameLogHeader;
	}
	/* 再生データヘッダリストを取得する */
	public ArrayList<GameLogHeader> getGameLogHeaderList() {
		// 戻り値を作成する
		ArrayList<GameLogHeader> gameLogHeaderList = new ArrayList<GameLogHeader>();
		// バッファ
		BufferedReader br = null;
		try {
			// ゲームログインデックスファイルがない場合
			if (this.existFile(LOG_FILE_INDEX) == false) {
				// No index file yields an empty list, which makes deleteLogFile treat every data
				// file as unreferenced.
				return gameLogHeaderList;
			}
			// BufferedReaderから読み込み
			br = new BufferedReader(new InputStreamReader(context.openFileInput(LOG_FILE_INDEX)));
			// 読み込めた分だけ処理する
			String line;
			// If reading fails midway, the headers parsed so far are still returned.
			while ((line = br.readLine()) != null) {
				// 空白の場合
				if (line.trim().equals("")) {
					// A blank line would split into a single field, and
					// GameLogHeader.setDataString would throw on reading the second one.
					continue;
				}
				// リスト入りする
				GameLogHeader gameLogHeader = new GameLogHeader();
				gameLogHeader.setDataString(line);
				gameLogHeaderList.add(gameLogHeader);
			}
			// 閉じる
			br.close();
		} catch(IOException e) {
			// 読み込めた分のリストを返す
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					// 閉じる時の例外は無視する
				}
			}
		}
		// 戻り値を返す
		return gameLogHeaderList;
	}
	/* 次のゲームログリストデータ1件を生成する */
	GameLogHeader getNextGameLogHeader(GameLogData gameLogData) {
		GameLogHeader gameLogHeader = new GameLogHeader();
		gameLogHeader.date = gameLogData.date;
		gameLogHeader.winner = gameLogData.getWinS();
		gameLogHeader.rank = gameLogData.getRankS();
		// The name is chosen here, before the data file is written; it is only unique against
		// files that already exist.
		gameLogHeader.fileName = this.getNextFileName(); // 同じファイル名にならないようにする
		return gameLogHeader;
	}
	/* 次のゲームログファイル名を作成する */
	String getNextFileName() {
		String filePrefix = null;
		Date now = new Date(System.currentTimeMillis());
		// The name is LOG_FILE_DATA plus the local time to the second and an underscore, followed
		// by the first suffix 1, 2, and so on whose file does not exist yet. A game saved in the
		// same second as one already written therefore gets suffix 2.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss_");
		filePrefix = LOG_FILE_DATA + sdf.format(now);
		for (int i = 1; i <= MAX_NUMBER; i++) {
			String fileName = filePrefix + i;
			if (this.existFile(fileName) == false) {
				return fileName;
			}
		}
		// Reached only if every suffix up to MAX_NUMBER is taken; the header then carries a null
		// file name.
		return null;
	}
	/* ゲームログ再生ファイルのうち、インデックスにないファイルを削除する */
	void deleteLogFile() {
		// インデックスのヘッダリストを取得する
		ArrayList<GameLogHeader> gameLogHeaderList = null;
		gameLogHeaderList = this.getGameLogHeaderList();
		// ログ再生ファイルのうち、インデックスで指定していないファイルを削除する
		String[] fileNameArray = context.fileList();
		for (int i = 0; i < fileNameArray.length; i++) {
			// Files other than per-game data files are left alone.
			if (fileNameArray[i].startsWith(LOG_FILE_DATA) == false) {
				// 対象外なのでスルー
				continue;
			} else if (this.containsFileNameInHeaderList(gameLogHeaderList, fileNameArray[i]) == false) {
				// インデックスに含まれない場合は削除する
				this.deleteFile(fileNameArray[i]);
			}
		}
	}
	/* 指定のファイルがヘッダリストに含まれているかチェック */
	boolean containsFileNameInHeaderList(ArrayList<GameLogHeader> gameLogHeaderList, String fileName) {
		for (int i = 0; i < gameLogHeaderList.size(); i++) {
			// Exact, case-sensitive match; a header whose file name is null never matches.
			if (fileName.equals(gameLogHeaderList.get(i).getFileName())) {
				return true;
			}
		}
		return false;
	}
	/* ファイル存在チェック：中断ファイル */
	public boolean existSaveFile() {
		return this.existFile(LOG_FILE_SAVE);
	}
	/* ファイル削除：中断ファイル */
	public boolean deleteSaveFile() {
		return this.deleteFile(LOG_FILE_SAVE);
	}
	/**
	 * ゲームログファイル存在チェック
	 * @return
	 * true 存在する
	 * false 存在しない
	 */
	public boolean existFile(String fileName) {
		// getFilesDir is the directory that openFileInput and openFileOutput use, so this check
		// agrees with the reads and writes above.
		String filePath = context.getFilesDir().getPath() + "/" + fileName;
		File file = new File(filePath);
		return file.exists();
	}
	/**
	 * 指定のゲームログファイルを削除する
	 */
	boolean deleteFile(String fileName) {
		// Returns false when nothing was deleted, for example when the file does not exist.
		return context.deleteFile(fileName);
	}
}
