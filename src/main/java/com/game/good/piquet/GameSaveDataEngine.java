/*
 * Mirrors fields of GameEngine so a game can be serialized: saveData copies each listed engine
 * field into the same-named field here, and loadData copies them back one for one. The two methods
 * must list the same fields; a field added to only one of them is lost, or left at its default, on
 * restore. Per-player values come in pairs with S and N suffixes.
 */
package com.game.good.piquet;

import java.io.Serializable;

class GameSaveDataEngine implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Serialized with this object, so CardLayout and everything it holds must be Serializable, or
	 * writeObject throws NotSerializableException and the save returns false.
	 */
	CardLayout layout;
	
	boolean playing;
	
	int state;

	int gameState;
	
	int maxDeal;
	int deal;
	
	int trickCount;
	
	int firstCut;
	int younger;
	int turn;
	int leadPlayer;
	
	int totalS;
	int totalN;
	
	int finalScoreS;
	int finalScoreN;
	
	int trickScoreS;
	int trickScoreN;
	
	boolean flgCarteBlancheS;
	boolean flgCarteBlancheN;
	boolean flgPiqueS;
	boolean flgPiqueN;
	boolean flgPiqueYounger;
	boolean flgCarteRougeS;
	boolean flgCarteRougeN;
	
	int msgPoint;
	int msgSequence;
	int msgSet;
	
	int ptCarteBlancheS;
	int ptCarteBlancheN;
	
	int ptPointS;
	int ptPointN;
	
	int ptSequenceS;
	int ptSequenceN;
	
	int ptSetS;
	int ptSetN;

	int ptCarteRougeS;
	int ptCarteRougeN;
	
	int ptRepiqueS;
	int ptRepiqueN;
	
	int ptPiqueS;
	int ptPiqueN;

	int ptTrickS;
	int ptTrickN;
	
