/*
 * Saves and reads GameLog files in Robolectric's app context. The first test writes one game with
 * header fields and one value of each kind, then reads them back in order with their types. The
 * second adds four games with a log size of 3 and checks that the index and the data files keep
 * only the three newest.
 */
package com.game.good.piquet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameLogTest {
	private Context context;
	private GameSettings settings;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		settings = new GameSettings(context);
		settings.load();
		// A size of 3 makes the fourth game push out the first, and the saved log must carry this
		// size too.
		settings.logSize = 3;
	}

	@Test
	public void savedLogLoadsBackInOrder() {
		GameLog log = new GameLog(context);
		log.initData(settings);
		CardLayout layout = new CardLayout();
		// GameEngine(null) is used only for getInitCardList, the full pack that stocks this
		// layout.
		layout.setLayoutData(new GameEngine(null).getInitCardList());
		layout.handS[4] = layout.pile.popCard();
		layout.handS[4].setReverse(false);
		log.data.setName(1, "Ann");
		log.data.setName(2, "Bob");
		log.data.setTotal(2, "95");
		log.data.setRankS(1);
		log.data.setWinS(true);
		// Each value is stored under a tag. The types used are a CardLayout, Strings, an Integer,
		// a Boolean and null. "3:7" holds a colon like the tags do and must still come back whole.
		log.data.addData("d:layout", layout);
		log.data.addData("d:string", "exchange");
		log.data.addData("d:string", "3:7");
		log.data.addData("d:int", 17);
		log.data.addData("d:bool", true);
		log.data.addData("d:null", null);
		assertTrue(log.saveData());

		GameLog read = new GameLog(context);
		read.loadData();
		// Six values, and popLogValue returns them in the order they were added.
		assertEquals(6, read.getDataSize());
		assertEquals(layout.getDataString(), ((CardLayout) read.popLogValue()).getDataString());
		assertEquals("exchange", read.popLogValue());
		assertEquals("3:7", read.popLogValue());
		assertEquals(17, read.popLogValue());
		assertEquals(true, read.popLogValue());
		assertNull(read.popLogValue());
		assertEquals("Bob", read.data.getName(2));
		assertEquals("95", read.data.getTotal(2));
		assertEquals(1, read.data.getRankS());
		assertTrue(read.data.getWinS());
		assertEquals(3, read.data.logSize);
	}

	@Test
	public void indexKeepsTheNewestLogSizeGames() {
		GameLog log = new GameLog(context);
		for (int game = 1; game <= 4; game++) {
			log.initData(settings);
			// Only the day digit differs, and it equals the game number, so each header below can
			// be matched to its game.
			log.data.setDate("2024/01/0" + game + " 10:00:00");
			log.data.addData("d:int", game);
			log.addGameLogData(settings.getLogSize());
		}

		ArrayList<GameLogHeader> index = log.getGameLogHeaderList();
		assertEquals(3, index.size());
		// The index lists the survivors oldest first: games 2, 3 and 4.
		for (int i = 0; i < 3; i++) {
			GameLogHeader header = index.get(i);
			assertEquals("2024/01/0" + (i + 2) + " 10:00:00", header.getDate());
			log.loadDataByFileName(header.getFileName());
			// The read position is reset so that popping starts at the first value.
			log.resetDataIndex();
			assertEquals(i + 2, log.popLogValue());
		}
		int files = 0;
		// Only three data files remain, so the oldest game's file is deleted and not just dropped
		// from the index.
		for (String name : context.fileList()) {
			if (name.startsWith(GameLog.LOG_FILE_DATA)) files++;
		}
		assertEquals(3, files);
	}
}
