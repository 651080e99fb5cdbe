package com.abc.sdk.common.entity;

/**
 * The web session kept for one device: its id and the random number the page was given.
 */
public class SessionRecord {

    /**
     * Both stay null until set.
     */
    public String uniqueId = null;
    public String randomNum = null;
}
