/*
 * Drives a shuffled deal and the exchange the way PanelView does, then checks counts and card
 * identities. dealLikePanelView takes 24 cards from the stock in packets of three, switching
 * players after each packet, and leaves 8 cards in the stock. The exchange test then relies on
 * clickExchangeCard to cap each player's selection.
 */
package com.game.good.piquet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** Deal and exchange, driven as PanelView does (deal animation, clickExchangeCard). */
public class GameEngineDealTest extends EngineTestBase {

	/** setAnimationDeal/exitAnimationDeal: 24 cards popped from the stock in packets of 3. */
	private void dealLikePanelView() {
		CardLayout layout = engine.getCardLayout();
		// Index 1 fills handS. With N younger it starts at 1, so S gets cards 0-2, N gets 3-5, and
		// so on: eight packets make 12 cards each.
		int playerIndex = engine.getYounger() != S ? 1 : 0;
		int indexS = 0, indexN = 0;
		for (int i = 0; i < 24; i++) {
			if (i != 0 && i % 3 == 0) {
				playerIndex ^= 1;
			}
			Card c = layout.pile.popCard();
			if (playerIndex == 1) layout.handS[indexS++] = c; else layout.handN[indexN++] = c;
		}
	}

	@Test
	public void dealGivesTwelveTwelveAndEightFromThePack() {
		engine.initLayoutShuffle();
		engine.setYounger(N);
		dealLikePanelView();

		assertEquals(12, engine.getHandCountS());
		assertEquals(12, engine.getHandCountN());
		assertEquals(8, engine.getPile().size());

		// the 32 cards are the piquet pack: each suit A and 7..K, every key once
		Set<Integer> keys = new HashSet<Integer>();
		Set<String> faces = new HashSet<String>();
		Card[] rest = engine.getPile().getCardList();
		for (Card[] part : new Card[][] { engine.getHand(S), engine.getHand(N), rest }) {
			for (Card c : part) {
				keys.add(c.getKey());
				assertTrue("rank " + c.getRank(), c.getRank() == A || (c.getRank() >= 7 && c.getRank() <= K));
				faces.add(c.getSuit() + "/" + c.getRank());
			}
		}
		assertEquals(32, keys.size());
		assertEquals(32, faces.size());
	}

	@Test
	public void elderExchangesAtMostFiveAndYoungerAtMostWhatIsLeft() {
		engine.initLayoutShuffle();
		engine.setYounger(N);
		dealLikePanelView();
		engine.setTurn(S);
		engine.setState(GameEngine.STATE_EXCHANGE1);

		// Seven different slots are clicked, but the elder's count stops at 5, so
		// clickExchangeCard ignores selections past the limit.
		for (int c = 0; c < 7; c++) {
			main.vPanel.clickExchangeCard(c);
		}
		assertEquals(5, engine.getSelectExchangeCountS());

		// exchange as exitAnimationExchangeS does: discards to the sub-waste, stock into the slots
		CardLayout layout = engine.getCardLayout();
		for (int i : engine.getSelectExchangeIndexS()) {
			layout.subWasteS.pushCard(layout.handS[i]);
			layout.handS[i] = layout.pile.popCard();
		}
		// The elder's exchange takes 5 of the 8 stock cards, leaving 3.
		assertEquals(3, engine.getPile().size());

		engine.setTurn(N);
		engine.setState(GameEngine.STATE_EXCHANGE2);
		// All 12 slots are clicked; the younger's count stops at 3, the number of cards left in
		// the stock.
		for (int c = 0; c < 12; c++) {
			main.vPanel.clickExchangeCard(c);
		}
		assertEquals(3, engine.getSelectExchangeCountN());
	}
}
