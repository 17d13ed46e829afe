/*
 * Computer player logic for piquet that picks which cards to exchange and which card to play in
 * each trick, handing melds and carte blanche to the engine's automatic routines. It keeps its own
 * list of cards it has not yet seen and crosses cards off as they appear: its own hand, exposed
 * cards, leads and follows. Exchange choice scores each hand card from 0 to 2, or -1 to keep it,
 * then repeatedly discards the lowest-scored, weakest card. Trick play tries fixed strategies in
 * order, separately for leading and following, with random choice among equal-strength candidates.
 * initGame must run before each deal so the unseen-card list and the per-deal flags start fresh.
 */
package com.game.good.piquet;

import java.util.ArrayList;
import java.util.Random;

// 脳 Lv2
// このクラスはインターフェース「Brain」を実装する
class BrainLv2 implements Brain {
    // property
    Main main;
    /**
     * Unseen-card tracker: initGame replaces the array with the engine's initial card list, and
     * every card this brain sees is set to null here, so a non-null entry is a card still
     * unaccounted for.
     */
    Card[] remainingCardList = new Card[GameEngine.CARD_COUNT]; //残ってる札の配列
    /**
     * Set on each trick decision; memoryTrick reads it to know whether this brain led the trick it
     * is recording.
     */
    boolean lead; //リード側か
    /**
     * Becomes true after the first trick decision of a deal so the post-exchange hand is removed
     * from the unseen list only once; initGame clears it.
     */
    boolean initTrick; //トリックでの初期化
    /**
     * A suit with at least this many cards in hand is treated as a point candidate, and none of
     * its cards are offered for exchange.
     */
    static final int EXCHANGE_POINT = 6; //ピケ狙いとみなすスートの枚数
    static final int EXCHANGE_MAX_RANK = 11;

    // constructor
    public BrainLv2(Main main){
        this.main = main;
        initGame();
    }

    // 開始時の初期化
    @Override
    public void initGame() {
        lead = false;
        initTrick = false;

        //残ってる札をセット
        remainingCardList = main.engine.getInitCardList();
    }

    /**
     * Delegates the carte blanche check to the engine and keeps no state of its own.
     */
    @Override
    public boolean checkCarteBlanche() {
        return main.engine.checkCarteBlanche();
    }

    @Override
    public void memoryCarteBlanche() {

    }

    /**
     * The three meld declarations are all chosen by the engine's automatic settings; this brain
     * adds no judgement.
     */
    @Override
    public void setMeldPoint() {
        main.engine.setAutoPoint();
    }

    @Override
    public void setMeldSequence() {
        main.engine.setAutoSequence();
    }

    @Override
    public void setMeldSet() {
        main.engine.setAutoSet();
    }

    @Override
    public void memoryPoint(Card[] playerList) {

    }

    @Override
    public void memorySequence(Card[] playerList) {

    }

    @Override
    public void memorySet(Card[] playerList) {

    }

    @Override
    public void memoryExchange(int count) {

    }

