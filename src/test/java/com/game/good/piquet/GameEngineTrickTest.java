/*
 * Plays tricks through EngineTestBase.playTrick and checks GameEngine's trick rules and scores.
 * The hands are built so that each trick's winner is known ahead of time. Trick scores then
 * include lead points, a point for winning a trick as follower, the last-trick point, and either
 * the cards or capot. Further tests set scores and declaration results directly for pique and
 * repique. endLastDeal closes the final deal to check game end, rubicon scoring and the extra
 * deals after a tie.
 */
package com.game.good.piquet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Tricks, pique, repique, capot, cards and the final score; S is elder, N younger. */
public class GameEngineTrickTest extends EngineTestBase {

	@Test
	public void higherCardOfTheLedSuitWinsAndSuitMustBeFollowed() {
		CardLayout layout = engine.getCardLayout();
		setElder(S);
		engine.setLeadPlayer(S);
		layout.cardS = card(SPADE, K);
		layout.cardN = card(SPADE, A);
		// S leads the spade K. A higher spade wins for N, while a lower spade or any heart, even
		// the ace, leaves the trick with S.
		assertEquals(N, engine.checkTrickWinner());
		layout.cardN = card(SPADE, 7);
		assertEquals(S, engine.checkTrickWinner());
		layout.cardN = card(HEART, A);
		assertEquals(S, engine.checkTrickWinner());

		// N answers the spade king led by S
		layout.cardN = null;
		hand(N, card(SPADE, 9), card(HEART, A));
		// N still holds a spade, so the heart ace breaks suit; a null card gives TRICK_NO.
		assertEquals(GameEngine.TRICK_SUIT, engine.checkValidTrickCardN(card(HEART, A)));
		assertEquals(GameEngine.TRICK_OK, engine.checkValidTrickCardN(card(SPADE, 9)));
		assertEquals(GameEngine.TRICK_NO, engine.checkValidTrickCardN(null));
		hand(N, card(HEART, A), card(CLUB, 7));
		// Without a spade, N may play any card.
		assertEquals(GameEngine.TRICK_OK, engine.checkValidTrickCardN(card(HEART, A)));
		// the leader may play anything
		layout.cardS = null;
		hand(S, card(SPADE, 9), card(HEART, 7));
		assertEquals(GameEngine.TRICK_OK, engine.checkValidTrickCardS(card(HEART, 7)));
	}

	@Test
	public void capotScoresFortyInsteadOfTheCards() {
		Card[] s = concat(cards(SPADE, A, 7, 8, 9, 10, J, Q, K), cards(HEART, A, K, Q, J));
		Card[] n = concat(cards(DIAMOND, A, 7, 8, 9, 10, J, Q, K), cards(CLUB, A, K, Q, J));
		hand(S, s);
		hand(N, n);
		setElder(S);
		for (int i = 0; i < 12; i++) {
			// S leads spades and hearts and N can only answer with diamonds or clubs, so every
			// trick goes to S.
			assertEquals(S, playTrick(s[i], n[i]));
		}
		assertTrue(engine.checkCapot(S));
		// With capot, checkForCards is false, so capot's 40 replaces the cards bonus.
		assertFalse(engine.checkForCards(S));
		assertEquals(13, engine.getPtTrickS());	// 12 leads + last trick
		assertEquals(53, engine.getTrickScoreS());	// + capot 40
		assertEquals(0, engine.getTrickScoreN());
	}

	@Test
	public void sevenTricksWinTheCards() {
		Card[] s = concat(cards(SPADE, A, K, Q, J, 10, 9, 8), cards(HEART, 7, 8, 9, 10, J));
		Card[] n = concat(cards(DIAMOND, 7, 8, 9, 10, J, Q, K), cards(HEART, A, K, Q),
				cards(DIAMOND, A), cards(CLUB, A));
		hand(S, s);
		hand(N, n);
		setElder(S);
		for (int i = 0; i < 7; i++) {
			// N has no spade, so S wins all seven spade leads.
			assertEquals(S, playTrick(s[i], n[i]));
		}
		assertEquals(N, playTrick(s[7], n[7]));	// heart 7 - heart A
		// s[8] to s[11] are the hearts 8 to J. N's heart K and Q beat them, and against N's
		// diamond A and club A the hearts are off-suit. That gives N four lead points and then the
		// last trick.
		assertEquals(N, playTrick(n[8], s[8]));	// N leads from now on
		assertEquals(N, playTrick(n[9], s[9]));
		assertEquals(N, playTrick(n[10], s[10]));
		assertEquals(N, playTrick(n[11], s[11]));

		assertTrue(engine.checkForCards(S));
		assertFalse(engine.checkForCards(N));
		assertEquals(8 + 10, engine.getTrickScoreS());	// 8 leads + cards
		assertEquals(1 + 4 + 1, engine.getTrickScoreN());	// won as follower, leads, last trick

		// six tricks each: nobody has the cards
		CardPile wasteS = engine.getWaste(S);
		// Moving one trick of two cards makes it 6 tricks each, so checkForCards counts the cards
		// in each waste pile.
		engine.getWaste(N).pushCard(wasteS.popCard());
		engine.getWaste(N).pushCard(wasteS.popCard());
		assertFalse(engine.checkForCards(S));
		assertFalse(engine.checkForCards(N));
	}

