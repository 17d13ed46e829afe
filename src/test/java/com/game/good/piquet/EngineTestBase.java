package com.game.good.piquet;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Shared setup for the rules tests: the app is started as the launcher does it, the game loop is
 * stopped, and a fresh GameEngine is put into Main (so PanelView works on it too).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EngineTestBase {
	static final int S = GameEngine.PLAYER_S;
	static final int N = GameEngine.PLAYER_N;
	static final int SPADE = 1, HEART = 2, DIAMOND = 3, CLUB = 4;
	static final int A = 1, J = 11, Q = 12, K = 13;

	Main main;
	GameEngine engine;

	@Before
	public void startApp() {
		GeneralActivity activity = Robolectric.buildActivity(GeneralActivity.class).setup().get();
		activity.main.vPanel.stopThread();
		main = activity.main;
		engine = new GameEngine(main);
		main.engine = engine;
		engine.newgame();
	}

	/** A face-up card with the key getInitCardList gives it (A, 7..K = 1..8 within the suit). */
	static Card card(int suit, int rank) {
		Card c = new Card();
		c.setKey((suit - 1) * 8 + (rank == A ? 1 : rank - 5));
		c.setSuit(suit);
		c.setRank(rank);
		return c;
	}

	static Card[] cards(int suit, int... ranks) {
		Card[] list = new Card[ranks.length];
		for (int i = 0; i < ranks.length; i++) {
			list[i] = card(suit, ranks[i]);
		}
		return list;
	}

	static Card[] concat(Card[]... parts) {
		Card[] all = new Card[0];
		for (Card[] p : parts) {
			int n = all.length;
			all = Arrays.copyOf(all, n + p.length);
			System.arraycopy(p, 0, all, n, p.length);
		}
		return all;
	}

	/** Fills the player's hand from slot 0; the other slots are empty. */
	void hand(int player, Card... cards) {
		Card[] hand = engine.getHand(player);
		Arrays.fill(hand, null);
		System.arraycopy(cards, 0, hand, 0, cards.length);
	}

	/** Selects slots 0..count-1 only. */
	static void selectFirst(boolean[] select, int count) {
		Arrays.fill(select, false);
		Arrays.fill(select, 0, count, true);
	}

	void setElder(int elder) {
		engine.setYounger(engine.getOpponent(elder));
		engine.setTurn(elder);
	}

	/**
	 * Plays one trick the way PanelView's trick animations drive the engine (lead point, winner,
	 * win point, waste, trick count, last-trick point) and returns the winner.
	 */
	int playTrick(Card lead, Card follow) {
		CardLayout layout = engine.getCardLayout();
		int leader = engine.getTurn();
		assertEquals(GameEngine.TRICK_OK, engine.checkValidTrickCard(lead));
		engine.removeCardFromHand(engine.getHand(leader), lead);
		if (leader == S) layout.cardS = lead; else layout.cardN = lead;
		engine.setLeadPlayer(leader);
		engine.setTrickLeadPoint();
		engine.changeTurn();

		assertEquals(GameEngine.TRICK_OK, engine.checkValidTrickCard(follow));
		engine.removeCardFromHand(engine.getHand(engine.getTurn()), follow);
		if (leader == S) layout.cardN = follow; else layout.cardS = follow;
		int winner = engine.checkTrickWinner();

		engine.setTrickWinPoint(winner);
		CardPile waste = engine.getWaste(winner);
		waste.pushCard(winner == leader ? follow : lead);
		waste.pushCard(winner == leader ? lead : follow);
		layout.cardS = null;
		layout.cardN = null;
		engine.setTurn(winner);
		engine.countTrick();
		if (!engine.checkNextTrick()) {
			engine.setTrickLastPoint(winner);
		}
		return winner;
	}
}
