package com.abc.sdk.common.entity;

/**
 * The common part of every server answer: code 0 means success.
 */
public class BaseResult {

    /**
     * Starts at -1 so an answer without a code never reads as success.
     */
    public int code = -1;
    public String msg = null;
}
