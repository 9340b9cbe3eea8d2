package com.baijiayun;

import android.app.Application;

import com.tencent.mmkv.MMKV;

/**
 * Stand-in for the VOD player SDK's entry (a vendor SDK not served by a registry): the settings
 * the app gives it at start, which the player's data loader builds its hosts from.
 */
public class BJYPlayerSDK {
    public static String CUSTOM_DOMAIN;
    /** Host parts: the custom domain's hosts are CUSTOM_DOMAIN + "." + infix + "." + suffix. */
    public static String customEnvironmentInfix = "at";
    public static String customEnvironmentSuffix;
    public static String customAPIPrefix = "www";
    /** Which of the three hosts (test, beta, product) the loader uses. */
    public static DeployType DEPLOY_TYPE = DeployType.PRODUCT;
    public static boolean IS_DEVELOP_MODE = false;
    /** Whether the VOD server is asked for encrypted urls: never here (the stand-in serves plain ones). */
    public static boolean IS_ENCRYPT = false;

    public enum DeployType {
        TEST(0), BETA(1), PRODUCT(2);

        private final int type;

        DeployType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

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
            // the SDK keeps its settings in MMKV, which it opens at its start
            MMKV.initialize(application);
        }
    }
}
