/*
 * Carries one snapshot of a Piquet game between the two ends of a network match: the card layout,
 * the engine's turn, score and selection state, the view panel's trick and message display, and
 * the game log. On the sending side, setData copies references out of main's engine, layout, view
 * panel and log into the fields. getDataString then turns those fields into newline-separated
 * key=value lines. On the receiving side, setDataString parses such text back into the fields, and
 * loadData writes them into the local engine, layout and view, exchanging every S value with its N
 * counterpart when dir is 2. loadData then sorts the S hand, shuffles the N hand and rebinds the
 * view's selection arrays, so it must run only after the fields are filled.
 */
package com.game.good.piquet;

import com.game.good.common.Common;

import java.util.ArrayList;
import java.util.Random;

public class NetResumeData {
	
	/**
	 * Three nested separators: DELIM_DATA ends each key=value entry, DELIM_VALUE splits the key
	 * from its value, and DELIM_LOG joins the log entries inside the log_data value. Values also
	 * use & for card arrays and , for number and boolean arrays. So no value may contain a
	 * newline, and no log entry may contain a tab, or the parser would cut it apart.
	 */
	static final String DELIM_DATA						= "\n";
	static final String DELIM_VALUE						= "=";
	static final String DELIM_LOG						= "\t";
	
	/**
	 * getDataString writes these keys and setDataString matches against the same constants, so
	 * changing one string changes the text format both ends rely on. Keys that setDataString does
	 * not recognise are skipped silently.
	 */
	static final String KEY_LAYOUT_PILE					= "layout_pile";
	static final String KEY_LAYOUT_HAND_S				= "layout_hand_s";
	static final String KEY_LAYOUT_HAND_N				= "layout_hand_n";
	static final String KEY_LAYOUT_CARD_S				= "layout_card_s";
	static final String KEY_LAYOUT_CARD_N				= "layout_card_n";
	static final String KEY_LAYOUT_WASTE_S				= "layout_waste_s";
	static final String KEY_LAYOUT_WASTE_N				= "layout_waste_n";
	static final String KEY_LAYOUT_SUB_WASTE_S			= "layout_sub_waste_s";
	static final String KEY_LAYOUT_SUB_WASTE_N			= "layout_sub_waste_n";
	static final String KEY_LAYOUT_PEEP					= "peep";
	static final String KEY_LAYOUT_EXPOSE				= "expose";
	static final String KEY_LAYOUT_CUT_S				= "cut_s";
	static final String KEY_LAYOUT_CUT_N				= "cut_n";
	static final String KEY_PLAYING						= "playing";
	static final String KEY_STATE						= "state";
	static final String KEY_GAME_STATE					= "game_state";
	static final String KEY_MAX_DEAL					= "max_deal";
	static final String KEY_DEAL						= "deal";
	static final String KEY_TRICK_COUNT					= "trick_count";
	static final String KEY_FIRST_CUT					= "first_cut";
	static final String KEY_YOUNGER						= "younger";
	static final String KEY_TURN						= "turn";
	static final String KEY_LEAD_PLAYER					= "lead_player";
	static final String KEY_TOTAL_S						= "total_s";
	static final String KEY_TOTAL_N						= "total_n";
	static final String KEY_FINAL_SCORE_S				= "final_score_s";
	static final String KEY_FINAL_SCORE_N				= "final_score_n";
	static final String KEY_TRICK_SCORE_S				= "trick_score_s";
	static final String KEY_TRICK_SCORE_N				= "trick_score_n";
	static final String KEY_FLG_CARTE_BLANCHE_S			= "flg_carte_blanche_s";
	static final String KEY_FLG_CARTE_BLANCHE_N			= "flg_carte_blanche_n";
	static final String KEY_FLG_PIQUE_S					= "flg_pique_s";
	static final String KEY_FLG_PIQUE_N					= "flg_pique_n";
	static final String KEY_FLG_PIQUE_YOUNGER			= "flg_pique_younger";
	static final String KEY_FLG_CARTE_ROUGE_S			= "flg_carte_rouge_s";
	static final String KEY_FLG_CARTE_ROUGE_N			= "flg_carte_rouge_n";
	static final String KEY_MSG_POINT					= "msg_point";
	static final String KEY_MSG_SEQUENCE				= "msg_sequence";
	static final String KEY_MSG_SET						= "msg_set";
	static final String KEY_PT_CARTE_BLANCHE_S			= "pt_carte_blanche_s";
	static final String KEY_PT_CARTE_BLANCHE_N			= "pt_carte_blanche_n";
	static final String KEY_PT_POINT_S					= "pt_point_s";
	static final String KEY_PT_POINT_N					= "pt_point_n";
	static final String KEY_PT_SEQUENCE_S				= "pt_sequence_s";
	static final String KEY_PT_SEQUENCE_N				= "pt_sequence_n";
	static final String KEY_PT_SET_S					= "pt_set_s";
	static final String KEY_PT_SET_N					= "pt_set_n";
	static final String KEY_PT_CARTE_ROUGE_S			= "pt_carte_rouge_s";
	static final String KEY_PT_CARTE_ROUGE_N			= "pt_carte_rouge_n";
	static final String KEY_PT_REPIQUE_S				= "pt_repique_s";
	static final String KEY_PT_REPIQUE_N				= "pt_repique_n";
	static final String KEY_PT_PIQUE_S					= "pt_pique_s";
	static final String KEY_PT_PIQUE_N					= "pt_pique_n";
	static final String KEY_PT_TRICK_S					= "pt_trick_s";
	static final String KEY_PT_TRICK_N					= "pt_trick_n";
	static final String KEY_SELECT_EXCHANGE_S			= "select_exchange_s";
	static final String KEY_SELECT_EXCHANGE_N			= "select_exchange_n";
	static final String KEY_SELECT_POINT_S				= "select_point_s";
	static final String KEY_SELECT_POINT_N				= "select_point_n";
	static final String KEY_SELECT_SEQUENCE_S			= "select_sequence_s";
	static final String KEY_SELECT_SEQUENCE_N			= "select_sequence_n";
	static final String KEY_SELECT_SET_S				= "select_set_s";
	static final String KEY_SELECT_SET_N				= "select_set_n";
	static final String KEY_SELECT_DISABLE_SEQUENCE_S	= "select_disable_sequence_s";
	static final String KEY_SELECT_DISABLE_SEQUENCE_N	= "select_disable_sequence_n";
	static final String KEY_SELECT_DISABLE_SET_S		= "select_disable_set_s";
	static final String KEY_SELECT_DISABLE_SET_N		= "select_disable_set_n";
	static final String KEY_SELECT_CARTE_ROUGE_S		= "select_carte_rouge_s";
	static final String KEY_SELECT_CARTE_ROUGE_N		= "select_carte_rouge_n";
	static final String KEY_MOTION_TRICK_WINNER			= "motion_trick_winner";
	static final String KEY_MOTION_TRICK_ARROW_FLG		= "motion_trick_arrow_flg";
	static final String KEY_VALUE_DRAW_MSG_S			= "value_draw_msg_s";
	static final String KEY_VALUE_DRAW_MSG_N			= "value_draw_msg_n";
	static final String KEY_DRAW_MSG_WIDTH_S			= "draw_msg_width_s";
	static final String KEY_DRAW_MSG_WIDTH_N			= "draw_msg_width_n";
	static final String KEY_LOG_DATA					= "log_data";
	
	/**
	 * Gives access to engine, engine.layout, vPanel, log and settings; every method here that
	 * reads or writes live game state reaches it through this reference.
	 */
	Main main;
	
