package com.game.good.piquet;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric, cuts and deals by a tap on the Cut button and writes the
 * screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

	@Test
	public void start() throws Exception {
		ActivityController<GeneralActivity> controller = Robolectric.buildActivity(GeneralActivity.class).setup();
		GeneralActivity activity = controller.get();
		Main main = activity.main;
		// Layout, startGame and the game loop run while the main looper is idled
		long end = System.currentTimeMillis() + 20000;
		while (!activity.started && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		for (int i = 0; i < 10; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue("game not started", activity.started);
		assertNotNull(main.bmpManager);
		int state = main.vPanel.state;
		assertTrue("panel state " + state, state == 0 || state == 5 || state == 6);

		Bitmap screen = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		synchronized (main) {
			main.drawFrame(canvas);
		}

		// Button bar: the strip at the top holds the fill colour of the New game button
		Bitmap button = main.bmpManager.bmpBtnNewgame.getBitmap();
		int color = button.getPixel(button.getWidth() / 2, button.getHeight() / 6);
		int bar = main.getButtonBarHeight();
		assertTrue("no button bar", bar > 0);
		boolean found = false;
		for (int y = 0; y < bar && !found; y++) {
			for (int x = 0; x < screen.getWidth() && !found; x++) {
				found = (screen.getPixel(x, y) == color);
			}
		}
		assertTrue("New game button not drawn", found);

		// A tap on the Cut button the frame drew; the cut and the deal run until the player acts
		DrawBitmap cut = main.vPanel.bmpAreaBtn1;
		int x = cut.getPosX() + main.getDiffX() + cut.getWidth() / 2;
		int y = cut.getPosY() + main.getDiffY() + cut.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		end = System.currentTimeMillis() + 30000;
		while (main.vPanel.state != 6 && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue("not dealt", main.vPanel.state == 6 && main.engine.getCardCount(main.engine.getHand(1)) == 12);
		// Each card ends in the hand the deal animation moved it to: no row holds cards of both
		MotionMoveAll deal = main.vPanel.mMoveAllTypeC;
		List<Card> handS = Arrays.asList(main.engine.getHand(1));
		Set<Integer> rowsS = new HashSet<Integer>();
		Set<Integer> rowsN = new HashSet<Integer>();
		for (int i = 0; i < deal.card.length; i++) {
			(handS.contains(deal.card[i]) ? rowsS : rowsN).add(deal.toY[i]);
		}
		rowsS.retainAll(rowsN);
		assertTrue("dealt to the other hand", rowsS.isEmpty());

		synchronized (main) {
			main.drawFrame(canvas);
		}
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Stops the game loop and saves
		controller.pause();
	}
}
