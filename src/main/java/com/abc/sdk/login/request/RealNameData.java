package com.abc.sdk.login.request;

/** SKELETON */
public class RealNameData {
}