	/**
	 * These fields mirror the engine, layout and view values one to one. After setData they hold
	 * references to the same arrays, cards and piles the engine uses, so changes made to those
	 * objects before getDataString runs end up in the text. After setDataString they hold newly
	 * built objects instead.
	 */
	CardPile layoutPile;
	Card[] layoutHandS;
	Card[] layoutHandN;
	Card layoutCardS;
	Card layoutCardN;
	CardPile layoutWasteS;
	CardPile layoutWasteN;
	CardPile layoutSubWasteS;
	CardPile layoutSubWasteN;
	CardPile layoutPeep;
	CardPile layoutExpose;
	Card layoutCutS;
	Card layoutCutN;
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
	boolean[] selectExchangeS;
	boolean[] selectExchangeN;
	boolean[] selectPointS;
	boolean[] selectPointN;
	boolean[] selectSequenceS;
	boolean[] selectSequenceN;
	boolean[] selectSetS;
	boolean[] selectSetN;
	boolean[] selectDisableSequenceS;
	boolean[] selectDisableSequenceN;
	boolean[] selectDisableSetS;
	boolean[] selectDisableSetN;
	boolean[] selectCarteRougeS;
	boolean[] selectCarteRougeN;
	int motionTrickWinner;
	boolean motionTrickArrowFlg;
	/**
	 * Encoded forms of the view's message bitmaps and widths, produced by encDrawBitmapMsg and
	 * getValueFromWidth so they travel as plain ints; loadData decodes them again with the
	 * matching view methods.
	 */
	int[] valueDrawMsgS;
	int[] valueDrawMsgN;
	int drawMsgWidthS;
	int drawMsgWidthN;
	
	/**
	 * Points at the live log data after setData; setDataStringLog replaces it with a fresh
	 * GameLogData built from the received text.
	 */
	GameLogData logData;

	/**
	 * Every snapshot field stays at its Java default until setData or setDataString fills it.
	 */
	public NetResumeData(Main main) {
		this.main = main;
	}
	
	/**
	 * Takes a snapshot of the local game as it stands. Layout and engine values are copied
	 * exactly, with no S/N swap; only the view's message bitmaps and widths are transformed into
	 * ints. Call it before getDataString, which reads only these fields and never the engine.
	 */
	public void setData() {
		PanelView vPanel = main.vPanel;
		GameEngine engine = main.engine;
		CardLayout layout = main.engine.layout;
		GameLog log = main.log;
		layoutPile = layout.pile;
		layoutHandS = layout.handS;
		layoutHandN = layout.handN;
		layoutCardS = layout.cardS;
		layoutCardN = layout.cardN;
		layoutWasteS = layout.wasteS;
		layoutWasteN = layout.wasteN;
		layoutSubWasteS = layout.subWasteS;
		layoutSubWasteN = layout.subWasteN;
		layoutPeep = layout.peep;
		layoutExpose = layout.expose;
		layoutCutS = layout.cutS;
		layoutCutN = layout.cutN;
		playing = engine.playing;
		state = engine.state;
		gameState = engine.gameState;
		maxDeal = engine.maxDeal;
		deal = engine.deal;
		trickCount = engine.trickCount;
		firstCut = engine.firstCut;
		younger = engine.younger;
		turn = engine.turn;
		leadPlayer = engine.leadPlayer;
		totalS = engine.totalS;
		totalN = engine.totalN;
		finalScoreS = engine.finalScoreS;
		finalScoreN = engine.finalScoreN;
		trickScoreS = engine.trickScoreS;
		trickScoreN = engine.trickScoreN;
		flgCarteBlancheS = engine.flgCarteBlancheS;
		flgCarteBlancheN = engine.flgCarteBlancheN;
		flgPiqueS = engine.flgPiqueS;
		flgPiqueN = engine.flgPiqueN;
		flgPiqueYounger = engine.flgPiqueYounger;
		flgCarteRougeS = engine.flgCarteRougeS;
		flgCarteRougeN = engine.flgCarteRougeN;
		msgPoint = engine.msgPoint;
		msgSequence = engine.msgSequence;
		msgSet = engine.msgSet;
		ptCarteBlancheS = engine.ptCarteBlancheS;
		ptCarteBlancheN = engine.ptCarteBlancheN;
		ptPointS = engine.ptPointS;
		ptPointN = engine.ptPointN;
		ptSequenceS = engine.ptSequenceS;
		ptSequenceN = engine.ptSequenceN;
		ptSetS = engine.ptSetS;
		ptSetN = engine.ptSetN;
		ptCarteRougeS = engine.ptCarteRougeS;
		ptCarteRougeN = engine.ptCarteRougeN;
		ptRepiqueS = engine.ptRepiqueS;
		ptRepiqueN = engine.ptRepiqueN;
		ptPiqueS = engine.ptPiqueS;
		ptPiqueN = engine.ptPiqueN;
		ptTrickS = engine.ptTrickS;
		ptTrickN = engine.ptTrickN;
		selectExchangeS = engine.selectExchangeS;
		selectExchangeN = engine.selectExchangeN;
		selectPointS = engine.selectPointS;
		selectPointN = engine.selectPointN;
		selectSequenceS = engine.selectSequenceS;
		selectSequenceN = engine.selectSequenceN;
		selectSetS = engine.selectSetS;
		selectSetN = engine.selectSetN;
		selectDisableSequenceS = engine.selectDisableSequenceS;
		selectDisableSequenceN = engine.selectDisableSequenceN;
		selectDisableSetS = engine.selectDisableSetS;
		selectDisableSetN = engine.selectDisableSetN;
		selectCarteRougeS = engine.selectCarteRougeS;
		selectCarteRougeN = engine.selectCarteRougeN;
		motionTrickWinner = vPanel.motionTrickWinner;
		motionTrickArrowFlg = vPanel.motionTrickArrowFlg;
		// Bitmaps cannot be written as text directly, so the view encodes each into an int array
		// that convertIntegerArrayToString can join.
		valueDrawMsgS = vPanel.encDrawBitmapMsg(vPanel.bmpDrawMsgS);
		valueDrawMsgN = vPanel.encDrawBitmapMsg(vPanel.bmpDrawMsgN);
		drawMsgWidthS = vPanel.getValueFromWidth(vPanel.drawMsgWidthS);
		drawMsgWidthN = vPanel.getValueFromWidth(vPanel.drawMsgWidthN);
		// Keeps the log data object itself; getDataStringLog walks its entries later, so entries
		// added in between are also sent.
		logData = log.data;
	}
	
