/*
 * Checks GameEngine's declaration helpers on hands set through hand(): point, sequence, set and
 * carte blanche. Each test marks cards in the engine's selection arrays and then reads the value,
 * the score and the comparison. The plain check compares the main measure, and the Detail variant
 * settles a tie on the second one. Results are given from S's side.
 */
package com.game.good.piquet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Point, sequence, set and carte blanche on constructed hands; S is elder, N younger. */
public class GameEngineDeclarationTest extends EngineTestBase {

	@Test
	public void pointComparesCardCountThenValue() {
		setElder(S);
		hand(S, cards(HEART, A, K, Q, 9, 8));
		hand(N, cards(SPADE, A, K, Q, J, 10));
		selectFirst(engine.getSelectPointS(), 5);
		selectFirst(engine.getSelectPointN(), 5);

		// The values count the ace as 11 and the court cards as 10: 11+10+10+9+8 = 48 for S and
		// 11+4*10 = 51 for N. The score is the card count, 5. The counts tie, so checkPoint is
		// EQUAL, and the detail compares 48 with 51, which is NOT_GOOD.
		assertEquals(48, engine.getPointValueS());
		assertEquals(51, engine.getPointValueN());
		assertEquals(5, engine.getPointScoreS());
		assertEquals(GameEngine.MSG_EQUAL, engine.checkPoint());
		assertEquals(GameEngine.MSG_NOT_GOOD, engine.checkPointDetail());

		// With only four N cards selected, S's five cards win on count alone, and getMsgPoint
		// keeps that result.
		selectFirst(engine.getSelectPointN(), 4);
		assertEquals(GameEngine.MSG_GOOD, engine.checkPoint());
		assertEquals(GameEngine.MSG_GOOD, engine.getMsgPoint());

		// Cards of two suits are not a valid point.
		assertFalse(engine.checkValidPoint(new Card[] { card(HEART, A), card(SPADE, K) }));
	}

	@Test
	public void sequenceComparesLengthThenTopCard() {
		setElder(S);
		hand(S, cards(SPADE, 10, J, Q, K, A));
		hand(N, cards(HEART, 8, 9, 10, J, Q));
		selectFirst(engine.getSelectSequenceS(), 5);
		selectFirst(engine.getSelectSequenceN(), 5);

		assertTrue(engine.checkValidSequence(engine.getSelectSequenceCard(S)));
		// The value is the top card, with the ace as 14: S's ace gives 14 and N's queen 12. Five
		// cards score 15, while four score 4.
		assertEquals(14, engine.getSequenceValueS());
		assertEquals(12, engine.getSequenceValueN());
		assertEquals(15, engine.getSequenceScoreS());
		assertEquals(GameEngine.MSG_EQUAL, engine.checkSequence());
		// The lengths are equal, so the detail check decides on the top card: 14 beats 12.
		assertEquals(GameEngine.MSG_GOOD, engine.checkSequenceDetail());

		selectFirst(engine.getSelectSequenceS(), 4);
		assertEquals(4, engine.getSequenceScoreS());
		assertEquals(GameEngine.MSG_NOT_GOOD, engine.checkSequence());

		// two cards are no sequence
		selectFirst(engine.getSelectSequenceS(), 2);
		assertEquals(0, engine.getSelectSequenceCountS());
		assertEquals(0, engine.getSequenceScoreS());

		// the ace is high only, and a sequence is one suit
		assertFalse(engine.checkValidSequence(cards(SPADE, A, 7, 8)));
		assertFalse(engine.checkValidSequence(new Card[] { card(SPADE, 9), card(HEART, 10), card(SPADE, J) }));
	}

	@Test
	public void setComparesCountThenRank() {
		setElder(S);
		hand(S, card(SPADE, K), card(HEART, K), card(DIAMOND, K), card(CLUB, K));
		hand(N, card(SPADE, A), card(HEART, A), card(CLUB, A));
		selectFirst(engine.getSelectSetS(), 4);
		selectFirst(engine.getSelectSetN(), 3);

		// Four kings score 14 and three aces 3, and the value is the rank with the ace as 14. Four
		// beats three on count whatever the ranks.
		assertEquals(14, engine.getSetScoreS());
		assertEquals(3, engine.getSetScoreN());
		assertEquals(13, engine.getSetValueS());
		assertEquals(14, engine.getSetValueN());
		assertEquals(GameEngine.MSG_GOOD, engine.checkSet());

		hand(S, card(SPADE, 10), card(HEART, 10), card(DIAMOND, 10));
		selectFirst(engine.getSelectSetS(), 3);
		// Three tens against three aces: the counts tie, and rank 10 loses to 14.
		assertEquals(GameEngine.MSG_EQUAL, engine.checkSet());
		assertEquals(GameEngine.MSG_NOT_GOOD, engine.checkSetDetail());

		// only tens or higher, all of one rank
		assertFalse(engine.checkValidSet(new Card[] { card(SPADE, 9), card(HEART, 9), card(CLUB, 9) }));
		assertFalse(engine.checkValidSet(new Card[] { card(SPADE, K), card(HEART, K), card(CLUB, Q) }));
	}

	@Test
	public void carteBlancheIsAHandWithoutKingQueenJackAndClaimedOnce() {
		// Twelve cards, A, 10 and 9 in each suit, with no king, queen or jack.
		Card[] blanche = concat(cards(SPADE, A, 10, 9), cards(HEART, A, 10, 9),
				cards(DIAMOND, A, 10, 9), cards(CLUB, A, 10, 9));
		hand(S, blanche);
		assertTrue(engine.checkCarteBlancheS());

		for (int court : new int[] { J, Q, K }) {
			Card[] withCourt = blanche.clone();
			// Slot 11, the club 9, is replaced by one court card, and that alone must void carte
			// blanche.
			withCourt[11] = card(CLUB, court);
			hand(N, withCourt);
			assertFalse("rank " + court, engine.checkCarteBlancheN());
		}

		// Once the flag is set, the check no longer reports carte blanche for that player.
		engine.setCarteBlancheFlg(S, true);
		assertFalse(engine.checkCarteBlancheS());
	}
}