	@Test
	public void piqueNeedsThirtyBeforeTheYoungerScores() {
		setElder(S);
		engine.addTrickScore(S, 29);
		engine.setLeadPlayer(S);
		engine.setTrickLeadPoint();	// the lead point of the first trick makes 30
		// S has 30 and N has 0, so pique applies; once the flag is set it is not offered again.
		assertTrue(engine.checkPiqueElder());
		engine.setFlgPiqueElder(true);
		assertFalse(engine.checkPiqueElder());

		engine.initGame();
		engine.addTrickScore(S, 30);
		engine.addTrickScore(N, 1);
		// A single point for N is enough to block the elder's pique.
		assertFalse(engine.checkPiqueElder());

		engine.initGame();
		engine.addTrickScore(N, 30);
		assertFalse(engine.checkPiqueElder());
	}

	@Test
	public void repiqueNeedsThirtyInDeclarationsWithNothingLost() {
		setElder(S);
		// S won point and sequence and tied the set, with 30 points, which gives repique. A lost
		// declaration or N's carte blanche blocks it.
		engine.msgPoint = GameEngine.MSG_GOOD;
		engine.msgSequence = GameEngine.MSG_GOOD;
		engine.msgSet = GameEngine.MSG_EQUAL;
		engine.addTrickScore(S, 30);
		assertTrue(engine.checkRepiqueElder());
		engine.msgSet = GameEngine.MSG_NOT_GOOD;
		assertFalse(engine.checkRepiqueElder());
		engine.msgSet = GameEngine.MSG_EQUAL;
		engine.setCarteBlancheFlg(N, true);
		assertFalse(engine.checkRepiqueElder());

		engine.initGame();
		engine.msgPoint = GameEngine.MSG_NOT_GOOD;
		engine.msgSequence = GameEngine.MSG_EQUAL;
		engine.addTrickScore(N, 30);
		// For the younger, these checks hold with point lost, sequence tied and 30 points, and the
		// sequence check fails once S's sequence is good.
		assertTrue(engine.checkRepiqueYoungerSequence());
		assertTrue(engine.checkRepiqueYounger());
		engine.msgSequence = GameEngine.MSG_GOOD;
		assertFalse(engine.checkRepiqueYoungerSequence());
	}

	/** Last deal as PanelView.setDealEnd closes it. */
	private void endLastDeal(int scoreS, int scoreN) {
		// The deal is set to the maximum so that checkGameEnd sees the last deal.
		engine.setDeal(engine.getMaxDeal());
		engine.addTrickScoreS(scoreS);
		engine.addTrickScoreN(scoreN);
		engine.calcTotal();
		if (engine.checkGameEnd()) {
			engine.calcFinalScore();
		}
	}

	@Test
	public void finalScoreWithRubicon() {
		main.settings.setNetFlg(true);
		main.settings.setNetRubicon(true);

		// S wins 130 to 80, and the loser is under 100: 130+80+100 = 310.
		endLastDeal(130, 80);	// loser under 100: sum + 100
		assertEquals(S, engine.checkWinner());
		assertEquals(310, engine.getFinalScoreS());
		assertEquals(0, engine.getFinalScoreN());

		engine.newgame();
		// N wins 150 to 100, and the loser reached 100: 150-100+100 = 150.
		endLastDeal(100, 150);	// loser reached 100: difference + 100
		assertEquals(N, engine.checkWinner());
		assertEquals(150, engine.getFinalScoreN());
		assertEquals(0, engine.getFinalScoreS());
	}

	@Test
	public void finalScoreWithoutRubiconAndTieAddsTwoDeals() {
		main.settings.setNetFlg(true);
		main.settings.setNetRubicon(false);

		endLastDeal(130, 80);
		assertTrue(engine.checkGameEnd());
		assertEquals(S, engine.checkWinner());
		assertEquals(0, engine.getFinalScoreS());

		engine.newgame();
		endLastDeal(100, 100);
		// A 100-100 tie does not end the game; initExtraGame then sets the maximum deal to 8.
		assertFalse(engine.checkGameEnd());
		assertTrue(engine.checkExtraGame());
		engine.initExtraGame();
		assertEquals(8, engine.getMaxDeal());
	}
}