	/**
	 * Applies the snapshot to the local game. With dir 1 every side keeps its stored values; with
	 * dir 2 the local S side receives what was stored as N, and the reverse. Values without a
	 * side, such as the pile, deal counts and message values, are copied unchanged. Player numbers
	 * are remapped through convertDirection, and per-side pairs pick their source through the
	 * convertDirection selectors with dirS or dirN.
	 */
	public void loadData(int dir) {
		PanelView vPanel = main.vPanel;
		GameEngine engine = main.engine;
		CardLayout layout = main.engine.layout;
		GameLog log = main.log;
		
		// dir1 and dir2 name the local S and N sides when asking getActualDirection which stored
		// side each should read.
		int dir1 = 1;
		int dir2 = 2;
		
		// Example: dir 2 gives dirS = getActualDirection(2, 1) = 2 and dirN =
		// getActualDirection(2, 2) = 1, so totalS below takes the stored totalN and totalN takes
		// the stored totalS. Dir 1 gives dirS 1 and dirN 2, a straight copy. Any other dir gives
		// dirN 3 and dirS equal to dir, and the selectors then return false, 0 or null.
		int dirS = getActualDirection(dir, dir1);
		int dirN = getActualDirection(dir, dir2);
		
		// The shared pile, peep and expose piles belong to neither side and are installed without
		// conversion.
		layout.pile = layoutPile;
		// Both local hands draw from the same stored pair, so with dir 2 the two hand arrays
		// simply change places.
		layout.handS = (Card[]) convertDirectionObject(dirS, layoutHandS, layoutHandN);
		layout.handN = (Card[]) convertDirectionObject(dirN, layoutHandS, layoutHandN);
		layout.cardS = (Card) convertDirectionObject(dirS, layoutCardS, layoutCardN);
		layout.cardN = (Card) convertDirectionObject(dirN, layoutCardS, layoutCardN);
		layout.wasteS = (CardPile) convertDirectionObject(dirS, layoutWasteS, layoutWasteN);
		layout.wasteN = (CardPile) convertDirectionObject(dirN, layoutWasteS, layoutWasteN);
		layout.subWasteS = (CardPile) convertDirectionObject(dirS, layoutSubWasteS, layoutSubWasteN);
		layout.subWasteN = (CardPile) convertDirectionObject(dirN, layoutSubWasteS, layoutSubWasteN);
		layout.peep = layoutPeep;
		layout.expose = layoutExpose;
		layout.cutS = (Card) convertDirectionObject(dirS, layoutCutS, layoutCutN);
		layout.cutN = (Card) convertDirectionObject(dirN, layoutCutS, layoutCutN);
		engine.playing = playing;
		// convertState ignores dir, so the state number is kept exactly as sent.
		engine.state = convertState(dir, state);
		engine.gameState = gameState;
		engine.maxDeal = maxDeal;
		engine.deal = deal;
		engine.trickCount = trickCount;
		// Player numbers are remapped rather than selected: with dir 2 a stored PLAYER_S becomes
		// PLAYER_N and the reverse. Any value that is neither becomes NO_PLAYER.
		engine.firstCut = convertDirection(dir, firstCut);
		engine.younger = convertDirection(dir, younger);
		// Turn is converted using the raw stored state: while that state is STATE_TRICK_CHECK, the
		// turn becomes PLAYER_S whatever was sent.
		engine.turn = convertDirectionForTurn(dir, turn, state);
		engine.leadPlayer = convertDirection(dir, leadPlayer);
		engine.totalS = convertDirectionInteger(dirS, totalS, totalN);
		engine.totalN = convertDirectionInteger(dirN, totalS, totalN);
		engine.finalScoreS = convertDirectionInteger(dirS, finalScoreS, finalScoreN);
		engine.finalScoreN = convertDirectionInteger(dirN, finalScoreS, finalScoreN);
		engine.trickScoreS = convertDirectionInteger(dirS, trickScoreS, trickScoreN);
		engine.trickScoreN = convertDirectionInteger(dirN, trickScoreS, trickScoreN);
		engine.flgCarteBlancheS = convertDirectionBoolean(dirS, flgCarteBlancheS, flgCarteBlancheN);
		engine.flgCarteBlancheN = convertDirectionBoolean(dirN, flgCarteBlancheS, flgCarteBlancheN);
		engine.flgPiqueS = convertDirectionBoolean(dirS, flgPiqueS, flgPiqueN);
		engine.flgPiqueN = convertDirectionBoolean(dirN, flgPiqueS, flgPiqueN);
		// flgPiqueYounger has no S/N pair and is copied as is, like the msg values that follow.
		engine.flgPiqueYounger = flgPiqueYounger;
		engine.flgCarteRougeS = convertDirectionBoolean(dirS, flgCarteRougeS, flgCarteRougeN);
		engine.flgCarteRougeN = convertDirectionBoolean(dirN, flgCarteRougeS, flgCarteRougeN);
		engine.msgPoint = msgPoint;
		engine.msgSequence = msgSequence;
		engine.msgSet = msgSet;
		engine.ptCarteBlancheS = convertDirectionInteger(dirS, ptCarteBlancheS, ptCarteBlancheN);
		engine.ptCarteBlancheN = convertDirectionInteger(dirN, ptCarteBlancheS, ptCarteBlancheN);
		engine.ptPointS = convertDirectionInteger(dirS, ptPointS, ptPointN);
		engine.ptPointN = convertDirectionInteger(dirN, ptPointS, ptPointN);
		engine.ptSequenceS = convertDirectionInteger(dirS, ptSequenceS, ptSequenceN);
		engine.ptSequenceN = convertDirectionInteger(dirN, ptSequenceS, ptSequenceN);
		engine.ptSetS = convertDirectionInteger(dirS, ptSetS, ptSetN);
		engine.ptSetN = convertDirectionInteger(dirN, ptSetS, ptSetN);
		engine.ptCarteRougeS = convertDirectionInteger(dirS, ptCarteRougeS, ptCarteRougeN);
		engine.ptCarteRougeN = convertDirectionInteger(dirN, ptCarteRougeS, ptCarteRougeN);
		engine.ptRepiqueS = convertDirectionInteger(dirS, ptRepiqueS, ptRepiqueN);
		engine.ptRepiqueN = convertDirectionInteger(dirN, ptRepiqueS, ptRepiqueN);
		engine.ptPiqueS = convertDirectionInteger(dirS, ptPiqueS, ptPiqueN);
		engine.ptPiqueN = convertDirectionInteger(dirN, ptPiqueS, ptPiqueN);
		engine.ptTrickS = convertDirectionInteger(dirS, ptTrickS, ptTrickN);
		engine.ptTrickN = convertDirectionInteger(dirN, ptTrickS, ptTrickN);
		// The selection arrays are handed over by reference and swapped as pairs. convertHand
		// later passes the engine's selection data through shiftSelectDataAll as it moves cards.
		engine.selectExchangeS = (boolean[]) convertDirectionObject(dirS, selectExchangeS, selectExchangeN);
		engine.selectExchangeN = (boolean[]) convertDirectionObject(dirN, selectExchangeS, selectExchangeN);
		engine.selectPointS = (boolean[]) convertDirectionObject(dirS, selectPointS, selectPointN);
		engine.selectPointN = (boolean[]) convertDirectionObject(dirN, selectPointS, selectPointN);
		engine.selectSequenceS = (boolean[]) convertDirectionObject(dirS, selectSequenceS, selectSequenceN);
		engine.selectSequenceN = (boolean[]) convertDirectionObject(dirN, selectSequenceS, selectSequenceN);
		engine.selectSetS = (boolean[]) convertDirectionObject(dirS, selectSetS, selectSetN);
		engine.selectSetN = (boolean[]) convertDirectionObject(dirN, selectSetS, selectSetN);
		engine.selectDisableSequenceS = (boolean[]) convertDirectionObject(dirS, selectDisableSequenceS, selectDisableSequenceN);
		engine.selectDisableSequenceN = (boolean[]) convertDirectionObject(dirN, selectDisableSequenceS, selectDisableSequenceN);
		engine.selectDisableSetS = (boolean[]) convertDirectionObject(dirS, selectDisableSetS, selectDisableSetN);
		engine.selectDisableSetN = (boolean[]) convertDirectionObject(dirN, selectDisableSetS, selectDisableSetN);
		engine.selectCarteRougeS = (boolean[]) convertDirectionObject(dirS, selectCarteRougeS, selectCarteRougeN);
		engine.selectCarteRougeN = (boolean[]) convertDirectionObject(dirN, selectCarteRougeS, selectCarteRougeN);
		// The trick winner used by the view's motion is a player number, so it is remapped like
		// turn and leadPlayer rather than picked by side.
		vPanel.motionTrickWinner = convertDirection(dir, motionTrickWinner);
		vPanel.motionTrickArrowFlg = motionTrickArrowFlg;
		// Each side's encoded message is chosen by direction first and then decoded into a bitmap
		// by the view; widths go the same way through getWidthFromValue.
		vPanel.bmpDrawMsgS = vPanel.decDrawBitmapMsg((int[]) convertDirectionObject(dirS, valueDrawMsgS, valueDrawMsgN));
		vPanel.bmpDrawMsgN = vPanel.decDrawBitmapMsg((int[]) convertDirectionObject(dirN, valueDrawMsgS, valueDrawMsgN));
		vPanel.drawMsgWidthS = vPanel.getWidthFromValue(convertDirectionInteger(dirS, drawMsgWidthS, drawMsgWidthN));
		vPanel.drawMsgWidthN = vPanel.getWidthFromValue(convertDirectionInteger(dirN, drawMsgWidthS, drawMsgWidthN));
		
		// Only the entry list is replaced, so main's log keeps its own data object, which now
		// shares the list with logData.
		log.data.dataList = logData.dataList;
	
		// Must run last, because it reads the hands, the auto-sort and auto-meld settings, and the
		// selection arrays just installed in layout and engine.
		convertHand(vPanel, engine, layout);
	}
	
