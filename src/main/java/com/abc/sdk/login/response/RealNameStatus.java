package com.abc.sdk.login.response;

/** SKELETON */
public class RealNameStatus {
    public int authState = 0;
}