    @Override
    public int[] checkExchangeCard() {
        // The current hand is crossed off the unseen list before evaluation, so later trick logic
        // never counts these cards as held by the opponent.
        Card[] hand = main.engine.getHand();
        memoryHand(hand);

        //手札の交換可能値配列取得
        int[] valueCheck = getExchangeValueCheck(hand);

        // The elder may exchange up to the engine maximum; the younger hand can only take as many
        // cards as the talon pile still holds.
        int count = GameEngine.MAX_EXCHANGE_COUNT; //交換時に計算するカード数上限
        if(main.engine.getTurn()!=main.engine.getElder()){
            count = main.engine.layout.pile.size();
        }

        //全ての交換可能値が-1の場合、１枚だけ交換する
        int minValue = getExchangeMinValue(valueCheck);

        // Every card scored -1, so nothing is marked for exchange; the younger hand may stand pat
        // when that setting is on, otherwise one card must still go.
        if(minValue ==-1){
            if(main.settings.getNetStandPat()
                    && main.engine.getTurn()==main.engine.getYounger()){
                return new int[0]; //交換しない
            }

            // Resetting every score to 0 makes all cards equal, so the loop below discards just
            // the weakest card, chosen at random on a tie.
            for (int i = 0; i < valueCheck.length; i++) {
                valueCheck[i] = 0; //初期化して調べる
            }
            count = 1; //全てが交換しない場合、一番不要札からランダムで
        }

        //交換する手札位置
        ArrayList<Integer> select = new ArrayList<>();

        // Each pass takes the lowest score still present, narrows to cards with that score, then
        // to the weakest strength among them. For example, scores [0,2,-1,0] with the two 0 cards
        // at strengths 7 and 9 pick the strength-7 card first, then the strength-9 one, then the
        // card scored 2.
        for (int i = 0; i < count; i++) { //最大交換枚数
            minValue = getExchangeMinValue(valueCheck);

            // Stops early once every remaining card is marked -1, so fewer than count cards may be
            // returned.
            if(minValue ==-1){
                break; //ない場合抜ける
            }

            //交換可能値毎に調べていく
            boolean[] subList = getExchangeCheck(valueCheck,minValue);

            //小さい強さを調べる
            int minRank = getMinRank(hand, subList);

            //調べた値からカードのインデックスを取得
            int index = getExchangeCardIndex(hand, subList, minRank);

            //メモに追加
            select.add(index);

            //一度調べた値は再度調べる必要なし 同点の場合ランダム
            valueCheck[index] = -1;
        }

        //交換する用
        int[] ret = new int[select.size()];

        int key = 0;
        for (int a : select) {
            ret[key] = a;
            key++;
        }
        return ret;
    }

    // 最も小さい交換可能値を取り出す
    int getExchangeMinValue(int[] valueList){
        //小さい交換値から検出していく
        for (int i = 0; i <= 2; i++) {
            for (int j = 0; j < valueList.length; j++) {
                //交換可能値があるかどうか調べる
                if(valueList[j]==i){
                    return i; //交換可能値ならば
                }
            }
        }
        return -1; //交換可能なし

    }

    //交換可能値リスト
    boolean[] getExchangeCheck(int[] exchangeValueCheck,int valueType) {
        boolean[] ret;
        ret = new boolean[exchangeValueCheck.length];
        for (int i = 0; i < exchangeValueCheck.length; i++) {
            //交換する値のみ抽出
            if (exchangeValueCheck[i] == valueType){
                ret[i] = true;
            } else{
                ret[i] = false;
            }
        }
        return ret;
    }

    /**
     * Collects the positions in the subset whose engine strength equals minRank and returns one at
     * random; callers pass a minRank taken from that same subset, so the list is not empty.
     */
    int getExchangeCardIndex(Card[] hand, boolean[] exchangeList, int minRank){
        ArrayList<Integer> cardIndexList = new ArrayList<>();

        //対象で指定の強さのカードを取り出す
        for (int i = 0; i < hand.length; i++) {
            if(exchangeList[i] && main.engine.getCardStrength(hand[i])== minRank){
                cardIndexList.add(i);
            }
        }

        //同点からランダム抽出
        return cardIndexList.get(new Random().nextInt(cardIndexList.size()));
    }

    /**
     * Builds a score array parallel to the hand, so index i of the result always refers to hand
     * position i.
     */
    int[] getExchangeValueCheck(Card[] hand ){
        int[] ret = new int[hand.length];

        for (int i = 0; i < hand.length; i++) {
            // 0から2の間で評価とする 小さい程交換したい -1は交換しない
            ret[i] = getExchangeValue(hand,hand[i]);
        }

        return ret;

    }