///////////////////////////////
// Selection Status
	
	boolean selectExchangeS[];
	/**
	 * Selection arrays are kept by reference; a null array on the engine is saved and restored as
	 * null.
	 */
	boolean selectExchangeN[];
	
	boolean selectPointS[];
	boolean selectPointN[];
	
	boolean selectSequenceS[];
	boolean selectSequenceN[];
	
	boolean selectSetS[];
	boolean selectSetN[];
	
	boolean selectDisableSequenceS[];
	boolean selectDisableSequenceN[];

	boolean selectDisableSetS[];
	boolean selectDisableSetN[];
	
	boolean selectCarteRougeS[];
	boolean selectCarteRougeN[];

	/**
	 * Must run before the holder is written; GameSave calls it right after creating a fresh
	 * GameSaveData.
	 */
	public void saveData(GameEngine engine) {
		// The layout and arrays are assigned, not copied, so they remain the engine's own objects
		// until writeObject serializes them.
		this.layout = engine.layout;

		this.playing = engine.playing;

		this.state = engine.state;
		
		this.gameState = engine.gameState;
		
		this.maxDeal = engine.maxDeal;
		this.deal = engine.deal;
		
		this.trickCount = engine.trickCount;
		
		this.firstCut = engine.firstCut;
		this.younger = engine.younger;
		this.turn = engine.turn;
		this.leadPlayer = engine.leadPlayer;
		
		this.totalS = engine.totalS;
		this.totalN = engine.totalN;
		
		this.finalScoreS = engine.finalScoreS;
		this.finalScoreN = engine.finalScoreN;
		
		this.trickScoreS = engine.trickScoreS;
		this.trickScoreN = engine.trickScoreN;
		
		this.flgCarteBlancheS = engine.flgCarteBlancheS;
		this.flgCarteBlancheN = engine.flgCarteBlancheN;
		this.flgPiqueS = engine.flgPiqueS;
		this.flgPiqueN = engine.flgPiqueN;
		this.flgPiqueYounger = engine.flgPiqueYounger;
		this.flgCarteRougeS = engine.flgCarteRougeS;
		this.flgCarteRougeN = engine.flgCarteRougeN;
		
		this.msgPoint = engine.msgPoint;
		this.msgSequence = engine.msgSequence;
		this.msgSet = engine.msgSet;
		
		this.ptCarteBlancheS = engine.ptCarteBlancheS;
		this.ptCarteBlancheN = engine.ptCarteBlancheN;
		
		this.ptPointS = engine.ptPointS;
		this.ptPointN = engine.ptPointN;
		
		this.ptSequenceS = engine.ptSequenceS;
		this.ptSequenceN = engine.ptSequenceN;
		
		this.ptSetS = engine.ptSetS;
		this.ptSetN = engine.ptSetN;

		this.ptCarteRougeS = engine.ptCarteRougeS;
		this.ptCarteRougeN = engine.ptCarteRougeN;
		
		this.ptRepiqueS = engine.ptRepiqueS;
		this.ptRepiqueN = engine.ptRepiqueN;
		
		this.ptPiqueS = engine.ptPiqueS;
		this.ptPiqueN = engine.ptPiqueN;

		this.ptTrickS = engine.ptTrickS;
		this.ptTrickN = engine.ptTrickN;
		
		///////////////////////////////
		// Selection Status
				
		this.selectExchangeS = engine.selectExchangeS;
		this.selectExchangeN = engine.selectExchangeN;
		
		this.selectPointS = engine.selectPointS;
		this.selectPointN = engine.selectPointN;
		
		this.selectSequenceS = engine.selectSequenceS;
		this.selectSequenceN = engine.selectSequenceN;
		
		this.selectSetS = engine.selectSetS;
		this.selectSetN = engine.selectSetN;
		
		this.selectDisableSequenceS = engine.selectDisableSequenceS;
		this.selectDisableSequenceN = engine.selectDisableSequenceN;
	
		this.selectDisableSetS = engine.selectDisableSetS;
		this.selectDisableSetN = engine.selectDisableSetN;
		
		this.selectCarteRougeS = engine.selectCarteRougeS;
		this.selectCarteRougeN = engine.selectCarteRougeN;
	}
	
	/**
	 * Overwrites every listed engine field with the saved value; GameEngine fields not listed here
	 * keep whatever they held before loading.
	 */
	public void loadData(GameEngine engine) {
		// After readObject these are newly deserialized objects, so the engine's layout and arrays
		// are replaced by new instances rather than filled in place.
		engine.layout = this.layout;

		engine.playing = this.playing;

		// This engine state is separate from the panel state, which GameSave restores on its own
		// through main.vPanel.state.
		engine.state = this.state;
		
		engine.gameState = this.gameState;
		
		engine.maxDeal = this.maxDeal;
		engine.deal = this.deal;
		
		engine.trickCount = this.trickCount;
		
		engine.firstCut = this.firstCut;
		engine.younger = this.younger;
		engine.turn = this.turn;
		engine.leadPlayer = this.leadPlayer;
		
		engine.totalS = this.totalS;
		engine.totalN = this.totalN;
		
		engine.finalScoreS = this.finalScoreS;
		engine.finalScoreN = this.finalScoreN;
		
		engine.trickScoreS = this.trickScoreS;
		engine.trickScoreN = this.trickScoreN;
		
		engine.flgCarteBlancheS = this.flgCarteBlancheS;
		engine.flgCarteBlancheN = this.flgCarteBlancheN;
		engine.flgPiqueS = this.flgPiqueS;
		engine.flgPiqueN = this.flgPiqueN;
		// The order of these assignments does not matter, because each is an independent field
		// copy with no calls into the engine.
		engine.flgPiqueYounger = this.flgPiqueYounger;
		engine.flgCarteRougeS = this.flgCarteRougeS;
		engine.flgCarteRougeN = this.flgCarteRougeN;
		
		engine.msgPoint = this.msgPoint;
		engine.msgSequence = this.msgSequence;
		engine.msgSet = this.msgSet;
		
		engine.ptCarteBlancheS = this.ptCarteBlancheS;
		engine.ptCarteBlancheN = this.ptCarteBlancheN;
		
		engine.ptPointS = this.ptPointS;
		engine.ptPointN = this.ptPointN;
		
		engine.ptSequenceS = this.ptSequenceS;
		engine.ptSequenceN = this.ptSequenceN;
		
		engine.ptSetS = this.ptSetS;
		engine.ptSetN = this.ptSetN;

		engine.ptCarteRougeS = this.ptCarteRougeS;
		engine.ptCarteRougeN = this.ptCarteRougeN;
		
		engine.ptRepiqueS = this.ptRepiqueS;
		engine.ptRepiqueN = this.ptRepiqueN;
		
		engine.ptPiqueS = this.ptPiqueS;
		engine.ptPiqueN = this.ptPiqueN;

		engine.ptTrickS = this.ptTrickS;
		engine.ptTrickN = this.ptTrickN;
		
		///////////////////////////////
		// Selection Status
				
		engine.selectExchangeS = this.selectExchangeS;
		engine.selectExchangeN = this.selectExchangeN;
		
		engine.selectPointS = this.selectPointS;
		engine.selectPointN = this.selectPointN;
		
		engine.selectSequenceS = this.selectSequenceS;
		engine.selectSequenceN = this.selectSequenceN;
		
		engine.selectSetS = this.selectSetS;
		engine.selectSetN = this.selectSetN;
		
		engine.selectDisableSequenceS = this.selectDisableSequenceS;
		engine.selectDisableSequenceN = this.selectDisableSequenceN;
	
		engine.selectDisableSetS = this.selectDisableSetS;
		engine.selectDisableSetN = this.selectDisableSetN;
		
		engine.selectCarteRougeS = this.selectCarteRougeS;
		engine.selectCarteRougeN = this.selectCarteRougeN;
	}
}
