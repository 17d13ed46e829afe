/*
 * Tests the text form and the copy of a CardLayout. getDataString gives one line per table, and
 * setDataString reads it back into any layout and replaces all that layout held before. clone
 * gives a copy whose cards, slots and piles can change without touching the source. Both tests use
 * the same table() fixture, which fills the stock, hand slots with gaps, a waste pile, the exposed
 * pile, a cut card and a trick card.
 */
package com.game.good.piquet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CardLayoutTest {

	private static Card card(int key, int suit, int rank, boolean faceDown) {
		Card c = new Card();
		c.setKey(key);
		c.setSuit(suit);
		c.setRank(rank);
		c.setReverse(faceDown);
		return c;
	}

	/** A mid-deal table: stock, a hand with gaps, a waste, a cut card and a trick card. */
	private static CardLayout table() {
		CardLayout layout = new CardLayout();
		// These three face-down cards become the stock; key 32 is passed last, and the test
		// expects popCard to return it first.
		layout.setLayoutData(new Card[] { card(1, 1, 1, true), card(12, 2, 10, true), card(32, 4, 13, true) });
		layout.handS[0] = card(2, 1, 7, false);
		layout.handS[5] = card(20, 3, 11, true);
		layout.handN[11] = card(9, 2, 1, false);
		layout.wasteN.pushCard(card(17, 3, 1, true));
		layout.wasteN.pushCard(card(25, 4, 1, false));
		layout.expose.pushCard(card(8, 1, 13, false));
		layout.cutS = card(3, 1, 8, false);
		layout.cardN = card(4, 1, 9, false);
		return layout;
	}

	@Test
	public void dataStringRoundTripKeepsFaceDownFlagsAndEmptySlots() {
		String data = table().getDataString();
		assertFalse(data.contains("\n") || data.contains("\t"));

		// read into a layout that already holds other cards: everything is overwritten
		CardLayout read = new CardLayout();
		read.cardS = card(5, 1, 10, false);
		read.handN[0] = card(6, 1, 11, false);
		read.subWasteS.pushCard(card(7, 1, 12, false));
		read.setDataString(data);

		// Writing the read layout out again must give the same string, so nothing is lost. The
		// checks that follow show that the old cardS, handN[0] and sub-waste cards are gone and
		// that an empty slot comes back as null.
		assertEquals(data, read.getDataString());
		assertNull(read.cardS);
		assertNull(read.handN[0]);
		assertEquals(0, read.subWasteS.size());
		assertEquals(12, read.handS.length);
		assertNull(read.handS[1]);
		assertFalse(read.handS[0].getReverse());
		assertTrue(read.handS[5].getReverse());
		assertEquals(11, read.handS[5].getRank());
		assertEquals(32, read.pile.popCard().getKey());	// top of the stock stays on top
		assertTrue(read.wasteN.getCardList()[0].getReverse());
		assertEquals(9, read.cardN.getRank());
	}

	@Test
	public void cloneIsDeep() {
		CardLayout layout = table();
		String before = layout.getDataString();
		CardLayout copy = layout.clone();
		assertEquals(before, copy.getDataString());

		// Each change hits a different member: a card's flag in a hand slot, the slot itself, a
		// card taken from the stock, a pile's contents, a trick card put into a pile and then
		// changed, and a single card field. The source must show none of them.
		copy.handS[0].setReverse(true);
		copy.handS[5] = null;
		copy.pile.popCard().setReverse(false);
		copy.wasteS.pushCard(copy.cardN);
		copy.cardN.setRank(1);
		copy.cutS = null;

		assertEquals(before, layout.getDataString());
		assertNotNull(layout.cutS);
	}
}
