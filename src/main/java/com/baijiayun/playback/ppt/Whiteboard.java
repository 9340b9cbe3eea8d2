/*
 * A drawing surface for one document page: shape models can be set or appended whole, shapes
 * added, updated, appended, deleted or cleared by event, the display rect reset to a pixel size,
 * and the page, document id, size and offsets read back.
 */
package com.baijiayun.playback.ppt;

import internal.core.playback.ppt.shape.ShapeData;

import com.baijiayun.playback.bean.models.LPShapeModel;

import java.util.List;

public interface Whiteboard {
    void destroy();

    void setShapeModels(List<LPShapeModel> shapeModels);

    void setShapeAppendModels(List<LPShapeModel> shapeModels);

    void onShapeAdd(List<ShapeData> shapeDataList);

    void onShapeUpdate(List<ShapeData> shapeDataList);

    void onShapeAppend(List<ShapeData> shapeDataList);

    void onShapeDelete(List<String> shapeIdList);

    void onShapeClear();

    void resetDisplayRec(int width, int height);

    int getPage();

    String getDocId();

    int getCurrentWidth();

    int getCurrentHeight();

    int getOffsetWidth();

    int getOffsetHeight();

    void setDoubleTapScaleEnable(boolean enable);
}
