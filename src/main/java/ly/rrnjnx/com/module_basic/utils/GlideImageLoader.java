/*
 * Loads banner images into plain ImageViews created by createImageView, drawing each through
 * GlideUtils with list_qst as the fallback drawable.
 */
package ly.rrnjnx.com.module_basic.utils;

import android.content.Context;
import android.widget.ImageView;

import com.wb.baselib.utils.GlideUtils;
import com.youth.banner.loader.ImageLoader;

import ly.rrnjnx.com.module_basic.R;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // 图片加载框架
        try{
            // The path is cast to String. A non-String path, or any exception from the first load,
            // makes it retry with an empty path and the same drawable.
            GlideUtils.getInstance().setCommonPhoto(imageView, R.drawable.list_qst, context, (String) path, false);
        }catch (Exception e){
            GlideUtils.getInstance().setCommonPhoto(imageView, R.drawable.list_qst, context, "", false);
        }

    }

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
