package sdk.core.signal.engine.parser;

import java.util.List;

import sdk.core.signal.engine.model.SignalModel;

/**
 * Stand-in (playback SDK, not served): hands each signal to the first of its selectors that
 * selects it.
 */
public class SignalSelectorGroup {
    public final Selector[] selectors;

    public SignalSelectorGroup(Selector[] selectors) {
        this.selectors = selectors;
    }

    public void select(List<SignalModel> signals) {
        for (Selector selector : selectors) selector.clear();
        for (SignalModel signal : signals) {
            for (Selector selector : selectors) {
                if (selector.doSelector(signal.method, signal.offset, signal.relevant)) break;
            }
        }
        for (Selector selector : selectors) selector.onSelectionEnd();
    }
}
