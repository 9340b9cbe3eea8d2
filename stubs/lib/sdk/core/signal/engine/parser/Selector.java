package sdk.core.signal.engine.parser;

import com.baijiayun.playback.signalanalysisengine.signal.SignalSelector;

/**
 * Stand-in (playback SDK, not served): a selector of the signal parser is the first commit's
 * SignalSelector.
 */
public interface Selector extends SignalSelector {
}
