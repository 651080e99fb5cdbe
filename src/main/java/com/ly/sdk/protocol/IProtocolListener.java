/*
 * Callback fired once the user has agreed to the protocol dialog, or when the dialog is not
 * needed.
 */
package com.ly.sdk.protocol;

public interface IProtocolListener {

	public void onAgreed();
}
