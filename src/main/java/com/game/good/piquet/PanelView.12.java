package com.game.good.piquet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.game.good.common.Common;

import java.io.IOException;

public class PanelView extends GeneralPanelView
{
	AlertDialog dialogScore;
	AlertDialog dialogDetail;
	/*
	 * スコアダイアログ表示
	 */
	void showScoreDialog(){
		if(isShowingDialog){
			return;
		}
		// dialogScore is shared with the deal-end dialog, so no score dialog opens while that one
		// is showing.
		if(dialogScore!=null){
			return;
		}
		LayoutInflater factory=LayoutInflater.from(main.context);
		View viewScoreDialog=factory.inflate(R.layout.score2,(ViewGroup)main.context.findViewById(R.id.layout_root));

		String nameS_s=getPlayerName(1);
		String nameS_n=getPlayerName(2);
		TextView viewNameS=(TextView)viewScoreDialog.findViewById(R.id.name_s);
		TextView viewNameN=(TextView)viewScoreDialog.findViewById(R.id.name_n);
		viewNameS.setText(nameS_s);
		viewNameN.setText(nameS_n);

		String total_s=String.valueOf(main.engine.getTotalS());
		String total_n=String.valueOf(main.engine.getTotalN());
		TextView viewTotalS=(TextView)viewScoreDialog.findViewById(R.id.total_s);
		TextView viewTotalN=(TextView)viewScoreDialog.findViewById(R.id.total_n);
		viewTotalS.setText(total_s);
		viewTotalN.setText(total_n);

		int younger=main.engine.getYounger();
		String young_s=getYoungerString(1,younger);
		String young_n=getYoungerString(2,younger);
		TextView viewInfoS=(TextView)viewScoreDialog.findViewById(R.id.info_s);
		TextView viewInfoN=(TextView)viewScoreDialog.findViewById(R.id.info_n);
		viewInfoS.setText(young_s);
		viewInfoN.setText(young_n);

		AlertDialog.Builder ab=new AlertDialog.Builder(main.context);
		dialogScore=ab.setView(viewScoreDialog)
		.setTitle(R.string.str_score).setCancelable(false)
		.setPositiveButton(R.string.str_close,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//消せなかったときの緊急処置のためここで判定
				if(dialogScore==null){
					return;
				}
				dialogScore=null;
				dialog.dismiss();
			}
		})
		.show();
	}
	/*
	 * Boute fini
	 */
	void setDealEnd(){
		//終了ターン
		setTurn(3);
		main.engine.setState(66);
		main.engine.setGameState(8);
		main.engine.calcTotal();
		if(main.engine.checkGameEnd()){
			main.engine.calcFinalScore();
		}
		drawView();
		// In replay with skipping on, the next deal starts at once with no dialog. These steps
		// repeat the close button's not-ended branch and must be kept in the same order.
		if(!main.engine.checkGameEnd()
				&& main.context.isReplayMode()
				&& skipReplayFlg){
			if(main.engine.checkExtraGame()){
				main.engine.initExtraGame();
			}
			main.engine.changeYounger();
			main.engine.countDeal();
			main.engine.initGame();
			//メッセージ表示
			clickDeal();
			return;
		}
		// Stays true through the detail dialog and the re-shown score dialog, and is cleared only
		// by the deal-end dialog's close button. While it is true, showScoreDialog does nothing.
		isShowingDialog=true;
		// The thread only posts to the handler, so showDealEndDialog runs on the handler's thread
		// after setDealEnd and its drawView have returned.
		new Thread(new Runnable(){
			@Override
			public void run() {
				main.context.handler.post(new Runnable(){
					@Override
					public void run(){
						showDealEndDialog();
					}
				});
			}
		}).start();
	}
	void showDealEndDialog(){
		LayoutInflater factory=LayoutInflater.from(main.context);
		View viewScoreDialog=factory.inflate(R.layout.score1,(ViewGroup)main.context.findViewById(R.id.layout_root));

		String nameS_s=getPlayerName(1);
		String nameS_n=getPlayerName(2);
		TextView viewNameS=(TextView)viewScoreDialog.findViewById(R.id.name_s);
		TextView viewNameN=(TextView)viewScoreDialog.findViewById(R.id.name_n);
		viewNameS.setText(nameS_s);
		viewNameN.setText(nameS_n);

		String score_s=getPointStringWithPlusSign(main.engine.getTrickScoreS());
		String score_n=getPointStringWithPlusSign(main.engine.getTrickScoreN());
		TextView viewScoreS=(TextView)viewScoreDialog.findViewById(R.id.trick_score_s);
		TextView viewScoreN=(TextView)viewScoreDialog.findViewById(R.id.trick_score_n);
		viewScoreS.setText(score_s);
		viewScoreN.setText(score_n);
		String total_s=String.valueOf(main.engine.getTotalS());
		String total_n=String.valueOf(main.engine.getTotalN());
		TextView viewTotalS=(TextView)viewScoreDialog.findViewById(R.id.total_s);
		TextView viewTotalN=(TextView)viewScoreDialog.findViewById(R.id.total_n);
		viewTotalS.setText(total_s);
		viewTotalN.setText(total_n);

		// These stay empty when the game has not ended or net rubicon is off, and the empty
		// strings are still written as the final score in the log.
		String score_fs="";
		String score_fn="";
		if(main.engine.checkGameEnd()){
			if(main.settings.getNetRubicon()){
				score_fs=String.valueOf(main.engine.getFinalScoreS());
				score_fn=String.valueOf(main.engine.getFinalScoreN());
				TextView viewScore_fs=(TextView)viewScoreDialog.findViewById(R.id.final_score_s);
				TextView viewScore_fn=(TextView)viewScoreDialog.findViewById(R.id.final_score_n);
				viewScore_fs.setText((String.valueOf(score_fs)));
				viewScore_fn.setText((String.valueOf(score_fn)));
			}
			int winner=main.engine.checkWinner();
			String win_s=getWinnerString(1,winner);
			String win_n=getWinnerString(2,winner);
			TextView viewWinnerS=(TextView)viewScoreDialog.findViewById(R.id.winner_s);
			TextView viewWinnerN=(TextView)viewScoreDialog.findViewById(R.id.winner_n);
			viewWinnerS.setText(win_s);
			viewWinnerN.setText(win_n);

			//プレイログに保存
			if(!main.context.isReplayMode()){
				main.log.data.setMaxDeal(main.engine.getDeal());
				main.log.data.setDate(Common.getDateTimeString());
				main.log.data.setPlayerNumber(2);
				main.log.data.setName(1,nameS_s);
				main.log.data.setName(2,nameS_n);
				main.log.data.setTotal(1,total_s);
				main.log.data.setTotal(2,total_n);
				main.log.data.setFinalScore(1,score_fs);
				main.log.data.setFinalScore(2,score_fn);
				int rank_s=getGameRank(1,winner);
				int rank_n=getGameRank(2,winner);
				boolean gamewin_s=getGameWinner(1,winner);
				boolean gamewin_n=getGameWinner(2,winner);
				main.log.data.setRank(1,rank_s);
				main.log.data.setRank(2,rank_n);
				main.log.data.setWinner(1,gamewin_s);
				main.log.data.setWinner(2,gamewin_n);
				//統計データ保存
				statsData.setRank(rank_s);
				statsData.setWinner(gamewin_s);
			}
		}

		AlertDialog.Builder ab=new AlertDialog.Builder(main.context);
		dialogScore=ab.setView(viewScoreDialog)
		.setTitle(R.string.str_score).setCancelable(false)
		.setPositiveButton(R.string.str_close,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//消せなかったときの緊急処置のためここで判定
				if(dialogScore==null){
					return;
				}
				isShowingDialog=false;
				// Stats and log are saved before state is reset and setGameEnd starts the next
				// game.
				if(main.engine.checkGameEnd()){
					savePlayLogAndStats();
					state=0;
					setGameEnd();
				}else{
					if(main.engine.checkExtraGame()){
						main.engine.initExtraGame();
					}
					main.engine.changeYounger();
					main.engine.countDeal();
					main.engine.initGame();
					if(checkNet()){
						int younger=main.engine.getYounger();
						// In a net game only side 1 deals here; the other side is put in the
						// waiting state with the think state.
						if(younger==1){
							clickDeal();
						}else{
							//ゲーム状態をカット待ちに設定
							main.engine.setState(2);
							main.engine.setGameState(2);
							state=getThinkState();
						}
					}else{
						//メッセージ表示
						clickDeal();
					}
				}
				dialog.dismiss();
				dialogScore=null;
			}
		})
		.setNegativeButton(R.string.str_detail,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//消せなかったときの緊急処置のためここで判定
				if(dialogScore==null){
					return;
				}
				// The detail dialog is built before this one is dismissed. Its close button calls
				// showDealEndDialog again, which rebuilds the view and reassigns dialogScore.
				showDetailDialog();
				dialog.dismiss();
				dialogScore=null;
			}
		})
		.show();
	}
	void showDetailDialog(){
		dismissDialog();

		LayoutInflater factory=LayoutInflater.from(main.context);
		View viewScoreDialog=factory.inflate(R.layout.score_detail,(ViewGroup)main.context.findViewById(R.id.layout_root));
		TableLayout tableLayout=(TableLayout)viewScoreDialog.findViewById(R.id.table_detail);

		if(main.settings.getNetCarteRouge()==6){
			TableRow trCarteRouge=(TableRow)viewScoreDialog.findViewById(R.id.tr_carte_rouge);
			tableLayout.removeView(trCarteRouge);
		}

		TextView viewCarteBlancheS=(TextView)viewScoreDialog.findViewById(R.id.carte_blanche_s);
		TextView viewCarteBlancheN=(TextView)viewScoreDialog.findViewById(R.id.carte_blanche_n);
		viewCarteBlancheS.setText(getPointString(main.engine.getPtCarteBlancheS()));
		viewCarteBlancheN.setText(getPointString(main.engine.getPtCarteBlancheN()));

		TextView viewPointS=(TextView)viewScoreDialog.findViewById(R.id.point_s);
		TextView viewPointN=(TextView)viewScoreDialog.findViewById(R.id.point_n);
		viewPointS.setText(getPointString(main.engine.getPtPointS()));
		viewPointN.setText(getPointString(main.engine.getPtPointN()));

		TextView viewSequenceS=(TextView)viewScoreDialog.findViewById(R.id.sequence_s);
		TextView viewSequenceN=(TextView)viewScoreDialog.findViewById(R.id.sequence_n);
		viewSequenceS.setText(getPointString(main.engine.getPtSequenceS()));
		viewSequenceN.setText(getPointString(main.engine.getPtSequenceN()));

		TextView viewSetS=(TextView)viewScoreDialog.findViewById(R.id.set_s);
		TextView viewSetN=(TextView)viewScoreDialog.findViewById(R.id.set_n);
		viewSetS.setText(getPointString(main.engine.getPtSetS()));
		viewSetN.setText(getPointString(main.engine.getPtSetN()));

		// The carte rouge row is removed above when the setting is 6, so its text views are no
		// longer in the tree and lookups would return null. This check must stay in step with the
		// one above.
		if(main.settings.getNetCarteRouge()!=6){
			TextView viewCarteRougeS=(TextView)viewScoreDialog.findViewById(R.id.carte_rouge_s);
			TextView viewCarteRougeN=(TextView)viewScoreDialog.findViewById(R.id.carte_rouge_n);
			viewCarteRougeS.setText(getPointString(main.engine.getPtCarteRougeS()));
			viewCarteRougeN.setText(getPointString(main.engine.getPtCarteRougeN()));
		}

		TextView viewRepiqueS=(TextView)viewScoreDialog.findViewById(R.id.repique_s);
		TextView viewRepiqueN=(TextView)viewScoreDialog.findViewById(R.id.repique_n);
		viewRepiqueS.setText(getPointString(main.engine.getPtRepiqueS()));
		viewRepiqueN.setText(getPointString(main.engine.getPtRepiqueN()));

		TextView viewPiqueS=(TextView)viewScoreDialog.findViewById(R.id.pique_s);
		TextView viewPiqueN=(TextView)viewScoreDialog.findViewById(R.id.pique_n);
		viewPiqueS.setText(getPointString(main.engine.getPtPiqueS()));
		viewPiqueN.setText(getPointString(main.engine.getPtPiqueN()));

		TextView viewTrickS=(TextView)viewScoreDialog.findViewById(R.id.trick_s);
		TextView viewTrickN=(TextView)viewScoreDialog.findViewById(R.id.trick_n);
		viewTrickS.setText(getPointString(main.engine.getPtTrickS()));
		viewTrickN.setText(getPointString(main.engine.getPtTrickN()));

		// Only the first matching bonus is shown, and the others keep the layout's text. Capot
		// shows 40 and for-cards shows 10.
		if(main.engine.checkCapot(1)){
			TextView viewCapotS=(TextView)viewScoreDialog.findViewById(R.id.capot_s);
			viewCapotS.setText(String.valueOf(40));
		}else if(main.engine.checkCapot(2)){
			TextView viewCapotN=(TextView)viewScoreDialog.findViewById(R.id.capot_n);
			viewCapotN.setText(String.valueOf(40));
		}else if(main.engine.checkForCards(1)){
			TextView viewForCardsS=(TextView)viewScoreDialog.findViewById(R.id.for_cards_s);
			viewForCardsS.setText(String.valueOf(10));
		}else if(main.engine.checkForCards(2)){
			TextView viewForCardsN=(TextView)viewScoreDialog.findViewById(R.id.for_cards_n);
			viewForCardsN.setText(String.valueOf(10));
		}

		TextView viewTotalS=(TextView)viewScoreDialog.findViewById(R.id.total_s);
		TextView viewTotalN=(TextView)viewScoreDialog.findViewById(R.id.total_n);
		// This row shows the trick score of this deal, not the game total.
		viewTotalS.setText(String.valueOf(main.engine.getTrickScoreS()));
		viewTotalN.setText(String.valueOf(main.engine.getTrickScoreN()));

		AlertDialog.Builder ab=new AlertDialog.Builder(main.context);
		dialogDetail=ab.setView(viewScoreDialog)
		.setTitle(R.string.str_score).setCancelable(false)
		.setPositiveButton(R.string.str_close,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//消せなかったときの緊急処置のためここで判定
				if(dialogDetail==null){
					return;
				}
				showDealEndDialog();
				dialog.dismiss();
				dialogDetail=null;
			}
		})
		.show();
	}
	/**
	 * A winner value that matches neither side leaves both labels blank.
	 */
	String getWinnerString(int side,int winner){
		if(side==winner){
			return main.context.getResources().getString(R.string.str_winner);
		}
		return "";
	}
	String getYoungerString(int side,int younger){
		if(side==younger){
			return main.context.getResources().getString(R.string.str_younger);
		}
		return "";
	}
	/**
	 * Zero and negative points show as blank. For example, 5 gives "5" and 0 gives "".
	 */
	String getPointString(int pt){
		if(pt>0){
			return String.valueOf(pt);
		}
		return "";
	}
	/**
	 * For example, 12 gives "+12", while 0 or -3 give "".
	 */
	String getPointStringWithPlusSign(int pt){
		if(pt>0){
			return "+"+String.valueOf(pt);
		}
		return "";
	}
	/*
	 * ゲーム終了
	 */
	void setGameEnd(){
		// Replay skips the interstitial and any net handling.
		if(main.context.isReplayMode()){
			newgame();
			return;
		}
		//インタースティシャル広告
		main.context.showInterstitial();
		if(checkNet()){
			if(checkNetOnline()){
				//リマッチ
				netOnlineRematch=true;
				//次のゲームに進行する
				main.net.next();
				return;
			}
			//ネットで初期設定時。
			initNewgame(true);
			//ゲーム開始
			main.engine.setFirstCut(netFirstDealer);
			// Any netFirstDealer other than 1, including the 3 set by initNet, gives state 5.
			if(netFirstDealer==1){
				state=6;
			}else{
				state=5;
			}
			drawView();
		}else{
			newgame();
		}
	}
	void setOnlineRematch(){
		//ネットオンライン対戦でリマッチの準備完了
		initNewgame(true);
		//ゲーム開始
		main.engine.setFirstCut(netFirstDealer);
		if(netFirstDealer==1){
			state=6;
		}else{
			state=5;
		}
		drawView();
	}
	void setOnlineRematchCancel(){
		main.net.end();
		initNewgame(false);
		// ゲーム終了
		state=0;
		drawView();
	}
	////////////////////////////////////////////////////////////////////////////////
	//ゲームの統計
	////////////////////////////////////////////////////////////////////////////////
	void savePlayLogAndStats(){
		if(main.context.isReplayMode()){
			return;
		}
		//ゲームタイプ取得
		int type=main.settings.getOpponent();
		// A net game against opponent type 1 is counted as type 5, so it gets its own stats ID.
		// The level still comes from the AI setting.
		if(type==1){
			if(netFlg){
				type=5;
			}
		}
		int level=main.settings.getAILevel();
		int gameTypeID=main.stats.getGameTypeID(type,level);
		statsData.setGameTypeID(gameTypeID);
		//統計に保存
		main.stats.setGameStatsData(statsData);
		main.stats.save();
		//セーブデータを削除
		main.save.deleteData();
		//プレイログに保存
		int maxGameLog=main.settings.getLogSize();
		main.log.addGameLogData(maxGameLog);
		//プレイログファイルを削除
		main.log.deleteSaveFile();
	}
	/*
	 * プレイヤー名表示
	 */
	void drawPlayerName(Canvas canvas){
		// Only side 2's name is drawn, centred on the canvas and shifted by main's offsets. A null
		// or empty name draws nothing.
		if(main.engine.getState()==0){
			return;
		}
		String name=getPlayerName(2);
		if(name==null || name.equals("")){
			return;
		}
		TextPaint pt=getInfoLineTextPaint(getFontSizeName());
		int width=getInfoLineTextWidth(pt,name);
		int height=getInfoLineTextHeight(pt);
		int x=canvasWidth/2-width/2+main.getDiffX();
		int y=main.getDiffY();
		drawInfoLineText(canvas,pt,name,width,height,x,y,x+width,y);
	}
	void drawNetNotification(Canvas canvas){
		if(main.context.isReplayMode()){
			return;
		}
		// 接続中への変更
		if(state==9 || state==10){
			// The connecting message takes precedence over the online room notification.
			drawNotification(canvas,main.context.getString(R.string.net_msg_init));
			return;
		}
		// オンライン対戦待ち受けのお知らせ
		if(!checkNetConnection() && onlineNotify!=null){
			int count=NetOnlineNotify.getRoomCount();
			// With zero rooms nothing is drawn.
			if(count>0){
				String msg=main.context.getString(R.string.online_notify);
				msg=msg.replace("#count#",String.valueOf(count));
				drawNotification(canvas,msg);
				return;
			}
		}
	}
	/*
	 * ネット通信時（オンライン対戦時）
	 * 通信状況とか。
	 */
	void drawNetOnlineState(Canvas canvas){
		if(!checkNetOnline()) return;
		if(main.net==null || !checkNet()){
			return;
		}
		// リマッチ
		if(netOnlineStateRematch!=4){
			// Both rematch icons are centred by bmpIconRematch's width. A value of 4 draws neither
			// icon.
			int x=(canvasWidth-bmpIconRematch.getWidth())/2;
			int y=main.getDiffY();
			if(netOnlineStateRematch==5){
				main.drawBitmapWithoutStart(canvas,bmpIconRematch,x,y);
			}else if(netOnlineStateRematch==6){
				main.drawBitmapWithoutStart(canvas,bmpIconRematchCancel,x,y);
			}
		}
		// Values 0 and 1 draw no status icon, 2 draws the warning icon and 3 draws the disconnect
		// icon. Both are centred by bmpIconDisconnect's width at the same y as the rematch icon.
		if(netOnlineState==0 || netOnlineState==1){
			return;
		}
		int x=(canvasWidth-bmpIconDisconnect.getWidth())/2;
		int y=main.getDiffY();
		if(netOnlineState==2){
			main.drawBitmapWithoutStart(canvas,bmpIconWarning,x,y);
		}else if(netOnlineState==3){
			main.drawBitmapWithoutStart(canvas,bmpIconDisconnect,x,y);
		}
	}
	/*
	 * ネット通信初期化
	 */
	boolean isShowingDialog;
	DrawBitmap bmpIconRematch;
	DrawBitmap bmpIconRematchCancel;
	DrawBitmap bmpIconDisconnect;
	DrawBitmap bmpIconWarning;
	int netFirstDealer;
	int netInitStage;

	int netOnlineState;
	int netOnlineStateRematch;
	boolean netOnlineRematch;

	void initNet(){
		// initNet leaves netFirstDealer at 3, so setGameEnd and setOnlineRematch pick state 5
		// until another value is set.
		netFirstDealer=3;
		netInitStage=0;
		main.settings.setNetValue();
	}
	void initNetOnlineState(){
		netOnlineState=0;
		initNetOnlineStateRematch();
	}
	void initNetOnlineStateRematch(){
		netOnlineStateRematch=4;
		netOnlineRematch=false;
	}
	void initNetGame(){
		if(checkNetOnline() && netOnlineRematch){
			main.net.changeState(4);
			netOnlineRematch=false;
		}
	}
	/*
	 * Net開始
	 */
	@Override
	void doNet(){
		// State 10 is set before drawView, so the connecting message shows while setup runs.
		state=10;
		// ゲームエラーフラグ初期化
		errorNetFlg=false;
		//ネットON
		setNetFlg(true);
		//ネットゲーム初期化
		initNet();
		initNetOnlineState();
		//画面更新
		drawView();
	}
	/*
	 * ネット通信開始。
	 */
	@Override
	void doNetInit(){
		try{
			// Type 0 acts as the server and any other type as the client. An IOException from
			// either goes to errorNet.
			if(main.net.getConnectionType()==0){
				netServer();
			}else{
				netClient();
			}
        }catch(IOException e){
        	errorNet();
        }
	}
	//ネット通信エラーイベント
	@Override
	void doNetError(){
		// ネット設定初期化
		initNet();
		forceDrawView();
	}
	//ネット通信状態変更
	void doNetOnlineChangeState(int state){
		// Values 4 to 6 go to the rematch state and every other value goes to the connection
		// state, so the two sets of codes must not overlap.
		if(	state==4 ||
			state==5 ||
			state==6 ){
			netOnlineStateRematch=state;
		}else{
			netOnlineState=state;
		}
		forceDrawView();
	}
	//ネット通信切断
	void doNetOnlineDisconnect(int side,int state){
		// ネット設定初期化
		errorNet();
		// errorNet runs first. The game is reset only when side is 0 or state is 1.
		if(side==0 || state==1){
			main.vPanel.initNewgame(false);
		}
		forceDrawView();
	}

	/////////////////////////////////////////////////////////////////////////////////
	// 統計（保存）
	/////////////////////////////////////////////////////////////////////////////////
	GameStatsData statsData=new GameStatsData();
}
