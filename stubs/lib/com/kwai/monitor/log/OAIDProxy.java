package com.kwai.monitor.log;

/**
 * Stand-in for the Kwai Turbo SDK's OAID source.
 */
public interface OAIDProxy {

    String getOAID();
}
