/*
 * Holds the guest user and a guest-mode flag in one process-wide instance shared by the screens
 * that fill or read it.
 */
package com.braneza.m_plus.model;

import com.BeeFramework.model.BaseModel;
import com.braneza.m_plus.protocol.USER;

public class GuestModel extends BaseModel {
	
	public USER mGuestUser;
	public boolean isGuestMode = false;

	private static GuestModel instance = null;
	
	public void GuestModel() {
		mGuestUser = new USER();
	}

	/**
	 * Creates the instance lazily on the first call and gives it a fresh USER; later calls return
	 * the same object, with no locking.
	 */
	public static GuestModel getInstance() {
		if (instance == null) {
			instance = new GuestModel();
			instance.mGuestUser = new USER();
		}
		return instance;
	}	
	
	public void setGuestMode(boolean isGuestMode) {
		this.isGuestMode = isGuestMode;
	}

	public boolean getGuestMode() {
		return isGuestMode;
	}
}
