/*
 * Holds the online-service login choice and, only when saveId is set, the user ID and password.
 * Otherwise both are set to empty strings on save and again on load, so a cleared choice also
 * clears the values in NetOnlineServicePrivate.
 */
package com.game.good.piquet;

import java.io.Serializable;

class GameSaveSystemData implements Serializable {
	private static final long serialVersionUID = 1L;

	boolean netOnlineSaveID;
	String netOnlineID;
	String netOnlinePassword;

	public GameSaveSystemData() {
	}
	
	public void saveData(NetOnlineServicePrivate nosp) {
		this.netOnlineSaveID = nosp.saveId;

		if(this.netOnlineSaveID) {
			this.netOnlineID = nosp.userID;
			this.netOnlinePassword = nosp.userPassword;
		}
		else {
			this.netOnlineID = "";
			this.netOnlinePassword = "";
		}
	}
	
	public void loadData(NetOnlineServicePrivate nosp) {
		nosp.saveId = this.netOnlineSaveID;
		
		if(this.netOnlineSaveID) {
			nosp.userID = this.netOnlineID;
			nosp.userPassword = this.netOnlinePassword;
		}
		else {
			nosp.userID = "";
			nosp.userPassword = "";
		}
	}
}
