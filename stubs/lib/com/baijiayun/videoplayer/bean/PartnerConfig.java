package com.baijiayun.videoplayer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in (VOD player SDK, not served): the partner's settings of a replay. mergeConfig() lays
 * the partner's own "config" entries over the defaults.
 */
public class PartnerConfig {
    private static final Map<String, String> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put("ali_log_url", "");
        DEFAULTS.put("ali_log_level", "0");
    }

    @SerializedName("cdn_host_fallbacks")
    public List<String> cdnHostFallbacks;
    @SerializedName("cdn_host_default")
    public String cdnHostDefault;
    @SerializedName("enable_playback_question_answer")
    public int enablePlaybackQuestionAnswer;
    @SerializedName("enable_playback_quiz_and_answer")
    public int enablePlaybackQuizAndAnswer;
    public Map<String, String> config;
    private transient Map<String, String> merged;

    public void mergeConfig() {
        merged = new HashMap<>(DEFAULTS);
        if (config != null) merged.putAll(config);
    }

    public String getStringConfig(String key) {
        return (merged != null ? merged : DEFAULTS).get(key);
    }

    public int getIntConfig(String key) {
        try {
            return Integer.parseInt(getStringConfig(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isEnablePlaybackQuizAndAnswer() {
        return enablePlaybackQuizAndAnswer == 1;
    }
}
