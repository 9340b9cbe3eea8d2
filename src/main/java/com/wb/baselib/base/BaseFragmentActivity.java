package com.wb.baselib.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's activities, the host type BaseDialogFragment expects.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {
}
