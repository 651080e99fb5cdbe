/*
 * Resumes the post-auth flow when a dialog button is clicked, passing the token it was built with
 * to the SDK's onAuthResult.
 */
package com.ly.sdk;

import android.content.DialogInterface;

import com.ly.sdk.verify.UToken;

class AuthResultOnClickListener implements DialogInterface.OnClickListener {

	private final LYSDK sdk;
	private final UToken token;

	AuthResultOnClickListener(LYSDK sdk, UToken token) {
		this.sdk = sdk;
		this.token= token;
	}

	@Override
	public void onClick(DialogInterface di, int i) {

		/**
		 * verifyResult之后的流程
		 */
		sdk.onAuthResult(token);

	}
}
