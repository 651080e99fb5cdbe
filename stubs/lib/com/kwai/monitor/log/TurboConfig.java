/*
 * Each setter writes into the single TurboConfig the builder made, and build returns that same
 * object rather than a copy.
 */
package com.kwai.monitor.log;

import android.app.Application;

/**
 * Stand-in for the Kwai Turbo SDK's config: holds what its builder was given.
 */
public class TurboConfig {

    public String appId;
    public String appName;
    public String appChannel;
    public boolean enableDebug;
    public OAIDProxy oaidProxy;

    public static class TurboConfigBuilder {
        private final TurboConfig config = new TurboConfig();

        public static TurboConfigBuilder create(Application application) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            config.enableDebug = enableDebug;
            return this;
        }

        public TurboConfigBuilder setOAIDProxy(OAIDProxy proxy) {
            config.oaidProxy = proxy;
            return this;
        }

        public TurboConfig build() {
            return config;
        }
    }
}
