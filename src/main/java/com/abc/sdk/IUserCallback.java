package com.abc.sdk;

/**
 * Callbacks to the game for real-name updates, protocol acceptance and app termination.
 */
public interface IUserCallback {
	
	 public void updateReal(RealNameInfo realData);

	 public void agreeProtocol();


     /**
      * Called when the user declines the privacy policy or the protocol.
      */
     public void killApp();


	
}