	/**
	 * The S hand is sorted and the N hand shuffled before the view is bound to the S-side
	 * selection arrays for the current phase.
	 */
	void convertHand(PanelView vPanel, GameEngine engine, CardLayout layout) {
		convertHandS(vPanel, engine, layout);
		convertHandN(vPanel, engine, layout);
		convertSelectData(vPanel, engine);
	}
	
	/**
	 * Reorders the local S hand to match getSortedHand under the auto-sort setting. Walking the
	 * sorted result, each non-null card is found at its current place in hand and exchanged into
	 * slot index. shiftSelectDataAll is applied to the same two indices, so the selection flags
	 * follow the cards. Example: if the first sorted card now sits at 3, slots 3 and 0 are
	 * exchanged, and the next sorted card then goes to slot 1. Null entries in the sorted array do
	 * not advance index.
	 */
	void convertHandS(PanelView vPanel, GameEngine engine, CardLayout layout) {
		
		Card[] hand = layout.handS;
		
		Card[] sortedHand = engine.getSortedHand(hand, false, main.settings.getAutoSort());
		
		int index = 0;
		
		for (int i = 0; i < sortedHand.length; i++) {
			if (sortedHand[i] != null) {
				// The lookup is repeated on every pass because earlier exchanges have already
				// moved cards within hand.
				int fromIndex = engine.getListIndex(hand, sortedHand[i]);
				engine.shiftSelectDataAll(GameEngine.PLAYER_S, fromIndex, index);
				vPanel.exchangeHandCard(hand, fromIndex, index);
				index++;
			}
		}
		
		// Clears the reverse flag on every card left in the S hand.
		setHandReverse(hand, false);
	}
	
	/**
	 * Packs the N hand to the left and stores the packed array back in layout, so the shuffle
	 * below works on the array the engine keeps.
	 */
	void convertHandN(PanelView vPanel, GameEngine engine, CardLayout layout) {
		layout.handN = engine.getLeftAlignedCardList(layout.handN);
		Card[] hand = layout.handN;
		// An empty hand returns here, before any shuffling and before the reverse flags are
		// touched.
		int count = engine.getCardCount(hand);
		if (count == 0) {
			return;
		}
		// shuffle the opponent's hand so its order reveals nothing
		for (int i = 0; i < 600; i++) {
			// Both indices fall in 0..count-1, relying on getLeftAlignedCardList to place the
			// count cards in the first slots. Draws with equal indices are skipped, so fewer than
			// 600 exchanges can happen. A new Random is created for each draw.
			int indexA = new Random().nextInt(count);
			int indexB = new Random().nextInt(count);
			if (indexA == indexB) {
				continue;
			}
			// The select data is shifted with the same pair before the cards are exchanged, so
			// each flag keeps its card.
			engine.shiftSelectDataAll(GameEngine.PLAYER_N, indexA, indexB);
			vPanel.exchangeHandCard(hand, indexA, indexB);
		}
		setHandReverse(hand, true);
	}
	