    // 0から2までの価値評価する 交換しない場合は-1にする
    // 0が最も交換したい
    int getExchangeValue(Card[] hand,Card card){
        // Empty hand slots get -1 so they are never picked for exchange.
        if(card==null){
            return -1;//交換しない
        }
        int rank = card.getRank();

        // Rank 1 is the ace, always kept.
        if(rank==1){ //Aは交換しない
            return -1;
        }

        // Cards of a suit long enough to count as a point candidate are kept whatever their rank.
        if(isPointCard(hand,card)){
            return -1; //ピケのカードは捨てない
        }

        int seqCount = getSequenceLength(hand, card);
        int setCount = getSetLength(hand, card);

        //４枚以上はセット、セクエンスを優先
        if(seqCount>=4 || setCount>=4){
            return -1;
        }
        if(setCount==3 && rank >=12){
            return -1;//３枚でもQ以上のセットは交換しない
        }

        // Score 2 (least wanted for exchange) covers members of a three-card sequence, a set of
        // three jacks, and any king. A lone king with no sequence or set lands here.
        if(seqCount==3 || (setCount ==3 && rank==11) || rank>=13){
            return 2; //セクエンスが３枚の場合、Jのセットが３枚の場合、K
        }

        // Parses as (set of three tens) or rank at least 12. Since kings already returned above,
        // this catches a set of three tens or a queen. A queen with no sequence or set scores 1; a
        // lone seven falls through to 0.
        if(setCount==3&& rank==10 || rank>=12){
            return 1; //10のセットが３枚の場合、Q
        }

        return 0; //それ以外
    }

    boolean isPointCard(Card[] hand,Card card){
        //ピケ狙いカードかどうかチェック
        int suitCount = getSuitCount(hand,card.getSuit());
        if(suitCount>=EXCHANGE_POINT){
            return true;
        }
        return  false;
    }

    //セクエンスかどうか判定
    int getSequenceLength(Card[] hand,Card card){
        int suit = card.getSuit();
        int strength = main.engine.getCardStrength(card);

        int count = 1;

        for (int i = strength-1; ; i--) { //下へ探索
            if(!existCard(hand,suit,i)){
                break;
            }
            count++;
        }
        for (int i = strength + 1; ; i++) { //上へ探索
            if(!existCard(hand,suit,i)){
                break;
            }
            count++;
        }
        if(count>=GameEngine.MIN_SEQUENCE){ //３枚以上セクエンス
            return count;
        }
        else{
            return 0;
        }
    }

    //セットかどうか判定
    int getSetLength(Card[] hand, Card card){
        int strength = main.engine.getCardStrength(card);

        if(strength < GameEngine.MIN_SET_RANK){return 0; } //強さ10未満は除外

        int rank = card.getRank();
        int count = getRankCount(hand,rank);
        if(count>=GameEngine.MIN_SET){ //３枚以上セット
            return count;
        }
        else{
            return 0;
        }

    }

    boolean existCard(Card[] hand,int suit,int strength){
        for (int i = 0; i < hand.length; i++) {
            if(hand[i].getSuit()==suit && main.engine.getCardStrength(hand[i])==strength){
                return true;
            }
        }
        return false;
    }

    @Override
    public Card checkTrickCard() {
        Card[] hand = main.engine.getHand();

        // The first trick decision after the exchange records the final hand as seen.
        if (!initTrick) {
            //交換後の時点で手札を記憶
            memoryHand(hand);
            initTrick = true;
        }

        //1枚だけの時の処理
        Card card = getSingleCard(hand);
        if(card!=null){
            return card; //残り１枚ならそれを出す
        }

        //手札から出せるカードを取り出す
        boolean[] play = getValidTrickCheck(hand);

        // When leading, the strategies run in priority order, and the first to return a card wins.
        if(main.engine.checkLead()) { //自分がリードの場合は「リード」関数を使う

            lead = true;
            //１．残りのトリックで得点を狙える場合、勝てる札をリード
            card = getLeadWinPique(hand);
            if (card != null) {
                return card;
            }

            //２．残りに無いスートを優先
            card = getLeadNoSuit(hand);
            if (card != null) {
                return card;
            }

            //３．A、K、Qで残りの最大札ならリード
            card = getLeadMaxCard(hand);
            if (card != null) {
                return card;
            }

            //４．最小札のリード。同程度の場合はランダム
            card = getLeadMinCard(hand, play);
            return card;

        }else{
        //自分がリードでない場合は「フォロー」関数を使う

            lead = false;

            // The opponent's lead is now seen, so it is removed from the unseen list before the
            // follow strategies compare against it.
            Card leadCard = main.engine.getLeadCard();

            //リードカード記憶
            discardFromRemain(leadCard);

            //１．勝てる場合は、勝てる札のうち最も弱い札を出す
            if(card==null){
                card = getFollowWin(hand,play,leadCard);
            }

            //２．勝てない場合は同じスートの最も弱い札を出す
            if(card==null){
                card = getFollowLoseSameSuit(hand,play,leadCard);
            }

            //３．同じスートもない場合、最小札を捨てる　同程度の場合はランダム
            if(card ==null){
                card = getFollowMinCard(hand,play,leadCard);
            }
        }
        return card;

    }

