/*
 * Wraps a SignalAnalyzer that reads signals from a file and groups them with the given selectors,
 * and relays its events to one outside listener. open() must run first: until then, and again
 * after release(), every control method returns at once and does nothing. The analyzer reports to
 * the fixed relayListener, and signalListener can be set or swapped at any time without reopening,
 * because the relay reads it on each event.
 */
package com.baijiayun.playback.signalanalysisengine;

import sdk.core.signal.engine.SignalAnalyzer;
import sdk.core.signal.engine.SignalLogger;
import sdk.core.signal.engine.model.SignalModel;
import sdk.core.signal.engine.parser.Selector;
import sdk.core.signal.engine.parser.SignalFileReader;
import sdk.core.signal.engine.parser.SignalSelectorGroup;

import java.io.File;
import java.util.List;

/**
 * 信令解析和信令剪辑和分组
 */
public class SAEngine {
    public SignalAnalyzer analyzer;
    public OnSignalListener signalListener;
    //用来转发analyzer的事件回调给上一层的listener
    public OnSignalListener relayListener = new OnSignalListener() {
        // The engine argument from the analyzer is ignored, and this outer engine is passed up
        // instead. When no signalListener is set, the event is dropped.
        @Override
        public void onSignalRecv(SAEngine engine, List<? extends SignalModel> signal) {
            if (SAEngine.this.signalListener != null) {
                SAEngine.this.signalListener.onSignalRecv(SAEngine.this, signal);
            }
        }

        @Override
        public void onSignalRecv(SAEngine engine, List<? extends SignalModel> signal, String method) {
            if (SAEngine.this.signalListener != null) {
                SAEngine.this.signalListener.onSignalRecv(SAEngine.this, signal, method);
            }
        }

    };

    public interface OnSignalListener {
        void onSignalRecv(SAEngine saEngine, List<? extends SignalModel> signal);

        void onSignalRecv(SAEngine saEngine, List<? extends SignalModel> signal, String action);
    }

    /**
     * 初始化信令解析器
     */
    public void open(File sara, Selector[] selectors) {

        // Each call builds a new analyzer over the file and the selectors and attaches the relay
        // to it, so the listener set through setSignalListener stays in place.
        analyzer = new SignalAnalyzer(new SignalFileReader(sara), new SignalSelectorGroup(selectors));
        analyzer.setOnSignalListener(relayListener);
    }

    public void start() {
        if (analyzer == null) {
            return;
        }
        analyzer.start();
    }

    public void pause() {
        if (analyzer == null) {
            return;
        }
        analyzer.pause();
    }

    public void resume() {
        if (analyzer == null) {
            return;
        }
        analyzer.resume();
    }

    public void stop() {
        if (analyzer == null) {
            return;
        }
        analyzer.stop();
    }

    public void selectSignal(String method, int offset) {
        if (analyzer == null) {
            return;
        }
        analyzer.selectSignal(method, offset);
    }

    public void setEnabled(boolean enabled) {
        if (analyzer == null) {
            return;
        }
        analyzer.setEnabled(enabled);
    }

    public void seekTo(int time) {
        if (analyzer == null) {
            return;
        }
        analyzer.seekTo(time);
    }

    /**
     * 释放资源
     */
    public void release() {
        if (analyzer != null) {
            analyzer.release();
        }
        // Clearing the field means that a later open() is needed before start(), seekTo() and the
        // other calls do anything again.
        analyzer = null;
    }

    /**
     * 播放位置更新时调用
     */
    public void updatePosition(int time) {
        if (analyzer == null) {
            return;
        }
        SignalLogger.log("updatePosition pos=" + time);
        analyzer.updatePosition(time);
    }

    public void setMessageModeTAOnly(boolean isTAOnly) {
        if (analyzer == null) {
            return;
        }
        analyzer.setMessageModeTAOnly(isTAOnly);
    }

    public void setSignalListener(OnSignalListener signalListener) {
        // A null value is allowed and makes the relay drop later events.
        this.signalListener = signalListener;
    }
}
