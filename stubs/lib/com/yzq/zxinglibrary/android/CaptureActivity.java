package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;

/**
 * Stand-in for the yzq zxing scanner screen (not served by a registry). The camera is a device
 * this host doesn't have, so the code's text is typed (field android:id/edit, then 确定), or read
 * from a picture picked from the album, decoded with zxing core; the text goes back to the caller
 * as "codedContent".
 */
public class CaptureActivity extends Activity {
    private static final int PICK = 1;
    private TextView tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        tip = new TextView(this);
        tip.setTextColor(Color.WHITE);
        tip.setText("没有相机，请输入二维码内容或从相册选择二维码图片");
        root.addView(tip);
        final EditText typed = new EditText(this);
        typed.setId(android.R.id.edit);
        typed.setTextColor(Color.WHITE);
        root.addView(typed);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            // An empty field still answers RESULT_OK with empty text, while the real scanner
            // answers only after it has decoded a code.
            setResult(RESULT_OK, new Intent().putExtra("codedContent", typed.getText().toString()));
            finish();
        });
        root.addView(ok);
        Button album = new Button(this);
        album.setText("相册");
        album.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK));
        root.addView(album);
        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))));
            setResult(RESULT_OK, new Intent().putExtra("codedContent", result.getText()));
            finish();
        } catch (Exception e) {
            tip.setText("未识别到二维码");
        }
    }
}
