/*
 * Captures the PanelView's animation, message, selection and dialog state for the game save and
 * restores it. Values that are not kept directly are converted through the view's own helpers.
 * Message images go through encDrawBitmapMsg and decDrawBitmapMsg as int arrays, widths go through
 * getValueFromWidth and getWidthFromValue, and selections go through getValueFromSelect and
 * getSelectFromValue. Each pair must be inverse for a round trip. Loading also reopens the
 * deal-end dialog if one was showing, then refreshes the title bar.
 */
package com.game.good.piquet;

import java.io.Serializable;

class GameSavePanel implements Serializable {
	private static final long serialVersionUID = 1L;

	Card motionCard;
	Card motionCardList[];
	int motionCardIndex;
	int motionCardIndexList[];
	boolean motionChangeTurn;
	int motionNextState;
	int motionTrickWinner;
	boolean motionTrickArrowFlg;
	boolean netSaveFlg;

	int[] valueDrawMsgS;
	int[] valueDrawMsgN;
	
	int drawMsgWidthS;
	int drawMsgWidthN;
	
	Card selectedCard;
	int selectedCardIndex;
	
	int selectDataType;
	int selectDataDisableType;

	boolean isShowingDialog;

	public void saveData(PanelView view) {
		this.motionCard = view.motionCard;
		this.motionCardList = view.motionCardList;

		this.motionCardIndex = view.motionCardIndex;
		this.motionCardIndexList = view.motionCardIndexList;
		this.motionChangeTurn = view.motionChangeTurn;
		this.motionNextState = view.motionNextState;
		this.motionTrickWinner = view.motionTrickWinner;
		this.motionTrickArrowFlg = view.motionTrickArrowFlg;
		this.netSaveFlg = view.netSaveFlg;

		this.valueDrawMsgS = view.encDrawBitmapMsg(view.bmpDrawMsgS);
		this.valueDrawMsgN = view.encDrawBitmapMsg(view.bmpDrawMsgN);
		
		this.drawMsgWidthS = view.getValueFromWidth(view.drawMsgWidthS);
		this.drawMsgWidthN = view.getValueFromWidth(view.drawMsgWidthN);
		
		this.selectedCard = view.selectedCard;
		this.selectedCardIndex = view.selectedCardIndex;
		this.selectDataType = view.getValueFromSelect(view.selectData);
		this.selectDataDisableType = view.getValueFromSelect(view.selectDataDisable);
		
		this.isShowingDialog = view.isShowingDialog;
	}
	
	public void loadData(PanelView view) {
		// Card objects and arrays come from the deserialized save and replace the view's current
		// instances.
		view.motionCard = this.motionCard;
		view.motionCardList = this.motionCardList;

		view.motionCardIndex = this.motionCardIndex;
		view.motionCardIndexList = this.motionCardIndexList;
		view.motionChangeTurn = this.motionChangeTurn;
		view.motionNextState = this.motionNextState;
		view.motionTrickWinner = this.motionTrickWinner;
		view.motionTrickArrowFlg = this.motionTrickArrowFlg;
		view.netSaveFlg = this.netSaveFlg;
		
		view.bmpDrawMsgS = view.decDrawBitmapMsg(valueDrawMsgS);
		view.bmpDrawMsgN = view.decDrawBitmapMsg(valueDrawMsgN);
		
		view.drawMsgWidthS = view.getWidthFromValue(this.drawMsgWidthS);
		view.drawMsgWidthN = view.getWidthFromValue(this.drawMsgWidthN);
		
		view.selectedCard = this.selectedCard;
		view.selectedCardIndex = this.selectedCardIndex;
		view.selectData = view.getSelectFromValue(this.selectDataType);
		view.selectDataDisable = view.getSelectFromValue(this.selectDataDisableType);
		
		view.isShowingDialog = this.isShowingDialog;
		// Runs only after all fields are restored, so the dialog sees the loaded state; it is
		// reached through view.main.vPanel rather than through view itself.
		if(view.isShowingDialog == true) {
			view.main.vPanel.showDealEndDialog();
		}

		// Called on every load, whether or not a dialog was shown, so the title reflects the
		// restored game.
		view.main.vPanel.setTitleBar();
	}
}
