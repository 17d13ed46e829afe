/*
 * Persists two kinds of state to private app files through Java object serialization: the
 * online-service login data in one file and a snapshot of an in-progress game in another. Each
 * save builds a Serializable holder (GameSaveSystemData or GameSaveData), copies live state from
 * the Main object into it and writes it. Each load reads the holder back and copies it into the
 * same live objects. The save and load methods report failure as false instead of throwing, and
 * they close their stream in finally.
 */
package com.game.good.piquet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import android.content.Context;

public class GameSave {
	static final String FILENAME_SYSTEM = "save_system";
	static final String FILENAME = "save";

	Main main;
			
	public GameSave(Main main) {
		this.main = main;
	}

	/**
	 * Replaces any existing system file, then writes a fresh GameSaveSystemData built from
	 * main.onlinePrivate; any I/O error makes the result false.
	 */
	public boolean saveSystemData() {
		ObjectOutputStream objectOutputStream = null;
		boolean retval = true;
		
		try {
			if(existSystemData()) {
				deleteSystemData();
			}
			
			GameSaveSystemData data = new GameSaveSystemData();
			data.saveData(main.onlinePrivate);
			
			objectOutputStream = new ObjectOutputStream(main.context.openFileOutput(FILENAME_SYSTEM, Context.MODE_PRIVATE));
			objectOutputStream.writeObject(data);
		}
		catch(FileNotFoundException e) {
			retval = false;
		}
		catch(IOException e) {
			retval = false;
		}
		finally {
			if(objectOutputStream != null) {
				try {objectOutputStream.close();} catch(IOException e2) {}
			}
		}

		return retval;
	}
	
	public boolean loadSystemData() {
		ObjectInputStream objectInputStream = null;
		boolean retval = true;

		try {
			// A missing file is reported as false before any stream is opened, so the finally
			// block sees a null stream and closes nothing.
			if(existSystemData() == false) {
				return false;
			}

			objectInputStream = new ObjectInputStream(main.context.openFileInput(FILENAME_SYSTEM));
			GameSaveSystemData data = (GameSaveSystemData) objectInputStream.readObject();
			data.loadData(main.onlinePrivate);
		}
		catch(StreamCorruptedException e) {
			retval = false;
		}
		catch(FileNotFoundException e) {
			retval = false;
		}
		catch(IOException e) {
			retval = false;
		}
		catch(ClassNotFoundException e) {
			retval = false;
		}
		finally {
			if(objectInputStream != null) {
				try {objectInputStream.close();} catch(IOException e2) {}
			}
		}

		return retval;
	}

	public boolean existSystemData() {
		return existFile(FILENAME_SYSTEM);
	}

	public boolean deleteSystemData() {
		return deleteFile(FILENAME_SYSTEM);
	}

	public boolean saveData() {
		ObjectOutputStream objectOutputStream = null;
		boolean retval = true;
		
		try {
			if(existData()) {
				deleteData();
			}
			
			GameSaveData data = new GameSaveData();
			// The AI level is stored with the game so that loadData can skip a snapshot taken
			// under a different setting.
			data.state = main.vPanel.state;
			data.aiLevel = main.settings.getAILevel();
			data.engine.saveData(main.engine);
			data.brain.saveData(main.brain.brain);
			data.panel.saveData(main.vPanel);
			
			objectOutputStream = new ObjectOutputStream(main.context.openFileOutput(FILENAME, Context.MODE_PRIVATE));
			objectOutputStream.writeObject(data);
		}
		catch(FileNotFoundException e) {
			retval = false;
		}
		catch(IOException e) {
			retval = false;
		}
		finally {
			if(objectOutputStream != null) {
				try {objectOutputStream.close();} catch(IOException e2) {}
			}
		}

		return retval;
	}

	public boolean loadData() {
		ObjectInputStream objectInputStream = null;
		boolean retval = true;

		try {
			if(existData() == false) {
				return false;
			}

			objectInputStream = new ObjectInputStream(main.context.openFileInput(FILENAME));
			GameSaveData data = (GameSaveData) objectInputStream.readObject();
			
			// When the current AI level differs from the saved one, nothing is restored, yet the
			// method still returns true because no exception occurred.
			if(main.settings.getAILevel() == data.aiLevel) {
				main.vPanel.state = data.state;
				data.engine.loadData(main.engine);
				data.brain.loadData(main.brain.brain);
				data.panel.loadData(main.vPanel);
			}
		}
		catch(StreamCorruptedException e) {
			retval = false;
		}
		catch(FileNotFoundException e) {
			retval = false;
		}
		catch(IOException e) {
			retval = false;
		}
		catch(ClassNotFoundException e) {
			retval = false;
		}
		finally {
			if(objectInputStream != null) {
				try {objectInputStream.close();} catch(IOException e2) {}
			}
		}

		return retval;
	}

	public boolean existData() {
		return existFile(FILENAME);
	}

	public boolean deleteData() {
		return deleteFile(FILENAME);
	}
	
	boolean existFile(String filename) {
		// Builds the path under the app's internal files directory, the same place openFileOutput
		// and openFileInput use, so the check matches the files written above.
		String filePlace = main.context.getFilesDir().getPath() + "/" + filename;
		File file = new File(filePlace);

		return file.exists();
	}

	boolean deleteFile(String filename) {
		return main.context.deleteFile(filename);
	}
}
