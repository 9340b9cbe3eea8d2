package com.baijiayun.groupclassui.model;

/** A picture waiting to be uploaded: its path, and once sent its address and its shape's id. */
public class UploadingImageModel {
    public String path;
    public String url;
    public String shapeId;

    public UploadingImageModel(String path, String url, String shapeId) {
        this.path = path;
        this.url = url;
        this.shapeId = shapeId;
    }
}
