package com.abc.sdk.common.global;

/**
 * Flags of the running SDK: the protocol agreed in this run, and whether a user is in the game.
 */
public class SdkGlobals {

    /**
     * Both start false in each process.
     */
    public static boolean protocolAgreed = false;
    public static boolean inGame = false;
}
