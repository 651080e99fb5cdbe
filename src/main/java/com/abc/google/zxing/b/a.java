package com.abc.google.zxing.b;

/** SKELETON */
public class a {
    public static boolean a() { return false; }
}
