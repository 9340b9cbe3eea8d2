package com.baijiayun;

import android.app.Application;

/**
 * Stand-in for the VOD player SDK's entry (a vendor SDK not served by a registry): the settings
 * the app gives it at start, which the player's data loader builds its hosts from.
 */
public class BJYPlayerSDK {
    public static String CUSTOM_DOMAIN;

    public static class Builder {
        private final Application application;
        private String customDomain;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setCustomDomain(String customDomain) {
            this.customDomain = customDomain;
            return this;
        }

        public void build() {
            CUSTOM_DOMAIN = customDomain;
        }
    }
}