    //自分が１枚だけ残っている場合はその札を返す
    Card getSingleCard(Card[] hand){
        // Uses the engine's count of actual cards, so a hand array with empty slots still counts
        // as a single card when only one is left.
        if(main.engine.getCardCount(hand)>1){
            return null;
        }

        for (int i = 0; i < hand.length; i++) {
            if(hand[i]!=null){
                return hand[i];
            }
        }
        return null;
    }

    //年長側で、相手がトリックを取っておらず、勝てる札を合わせてトリック得点が29に届く場合
    //勝てる札をリードする
    Card getLeadWinPique(Card[] hand){
        // Applies only when this side is the elder and none of the three meld results came back
        // MSG_NOT_GOOD.
        int leader = main.engine.getTurn();
        if(leader==main.engine.getYounger() || main.engine.getMsgPoint()==GameEngine.MSG_NOT_GOOD ||main.engine.getMsgSequence() ==GameEngine.MSG_NOT_GOOD ||main.engine.getMsgSet()==GameEngine.MSG_NOT_GOOD){
            return null;
        }

        int opponent = main.engine.getOpponent();

        //相手が既にトリックを取っている場合
        if(main.engine.getTrickScore(opponent)>0){
            return null;
        }

        int score = main.engine.getTrickScore(leader);

        //既に届いている場合
        if(score >= 29){
            return null;
        }

        //勝てる枚数を足しても届かない場合
        if(score + getWinCount(hand) < 29){
            return null;
        }

        return getLeadWinCard(hand);
    }

    //確実に勝てる札を選ぶ
    Card getLeadWinCard(Card[] hand){

        Card ret = null;
        for (int i = 0; i < hand.length; i++) {
            if(hand[i] == null){
                continue;
            }

            // 残りにスートが無いか、残りの最大札であるカードを選択。複数ある場合はRankが高い方
            if((getRemainingSuitCount(hand[i].getSuit()) == 0
                    || checkMaxCardForRemain(hand[i]))
                    &&(ret==null || main.engine.checkRank(ret,hand[i])<0)){
                ret = hand[i];
            }
        }
        return ret;
    }

    //残り札にスートが無いカードがあればそれを選ぶ
    Card getLeadNoSuit(Card[] hand){
        for (int i = 0; i < hand.length; i++) {
            if(hand[i]==null){
                continue;
            }

            // 残りが0のスートの選択
            if(getRemainingSuitCount(hand[i].getSuit())==0){
                return hand[i];
            }
        }
        return null;
    }

    //A、K、Qのうち残りの最大札であるカードを選ぶ
    Card getLeadMaxCard(Card[] hand){

        for (int i = 0; i < hand.length; i++) {
            if(hand[i]==null){
                continue;
            }
            int rank = hand[i].getRank();
            // 残りに同スートでより強い札が無いこと
            if((rank ==1 || rank == 13|| rank == 12)
                    && checkMaxCardForRemain(hand[i])){
                return hand[i];
            }
        }
        return null;
    }

    //最も弱い札をリード
    Card getLeadMinCard(Card[] hand, boolean[]play){

        int strength = getMinRank(hand,play);

        ArrayList<Card> sameCardList = new ArrayList<>();

        for (int i = 0; i < hand.length; i++) {
            if(play[i] && main.engine.getCardStrength(hand[i])  == strength){
                sameCardList.add(hand[i]);
            }

        }

        //同値の場合、ランダムで捨てる
        return sameCardList.get(new Random().nextInt(sameCardList.size()));
    }

