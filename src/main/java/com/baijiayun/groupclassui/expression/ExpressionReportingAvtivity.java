package com.baijiayun.groupclassui.expression;

import android.support.v7.app.AppCompatActivity;

/** The screen of a class's expression reports, from which one is shared (ShareDialog's host). */
public class ExpressionReportingAvtivity extends AppCompatActivity {
}
