package cn.jiguang.share.android.api;

/** Stand-in for the JShare SDK (a share service, not rebuilt): what is shared, a link or a picture. */
public class ShareParams {
    public static final int SHARE_TYPE_WEBPAGE = 3;
    public static final int SHARE_TYPE_IMAGE = 2;
    int shareType;
    String title;
    String text;
    String url;
    String imageUrl;
    String imagePath;

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