    //フォロー時、リードに勝てる同スートの札のうち最も弱い札を選ぶ
    Card getFollowWin(Card[] hand, boolean[]play, Card leadCard){
        Card ret = null;
        for (int i = 0; i < hand.length; i++) {
            if(hand[i]==null){
                continue;
            }
            // リードスートかどうかの確認 勝てる中で最小値を狙う
            if(play[i] && hand[i].getSuit() == leadCard.getSuit()
                    && main.engine.checkTrickCard(leadCard, hand[i])<=0
                    && (ret==null || main.engine.checkRank(ret,hand[i])>0)){
                ret = hand[i];

            }
        }
        return ret;
    }

    //フォロー時、同じスートで負ける場合は最も弱い札を選ぶ
    Card getFollowLoseSameSuit(Card[] hand, boolean[]play, Card leadCard){
        int count = getSuitCount(hand,leadCard.getSuit());

        if(count ==0){
            return null;
        }
        Card ret = null;
        for (int i = 0; i < hand.length; i++) {
            if (hand[i] == null) {
                continue;
            }
            // リードスートかどうかの確認
            if (play[i] && hand[i].getSuit() == leadCard.getSuit()
                    && (ret == null || main.engine.checkRank(ret,hand[i])>0)) {
                ret = hand[i];

            }
        }
        return ret;
    }

    //フォローで捨てる場合
    Card getFollowMinCard(Card[] hand, boolean[]play, Card leadCard){

        int strength = getMinRank(hand,play);

        ArrayList<Card> sameCardList = new ArrayList<>();

        for (int i = 0; i < hand.length; i++) {
            if(play[i] && main.engine.getCardStrength(hand[i])  == strength){
                sameCardList.add(hand[i]);
            }

        }

        //同値の場合、ランダムで捨てる
        return sameCardList.get(new Random().nextInt(sameCardList.size()));
    }

    //手札から出せるカードを取り出す
    boolean[] getValidTrickCheck(Card[] hand){

        // Result is parallel to the hand: true only for non-empty slots the engine reports as
        // TRICK_OK under the current trick rules.
        boolean[] ret = new boolean[hand.length];

        for (int i = 0; i < ret.length; i++) {
            //nullもしくは出せないカードはfalse
            if(hand[i] == null ||
                    main.engine.checkValidTrickCard(hand[i])!=GameEngine.TRICK_OK){
                ret[i] = false;
            }
            else{
                ret[i] = true;
            }
        }
        return ret;
    }

    //勝てるトリック数を見積もる
    int getWinCount(Card[] hand){
        //各スート
        int[] suitList = Card.getAllSuitList();

        int count = 0;

        for (int i = 0; i < suitList.length; i++) {
            int suit = suitList[i];
            // A suit with no unseen cards left wins with every card held in it.
            if(getRemainingSuitCount(suit)==0){
                //残りに無いスートは全て勝てる
                count += getSuitCount(hand,suit);
            }
            else{
                //残りの最大札である枚数
                int maxCard = getMaxCardCountBySuit(hand,suit);
                int suitCount = getSuitCount(hand,suit);

                //指定スートの残り
                int remainCount = getRemainingSuitCount(suit);

                //残りが最大札の枚数以下の時はスート全てで勝てる
                if(remainCount <= maxCard){
                    count += suitCount;
                }
                else{
                    count += maxCard;
                }

            }
        }
        return count;
    }

    //スート毎に残りの最大札である枚数をかぞえる
    int getMaxCardCountBySuit(Card[] hand,int suit){
        int count = 0;

        for (int i = 0; i < hand.length; i++) {
            if(hand[i] != null){
                if(hand[i].getSuit()==suit){
                    if(checkMaxCardForRemain(hand[i])){
                        count++;
                    }
                }
            }
        }

        return count;
    }

    // スートカード数をかぞえる
    int getSuitCount(Card[] hand,int suit){
        int count = 0;

        for (int i = 0; i < hand.length; i++) {
            if(hand[i] != null){
                if(hand[i].getSuit()==suit){
                    count++;
                }
            }
        }

        return count;

    }

    //同じ種類のカード数
    int getRankCount(Card[] hand, int rank){
        int count = 0;

        for (int i = 0; i < hand.length; i++) {
            if(hand[i] != null){
                if(hand[i].getRank()==rank){
                    count++;
                }
            }
        }
        return count;
    }

