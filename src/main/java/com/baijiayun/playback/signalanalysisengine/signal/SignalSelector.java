/*
 * Defines the contract for a selector that picks signals by method name and offset, records their
 * relevant JSON, and later returns the stored signals by a time range or by a position and count.
 */
package com.baijiayun.playback.signalanalysisengine.signal;

import sdk.core.signal.engine.model.SignalModel;

import com.google.gson.JsonObject;

import java.util.List;

public interface SignalSelector {

    /**
     * 根据信令的方法名和offset来获取选择此信令，并且获取到relevant数据
     *
     * @return 是否选中该信令
     */
    boolean doSelector(String method, int offset, JsonObject relevant);

    public void onSelectionEnd();

    /**
     * 获取在[begin，end]范围的信令
     *
     * @return 返回selector已经保存的指定范围的信令
     */
    public List<? extends SignalModel> slice(int begin, int end);

    /**
     * @param position 序列号
     * @param count    数量
     */
    public List<? extends SignalModel> sliceWithCount(int position, int count);

    /**
     * 清除储存的selector数据
     */
    public void clear();

}