	/**
	 * Points the view's selection at the S side's array for the current game state. In phases
	 * where S must declare, it also lets auto-meld choose the cards when that setting is on and it
	 * is S's turn. The point phase sets only selectData, while the sequence and set phases also
	 * set selectDataDisable. Other states change the view only when they are younger-declare
	 * states.
	 */
	void convertSelectData(PanelView vPanel, GameEngine engine) {
		if (engine.getGameState() == GameEngine.GAME_STATE_EXCHANGE) {
			vPanel.selectData = engine.getSelectExchangeS();
		} else if (engine.getGameState() == GameEngine.GAME_STATE_POINT) {
			vPanel.selectData = engine.getSelectPointS();
			// ★ネット対戦用★
			if (engine.getState() == GameEngine.STATE_POINT1 || engine.getState() == GameEngine.STATE_POINT2) {
				// Auto point selection applies only in STATE_POINT1 and STATE_POINT2, with S to
				// move and auto-meld on; in any other point state the received selection is left
				// as sent.
				if (engine.getTurn() == GameEngine.PLAYER_S && main.settings.getAutoMeld()) {
					engine.setAutoPointS();
				}
			}
		} else if (engine.getGameState() == GameEngine.GAME_STATE_SEQUENCE) {
			vPanel.selectData = engine.getSelectSequenceS();
			vPanel.selectDataDisable = engine.getSelectDisableSequenceS();
			// ★ネット対戦用★
			if (engine.getState() == GameEngine.STATE_SEQUENCE1 || engine.getState() == GameEngine.STATE_SEQUENCE2 || engine.getState() == GameEngine.STATE_SEQUENCE9) {
				// Sequence auto-selection covers STATE_SEQUENCE9 as well as the first two sequence
				// states.
				if (engine.getTurn() == GameEngine.PLAYER_S && main.settings.getAutoMeld()) {
					engine.setAutoSequenceS();
				}
			}
		} else if (engine.getGameState() == GameEngine.GAME_STATE_SET) {
			vPanel.selectData = engine.getSelectSetS();
			vPanel.selectDataDisable = engine.getSelectDisableSetS();
			// ★ネット対戦用★
			if (engine.getState() == GameEngine.STATE_SET1 || engine.getState() == GameEngine.STATE_SET2 || engine.getState() == GameEngine.STATE_SET9) {
				// Set auto-selection likewise covers STATE_SET9 besides STATE_SET1 and STATE_SET2.
				if (engine.getTurn() == GameEngine.PLAYER_S && main.settings.getAutoMeld()) {
					engine.setAutoSetS();
				}
			}
		} else {
			// Outside the three meld phases, the younger-declare states bind the view only when S
			// is the younger player. DECLARE1 and 2 use point data, DECLARE3 to 5 use sequence
			// data, and DECLARE6 to 8 use set data.
			if (engine.getState() == GameEngine.STATE_YOUNGER_DECLARE1 || engine.getState() == GameEngine.STATE_YOUNGER_DECLARE2) {
				if (engine.getYounger() == GameEngine.PLAYER_S) {
					vPanel.selectData = engine.getSelectPointS();
				}
			} else if (engine.getState() == GameEngine.STATE_YOUNGER_DECLARE3 || engine.getState() == GameEngine.STATE_YOUNGER_DECLARE4 || engine.getState() == GameEngine.STATE_YOUNGER_DECLARE5) {
				if (engine.getYounger() == GameEngine.PLAYER_S) {
					vPanel.selectData = engine.getSelectSequenceS();
					vPanel.selectDataDisable = engine.getSelectDisableSequenceS();
					// Among the younger-declare states, auto-meld runs only in DECLARE5 for
					// sequences and DECLARE8 for sets, and it still requires S's turn and the
					// auto-meld setting.
					if (engine.getState() == GameEngine.STATE_YOUNGER_DECLARE5) {
						if (engine.getTurn() == GameEngine.PLAYER_S && main.settings.getAutoMeld()) {
							engine.setAutoSequenceS();
						}
					}
				}
			} else if (engine.getState() == GameEngine.STATE_YOUNGER_DECLARE6 || engine.getState() == GameEngine.STATE_YOUNGER_DECLARE7 || engine.getState() == GameEngine.STATE_YOUNGER_DECLARE8) {
				if (engine.getYounger() == GameEngine.PLAYER_S) {
					vPanel.selectData = engine.getSelectSetS();
					vPanel.selectDataDisable = engine.getSelectDisableSetS();
					if (engine.getState() == GameEngine.STATE_YOUNGER_DECLARE8) {
						if (engine.getTurn() == GameEngine.PLAYER_S && main.settings.getAutoMeld()) {
							engine.setAutoSetS();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Sets the reverse flag to flg on every non-null card and skips empty slots; a null hand array
	 * would throw NullPointerException at hand.length.
	 */
	void setHandReverse(Card[] hand, boolean flg) {
		for (int i = 0; i < hand.length; i++) {
			Card item = hand[i];
			if (item != null) {
				item.setReverse(flg);
			}
		}
	}
	
	/**
	 * Maps the stored turn for loadData, except that STATE_TRICK_CHECK always yields PLAYER_S
	 * regardless of dir or the stored turn.
	 */
	int convertDirectionForTurn(int dir, int turn, int state) {
		if (state == GameEngine.STATE_TRICK_CHECK) {
			return GameEngine.PLAYER_S;
		}
		return convertDirection(dir, turn);
	}

	/**
	 * Serialises the snapshot fields, not the live engine, as one entry per key in a fixed order
	 * joined by DELIM_DATA, so call setData first. Null cards, piles and arrays are written as the
	 * word null so the reader can restore them. For example, a deal of 3 becomes the line deal=3.
	 */
	public String getDataString() {
		
		ArrayList<String> dataAry = new ArrayList<String>();
		dataAry.add(getDataValue(KEY_LAYOUT_PILE, convertCardPileToString(layoutPile)));
		dataAry.add(getDataValue(KEY_LAYOUT_HAND_S, convertCardArrayToString(layoutHandS)));
		dataAry.add(getDataValue(KEY_LAYOUT_HAND_N, convertCardArrayToString(layoutHandN)));
		dataAry.add(getDataValue(KEY_LAYOUT_CARD_S, convertCardToString(layoutCardS)));
		dataAry.add(getDataValue(KEY_LAYOUT_CARD_N, convertCardToString(layoutCardN)));
		dataAry.add(getDataValue(KEY_LAYOUT_WASTE_S, convertCardPileToString(layoutWasteS)));
		dataAry.add(getDataValue(KEY_LAYOUT_WASTE_N, convertCardPileToString(layoutWasteN)));
		dataAry.add(getDataValue(KEY_LAYOUT_SUB_WASTE_S, convertCardPileToString(layoutSubWasteS)));
		dataAry.add(getDataValue(KEY_LAYOUT_SUB_WASTE_N, convertCardPileToString(layoutSubWasteN)));
		dataAry.add(getDataValue(KEY_LAYOUT_PEEP, convertCardPileToString(layoutPeep)));
		dataAry.add(getDataValue(KEY_LAYOUT_EXPOSE, convertCardPileToString(layoutExpose)));
		dataAry.add(getDataValue(KEY_LAYOUT_CUT_S, convertCardToString(layoutCutS)));
		dataAry.add(getDataValue(KEY_LAYOUT_CUT_N, convertCardToString(layoutCutN)));
		dataAry.add(getDataValue(KEY_PLAYING, Common.convertBooleanToString(playing)));
		dataAry.add(getDataValue(KEY_STATE, String.valueOf(state)));
		dataAry.add(getDataValue(KEY_GAME_STATE, String.valueOf(gameState)));
		dataAry.add(getDataValue(KEY_MAX_DEAL, String.valueOf(maxDeal)));
		dataAry.add(getDataValue(KEY_DEAL, String.valueOf(deal)));
		dataAry.add(getDataValue(KEY_TRICK_COUNT, String.valueOf(trickCount)));
		dataAry.add(getDataValue(KEY_FIRST_CUT, String.valueOf(firstCut)));
		dataAry.add(getDataValue(KEY_YOUNGER, String.valueOf(younger)));
		dataAry.add(getDataValue(KEY_TURN, String.valueOf(turn)));
		dataAry.add(getDataValue(KEY_LEAD_PLAYER, String.valueOf(leadPlayer)));
		dataAry.add(getDataValue(KEY_TOTAL_S, String.valueOf(totalS)));
		dataAry.add(getDataValue(KEY_TOTAL_N, String.valueOf(totalN)));
		dataAry.add(getDataValue(KEY_FINAL_SCORE_S, String.valueOf(finalScoreS)));
		dataAry.add(getDataValue(KEY_FINAL_SCORE_N, String.valueOf(finalScoreN)));
		dataAry.add(getDataValue(KEY_TRICK_SCORE_S, String.valueOf(trickScoreS)));
		dataAry.add(getDataValue(KEY_TRICK_SCORE_N, String.valueOf(trickScoreN)));
		dataAry.add(getDataValue(KEY_FLG_CARTE_BLANCHE_S, String.valueOf(flgCarteBlancheS)));
		dataAry.add(getDataValue(KEY_FLG_CARTE_BLANCHE_N, String.valueOf(flgCarteBlancheN)));
		dataAry.add(getDataValue(KEY_FLG_PIQUE_S, String.valueOf(flgPiqueS)));
		dataAry.add(getDataValue(KEY_FLG_PIQUE_N, String.valueOf(flgPiqueN)));
		dataAry.add(getDataValue(KEY_FLG_PIQUE_YOUNGER, String.valueOf(flgPiqueYounger)));
		dataAry.add(getDataValue(KEY_FLG_CARTE_ROUGE_S, String.valueOf(flgCarteRougeS)));
		dataAry.add(getDataValue(KEY_FLG_CARTE_ROUGE_N, String.valueOf(flgCarteRougeN)));
		dataAry.add(getDataValue(KEY_MSG_POINT, String.valueOf(msgPoint)));
		dataAry.add(getDataValue(KEY_MSG_SEQUENCE, String.valueOf(msgSequence)));
		dataAry.add(getDataValue(KEY_MSG_SET, String.valueOf(msgSet)));
		dataAry.add(getDataValue(KEY_PT_CARTE_BLANCHE_S, String.valueOf(ptCarteBlancheS)));
		dataAry.add(getDataValue(KEY_PT_CARTE_BLANCHE_N, String.valueOf(ptCarteBlancheN)));
		dataAry.add(getDataValue(KEY_PT_POINT_S, String.valueOf(ptPointS)));
		dataAry.add(getDataValue(KEY_PT_POINT_N, String.valueOf(ptPointN)));
		dataAry.add(getDataValue(KEY_PT_SEQUENCE_S, String.valueOf(ptSequenceS)));
		dataAry.add(getDataValue(KEY_PT_SEQUENCE_N, String.valueOf(ptSequenceN)));
		dataAry.add(getDataValue(KEY_PT_SET_S, String.valueOf(ptSetS)));
		dataAry.add(getDataValue(KEY_PT_SET_N, String.valueOf(ptSetN)));
		dataAry.add(getDataValue(KEY_PT_CARTE_ROUGE_S, String.valueOf(ptCarteRougeS)));
		dataAry.add(getDataValue(KEY_PT_CARTE_ROUGE_N, String.valueOf(ptCarteRougeN)));
		dataAry.add(getDataValue(KEY_PT_REPIQUE_S, String.valueOf(ptRepiqueS)));
		dataAry.add(getDataValue(KEY_PT_REPIQUE_N, String.valueOf(ptRepiqueN)));
		dataAry.add(getDataValue(KEY_PT_PIQUE_S, String.valueOf(ptPiqueS)));
		dataAry.add(getDataValue(KEY_PT_PIQUE_N, String.valueOf(ptPiqueN)));
		dataAry.add(getDataValue(KEY_PT_TRICK_S, String.valueOf(ptTrickS)));
		dataAry.add(getDataValue(KEY_PT_TRICK_N, String.valueOf(ptTrickN)));
		dataAry.add(getDataValue(KEY_SELECT_EXCHANGE_S, convertBooleanArrayToString(selectExchangeS)));
		dataAry.add(getDataValue(KEY_SELECT_EXCHANGE_N, convertBooleanArrayToString(selectExchangeN)));
		dataAry.add(getDataValue(KEY_SELECT_POINT_S, convertBooleanArrayToString(selectPointS)));
		dataAry.add(getDataValue(KEY_SELECT_POINT_N, convertBooleanArrayToString(selectPointN)));
		dataAry.add(getDataValue(KEY_SELECT_SEQUENCE_S, convertBooleanArrayToString(selectSequenceS)));
		dataAry.add(getDataValue(KEY_SELECT_SEQUENCE_N, convertBooleanArrayToString(selectSequenceN)));
		dataAry.add(getDataValue(KEY_SELECT_SET_S, convertBooleanArrayToString(selectSetS)));
		dataAry.add(getDataValue(KEY_SELECT_SET_N, convertBooleanArrayToString(selectSetN)));
		dataAry.add(getDataValue(KEY_SELECT_DISABLE_SEQUENCE_S, convertBooleanArrayToString(selectDisableSequenceS)));
		dataAry.add(getDataValue(KEY_SELECT_DISABLE_SEQUENCE_N, convertBooleanArrayToString(selectDisableSequenceN)));
		dataAry.add(getDataValue(KEY_SELECT_DISABLE_SET_S, convertBooleanArrayToString(selectDisableSetS)));
		dataAry.add(getDataValue(KEY_SELECT_DISABLE_SET_N, convertBooleanArrayToString(selectDisableSetN)));
		dataAry.add(getDataValue(KEY_SELECT_CARTE_ROUGE_S, convertBooleanArrayToString(selectCarteRougeS)));
		dataAry.add(getDataValue(KEY_SELECT_CARTE_ROUGE_N, convertBooleanArrayToString(selectCarteRougeN)));
		dataAry.add(getDataValue(KEY_MOTION_TRICK_WINNER, String.valueOf(motionTrickWinner)));
		dataAry.add(getDataValue(KEY_MOTION_TRICK_ARROW_FLG, Common.convertBooleanToString(motionTrickArrowFlg)));
		dataAry.add(getDataValue(KEY_VALUE_DRAW_MSG_S, convertIntegerArrayToString(valueDrawMsgS)));
		dataAry.add(getDataValue(KEY_VALUE_DRAW_MSG_N, convertIntegerArrayToString(valueDrawMsgN)));
		dataAry.add(getDataValue(KEY_DRAW_MSG_WIDTH_S, String.valueOf(drawMsgWidthS)));
		dataAry.add(getDataValue(KEY_DRAW_MSG_WIDTH_N, String.valueOf(drawMsgWidthN)));
		// The log goes last, as a single value whose entries are joined with DELIM_LOG.
		dataAry.add(getDataValue(KEY_LOG_DATA, getDataStringLog()));
		
		return Common.joinStringArray(dataAry.toArray(new String[]{}), DELIM_DATA);
	}
	
	/**
	 * Uses the size of logData.getDataList() as the count and logData.getData(i) for each entry,
	 * keeping the log order.
	 */
	String getDataStringLog() {
		ArrayList<String> logAry = new ArrayList<String>();
		int len = logData.getDataList().size();
		for (int i = 0; i < len; i++) {
			logAry.add(logData.getData(i));
		}
		return Common.joinStringArray(logAry.toArray(new String[]{}), DELIM_LOG);
	}
	
	/**
	 * Example: key turn with value 2 gives turn=2.
	 */
	String getDataValue(String key, String value) {
		return key + DELIM_VALUE + value;
	}

	/**
	 * Fills the snapshot fields from text made by getDataString. The text is split with limit -1,
	 * so empty pieces, including trailing ones, are still passed to Common.splitString. Each
	 * line's key selects one field, unknown keys are ignored, and a key missing from the text
	 * leaves its field as it was. A non-numeric value for an int field makes Integer.parseInt
	 * throw NumberFormatException, which abandons the remaining lines.
	 */
	public void setDataString(String str) {
		String[] data = str.split(DELIM_DATA, -1);
		for (int i = 0; i < data.length; i++) {
			String[] value = Common.splitString(data[i], DELIM_VALUE, 1);
			String key = value[0];
			String s = value[1];
			if (key.equals(KEY_LAYOUT_PILE)) {
				layoutPile = convertStringToCardPile(s);
			} else if (key.equals(KEY_LAYOUT_HAND_S)) {
				layoutHandS = convertStringToCardArray(s);
			} else if (key.equals(KEY_LAYOUT_HAND_N)) {
				layoutHandN = convertStringToCardArray(s);
			} else if (key.equals(KEY_LAYOUT_CARD_S)) {
				layoutCardS = convertStringToCard(s);
			} else if (key.equals(KEY_LAYOUT_CARD_N)) {
				layoutCardN = convertStringToCard(s);
			} else if (key.equals(KEY_LAYOUT_WASTE_S)) {
				layoutWasteS = convertStringToCardPile(s);
			} else if (key.equals(KEY_LAYOUT_WASTE_N)) {
				layoutWasteN = convertStringToCardPile(s);
			} else if (key.equals(KEY_LAYOUT_SUB_WASTE_S)) {
				layoutSubWasteS = convertStringToCardPile(s);
			} else if (key.equals(KEY_LAYOUT_SUB_WASTE_N)) {
				layoutSubWasteN = convertStringToCardPile(s);
			} else if (key.equals(KEY_LAYOUT_PEEP)) {
				layoutPeep = convertStringToCardPile(s);
			} else if (key.equals(KEY_LAYOUT_EXPOSE)) {
				layoutExpose = convertStringToCardPile(s);
			} else if (key.equals(KEY_LAYOUT_CUT_S)) {
				layoutCutS = convertStringToCard(s);
			} else if (key.equals(KEY_LAYOUT_CUT_N)) {
				layoutCutN = convertStringToCard(s);
			} else if (key.equals(KEY_PLAYING)) {
				// playing and motionTrickArrowFlg go through the Common boolean helpers in both
				// directions, matching how getDataString wrote them.
				playing = Common.convertStringToBoolean(s);
			} else if (key.equals(KEY_STATE)) {
				state = Integer.parseInt(s);
			} else if (key.equals(KEY_GAME_STATE)) {
				gameState = Integer.parseInt(s);
			} else if (key.equals(KEY_MAX_DEAL)) {
				maxDeal = Integer.parseInt(s);
			} else if (key.equals(KEY_DEAL)) {
				deal = Integer.parseInt(s);
			} else if (key.equals(KEY_TRICK_COUNT)) {
				trickCount = Integer.parseInt(s);
			} else if (key.equals(KEY_FIRST_CUT)) {
				firstCut = Integer.parseInt(s);
			} else if (key.equals(KEY_YOUNGER)) {
				younger = Integer.parseInt(s);
			} else if (key.equals(KEY_TURN)) {
				turn = Integer.parseInt(s);
			} else if (key.equals(KEY_LEAD_PLAYER)) {
				leadPlayer = Integer.parseInt(s);
			} else if (key.equals(KEY_TOTAL_S)) {
				totalS = Integer.parseInt(s);
			} else if (key.equals(KEY_TOTAL_N)) {
				totalN = Integer.parseInt(s);
			} else if (key.equals(KEY_FINAL_SCORE_S)) {
				finalScoreS = Integer.parseInt(s);
			} else if (key.equals(KEY_FINAL_SCORE_N)) {
				finalScoreN = Integer.parseInt(s);
			} else if (key.equals(KEY_TRICK_SCORE_S)) {
				trickScoreS = Integer.parseInt(s);
			} else if (key.equals(KEY_TRICK_SCORE_N)) {
				trickScoreN = Integer.parseInt(s);
			} else if (key.equals(KEY_FLG_CARTE_BLANCHE_S)) {
				flgCarteBlancheS = Common.convertStringToBoolean(s);
			} else if (key.equals(KEY_FLG_CARTE_BLANCHE_N)) {
				flgCarteBlancheN = Common.convertStringToBoolean(s);
			} else if (key.equals(KEY_FLG_PIQUE_S)) {
				flgPiqueS = Common.convertStringToBoolean(s);
			} else if (key.equals(KEY_FLG_PIQUE_N)) {
				flgPiqueN = Common.convertStringToBoolean(s);
			} else if (key.equals(KEY_FLG_PIQUE_YOUNGER)) {
				flgPiqueYounger = Common.convertStringToBoolean(s);
			} else if (key.equals(KEY_FLG_CARTE_ROUGE_S)) {
				flgCarteRougeS = Common.convertStringToBoolean(s);
			} else if (key.equals(KEY_FLG_CARTE_ROUGE_N)) {
				flgCarteRougeN = Common.convertStringToBoolean(s);
			} else if (key.equals(KEY_MSG_POINT)) {
				msgPoint = Integer.parseInt(s);
			} else if (key.equals(KEY_MSG_SEQUENCE)) {
				msgSequence = Integer.parseInt(s);
			} else if (key.equals(KEY_MSG_SET)) {
				msgSet = Integer.parseInt(s);
			} else if (key.equals(KEY_PT_CARTE_BLANCHE_S)) {
				ptCarteBlancheS = Integer.parseInt(s);
			} else if (key.equals(KEY_PT_CARTE_BLANCHE_N)) {
				ptCarteBlancheN = Integer.parseInt(s);
			} else if (key.equals(KEY_PT_POINT_S)) {
				ptPointS = Integer.parseInt(s);
			} else if (key.equals(KEY_PT_POINT_N)) {
				ptPointN = Integer.parseInt(s);
			} else if (key.equals(KEY_PT_SEQUENCE_S)) {
				ptSequenceS = Integer.parseInt(s);
			} else if (key.equals(KEY_PT_SEQUENCE_N)) {
				ptSequenceN = Integer.parseInt(s);
			} else if (key.equals(KEY_PT_SET_S)) {
				ptSetS = Integer.parseInt(s);
			} else if (key.equals(KEY_PT_SET_N)) {
				ptSetN = Integer.parseInt(s);
			} else if (key.equals(KEY_PT_CARTE_ROUGE_S)) {
				ptCarteRougeS = Integer.parseInt(s);
			} else if (key.equals(KEY_PT_CARTE_ROUGE_N)) {
				ptCarteRougeN = Integer.parseInt(s);
			} else if (key.equals(KEY_PT_REPIQUE_S)) {
				ptRepiqueS = Integer.parseInt(s);
			} else if (key.equals(KEY_PT_REPIQUE_N)) {
				ptRepiqueN = Integer.parseInt(s);
			} else if (key.equals(KEY_PT_PIQUE_S)) {
				ptPiqueS = Integer.parseInt(s);
			} else if (key.equals(KEY_PT_PIQUE_N)) {
				ptPiqueN = Integer.parseInt(s);
			} else if (key.equals(KEY_PT_TRICK_S)) {
				ptTrickS = Integer.parseInt(s);
			} else if (key.equals(KEY_PT_TRICK_N)) {
				ptTrickN = Integer.parseInt(s);
			} else if (key.equals(KEY_SELECT_EXCHANGE_S)) {
				selectExchangeS = convertStringToBooleanArray(s);
			} else if (key.equals(KEY_SELECT_EXCHANGE_N)) {
				selectExchangeN = convertStringToBooleanArray(s);
			} else if (key.equals(KEY_SELECT_POINT_S)) {
				selectPointS = convertStringToBooleanArray(s);
			} else if (key.equals(KEY_SELECT_POINT_N)) {
				selectPointN = convertStringToBooleanArray(s);
			} else if (key.equals(KEY_SELECT_SEQUENCE_S)) {
				selectSequenceS = convertStringToBooleanArray(s);
			} else if (key.equals(KEY_SELECT_SEQUENCE_N)) {
				selectSequenceN = convertStringToBooleanArray(s);
			} else if (key.equals(KEY_SELECT_SET_S)) {
				selectSetS = convertStringToBooleanArray(s);
			} else if (key.equals(KEY_SELECT_SET_N)) {
				selectSetN = convertStringToBooleanArray(s);
			} else if (key.equals(KEY_SELECT_DISABLE_SEQUENCE_S)) {
				selectDisableSequenceS = convertStringToBooleanArray(s);
			} else if (key.equals(KEY_SELECT_DISABLE_SEQUENCE_N)) {
				selectDisableSequenceN = convertStringToBooleanArray(s);
			} else if (key.equals(KEY_SELECT_DISABLE_SET_S)) {
				selectDisableSetS = convertStringToBooleanArray(s);
			} else if (key.equals(KEY_SELECT_DISABLE_SET_N)) {
				selectDisableSetN = convertStringToBooleanArray(s);
			} else if (key.equals(KEY_SELECT_CARTE_ROUGE_S)) {
				selectCarteRougeS = convertStringToBooleanArray(s);
			} else if (key.equals(KEY_SELECT_CARTE_ROUGE_N)) {
				selectCarteRougeN = convertStringToBooleanArray(s);
			} else if (key.equals(KEY_MOTION_TRICK_WINNER)) {
				motionTrickWinner = Integer.parseInt(s);
			} else if (key.equals(KEY_MOTION_TRICK_ARROW_FLG)) {
				motionTrickArrowFlg = Common.convertStringToBoolean(s);
			} else if (key.equals(KEY_VALUE_DRAW_MSG_S)) {
				valueDrawMsgS = convertStringToIntegerArray(s);
			} else if (key.equals(KEY_VALUE_DRAW_MSG_N)) {
				valueDrawMsgN = convertStringToIntegerArray(s);
			} else if (key.equals(KEY_DRAW_MSG_WIDTH_S)) {
				drawMsgWidthS = Integer.parseInt(s);
			} else if (key.equals(KEY_DRAW_MSG_WIDTH_N)) {
				drawMsgWidthN = Integer.parseInt(s);
			} else if (key.equals(KEY_LOG_DATA)) {
				// The log value is rebuilt into a new GameLogData rather than merged into the
				// previous one.
				setDataStringLog(s);
			}
		}
	}
	
	/**
	 * Each tab-separated piece is passed in order to GameLogData.setDataString on a fresh object,
	 * and the previous logData is dropped.
	 */
	void setDataStringLog(String str) {
		String[] data = str.split(DELIM_LOG, -1);
		logData = new GameLogData();
		for (int i = 0; i < data.length; i++) {
			logData.setDataString(data[i]);
		}
	}
	
	/**
	 * Null becomes the text null, which convertStringToCard turns back into null; otherwise the
	 * card supplies its own data string.
	 */
	String convertCardToString(Card card) {
		if (card == null) {
			return "null";
		}
		return card.getDataString();
	}
	
	/**
	 * Builds a new Card and lets it parse its own data string, so the result is never the object
	 * that was sent.
	 */
	Card convertStringToCard(String str) {
		if (str.equals("null")) {
			return null;
		}
		Card card = new Card();
		card.setDataString(str);
		return card;
	}
	
	/**
	 * Joins the numbers with a comma; a null array becomes the text null, which
	 * convertStringToIntegerArray maps back to null.
	 */
	String convertIntegerArrayToString(int[] values) {
		if (values == null) {
			return "null";
		}
		return Common.joinIntegerArray(values, ",");
	}
	
	int[] convertStringToIntegerArray(String str) {
		if (str.equals("null")) {
			return null;
		}
		return Common.splitToIntegerArray(str, ",");
	}
	
	/**
	 * Same scheme for boolean arrays: a comma separator, with null written as the text null.
	 */
	String convertBooleanArrayToString(boolean[] values) {
		if (values == null) {
			return "null";
		}
		return Common.joinBooleanArray(values, ",");
	}
	
	boolean[] convertStringToBooleanArray(String str) {
		if (str.equals("null")) {
			return null;
		}
		return Common.splitToBooleanArray(str, ",");
	}
	
	/**
	 * A null pile becomes the text null; otherwise the pile writes its own data string, which
	 * convertStringToCardPile feeds to a new CardPile.
	 */
	String convertCardPileToString(CardPile pile) {
		if (pile == null) {
			return "null";
		}
		return pile.getDataString();
	}
	
	CardPile convertStringToCardPile(String str) {
		if (str.equals("null")) {
			return null;
		}
		CardPile pile = new CardPile();
		pile.setDataString(str);
		return pile;
	}
	
	/**
	 * Each slot is encoded with convertCardToString and joined with &, so empty slots survive. A
	 * hand holding card A, null and null becomes A's string followed by &null&null, and it reads
	 * back as three slots.
	 */
	String convertCardArrayToString(Card[] cards) {
		if (cards == null) {
			return "null";
		}
		String[] sa = new String[cards.length];
		for (int i = 0; i < cards.length; i++) {
			sa[i] = convertCardToString(cards[i]);
		}
		return Common.joinStringArray(sa, "&");
	}
	
	/**
	 * Splitting with limit -1 keeps trailing empty pieces, so the array length always equals the
	 * number of & separators plus one.
	 */
	Card[] convertStringToCardArray(String str) {
		if (str.equals("null")) {
			return null;
		}
		String[] data = str.split("&", -1);
		Card[] cards = new Card[data.length];
		for (int i = 0; i < data.length; i++) {
			cards[i] = convertStringToCard(data[i]);
		}
		return cards;
	}
	
	/**
	 * Encodes a list of Integers with & between entries and writes null entries as the text null.
	 * For example, [3, null, 7] becomes 3&null&7, which convertStringToArrayList turns back into
	 * the same three entries.
	 */
	String convertArrayListToString(ArrayList<Integer> list) {
		if (list == null) {
			return "null";
		}
		String[] sa = new String[list.size()];
		for (int i = 0; i < sa.length; i++) {
			Integer value = list.get(i);
			if (value == null) {
				sa[i] = "null";
			} else {
				sa[i] = String.valueOf(value); 
			}
		}
		return Common.joinStringArray(sa, "&");
	}
	
	ArrayList<Integer> convertStringToArrayList(String str) {
		if (str.equals("null")) {
			return null;
		}
		
		ArrayList<Integer> list = new ArrayList<Integer>();
		String[] sa = str.split("&", -1);
		
		for (int i = 0; i < sa.length; i++) {
			if (sa[i].equals("null")) {
				list.add(null);
			} else {
				// Any other piece must be a decimal integer, or Integer.parseInt throws
				// NumberFormatException.
				list.add(Integer.parseInt(sa[i]));
			}
		}
		
		return list;
	}
	
	/**
	 * With dir 1 the player value passes through unchanged, whatever it is. With dir 2, 1 and 2
	 * are swapped and any other value becomes 3. Any other dir always gives 3. For example, dir 2
	 * with player 1 gives 2.
	 */
	int convertDirection(int dir, int player) {
		if (dir == 1) {
			return player;
		} else if (dir == 2) {
			if (player == GameEngine.PLAYER_S) {
				return GameEngine.PLAYER_N;
			} else if (player == GameEngine.PLAYER_N) {
				return GameEngine.PLAYER_S;
			}
		}
		// Reached for any dir other than 1 or 2, and for dir 2 when player is neither PLAYER_S nor
		// PLAYER_N.
		return GameEngine.NO_PLAYER;
	}
	
	/**
	 * Picks the stored S or N value by an actual direction from getActualDirection: 1 reads the S
	 * value and 2 the N value. Any other value gives false here, 0 in convertDirectionInteger and
	 * null in convertDirectionObject.
	 */
	boolean convertDirectionBoolean(int dir, boolean flgS, boolean flgN) {
		switch (dir) {
		case 1: return flgS;
		case 2: return flgN;
		default: return false;
		}
	}
	
	int convertDirectionInteger(int dir, int valueS, int valueN) {
		switch (dir) {
		case 1: return valueS;
		case 2: return valueN;
		default: return 0;
		}
	}
	
	Object convertDirectionObject(int dir, Object valueS, Object valueN) {
		switch (dir) {
		case 1: return valueS;
		case 2: return valueN;
		default: return null;
		}
	}
	
	/**
	 * Returns the stored state unchanged; dir is not used.
	 */
	int convertState(int dir, int nowState) {
		return nowState;
	}
	
	/**
	 * Turns a local side (1 for S, 2 for N) into the stored side it should read. Side 1 returns
	 * dir itself, and side 2 returns the opposite of dir when dir is 1 or 2. Anything else returns
	 * 3, which the selectors treat as neither side. Example: getActualDirection(1, 2) = 2 and
	 * getActualDirection(2, 2) = 1.
	 */
	int getActualDirection(int dir, int value) {
		if (value == 1) {
			return dir;
		} else if (value == 2) {
			if (dir == 1) {
				return 2;
			} else if (dir == 2) {
				return 1;
			}
		}
		return 3;
	}

}