    //対象の札の中で最小の強さを取得
    int getMinRank(Card[] hand,boolean[]play){
        int minStrength = -1;
        for (int i = 0; i < hand.length; i++) {
            if(play[i]) {
                int strength = main.engine.getCardStrength(hand[i]);
                if (minStrength == -1 || strength < minStrength) {
                    minStrength = strength;
                }
            }
        }

        return minStrength;
    }

    //手札から最小のカードを選ぶ
    Card getMinCard(Card[] hand,boolean[]play){
        Card ret = null;
        for (int i = 0; i < hand.length; i++) {
            if(play[i] &&(ret==null || main.engine.checkRank(ret,hand[i])>0)){
                ret = hand[i];
            }

        }
        return ret;
    }

    //手札から最大のカードを選ぶ
    Card getMaxCard(Card[] hand,boolean[]play){
        Card ret = null;
        for (int i = 0; i < hand.length; i++) {
            if(play[i] &&(ret==null || main.engine.checkRank(ret,hand[i])<0)){
                ret = hand[i];
            }

        }
        return ret;
    }

    @Override
    public void memoryExpose(Card[] list) {

        //公開されたカードを残りから消す
        for (int i = 0; i < list.length; i++) {

            discardFromRemain(list[i]);

        }

    }

    @Override
    public void memoryPeep(Card[] list) {

    }


    /**
     * Also called from the exchange and from the first trick decision, so the hand held at each
     * point is crossed off.
     */
    public void memoryHand(Card[] hand) {
        //手札のカードを残りから消す
        for (int i = 0; i < hand.length; i++) {

            discardFromRemain(hand[i]);

        }
    }

    /**
     * Removes only the first matching suit and rank entry; null cards and cards already removed
     * are ignored.
     */
    void discardFromRemain(Card card){
        if(card==null){ return ; }

        for (int i = 0; i < remainingCardList.length; i++) {
            if(remainingCardList[i]!=null && remainingCardList[i].equalSuitAndRank(card.getSuit(),card.getRank())){
                remainingCardList[i] = null;
                return;
            }
        }
    }

    /**
     * Clears every unseen card of the suit at once, unlike discardFromRemain.
     */
    void discardFromRemainBySuit(int suit){

        for (int i = 0; i < remainingCardList.length; i++) {
            if(remainingCardList[i]!=null &&remainingCardList[i].getSuit() == suit){
                remainingCardList[i] = null;
            }

        }
    }

    @Override
    public void memoryTrick(Card leadCard, Card follow){
        //リードのカード、出したカード

        //プレイしたカードを除外
        discardFromRemain(follow);

        //自分のリードに相手が違うスートを出した場合、そのスートは残っていない
        if(lead && leadCard.getSuit()!=follow.getSuit()) {
            discardFromRemainBySuit(leadCard.getSuit());
        }

    }

    /**
     * Number of cards still unaccounted for, counting non-null entries.
     */
    int getRemainingCount(){
        int total = 0;
        for (int i = 0; i < remainingCardList.length; i++) {
            if(remainingCardList[i]!=null){
                total++;
            }
        }

        return total;
    }

    //カードが残り札の同スートの中で一番上かどうか調べる
    boolean checkMaxCardForRemain(Card myCard){
        for (int i = 0; i < remainingCardList.length; i++) {
            if(remainingCardList[i]==null){
                continue;
            }
            //残りカードが強いかどうか調べる(スートが合っている場合)
            if(remainingCardList[i].getSuit() == myCard.getSuit()
                    && main.engine.checkRank(remainingCardList[i],myCard)>0){
                return false;
            }
        }
        return true;
    }

    //指定スートの残りカード数
    int getRemainingSuitCount(int suit){
        int count = 0;

        //引き数のスートの残りカードをカウントする
        for (int i = 0; i < remainingCardList.length; i++) {
            if(remainingCardList[i]==null){
                continue;
            }
            if(remainingCardList[i].getSuit()==suit){
                count++;
            }
        }
        return count;
    }

    @Override
    public int checkExpose() {
        // Returns a fixed value whatever the hand or game state.
        return 5;
    }

    @Override
    public int checkPeep() {
        // Returns a fixed value whatever the hand or game state.
        return 3;
    }

}
