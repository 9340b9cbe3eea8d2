package com.baijiayun.playback.bean;

import com.baijiayun.playback.bean.models.LPExpressionModel;

import java.util.List;

/**
 * Stand-in (playback SDK, not served): the VOD server's answer with the room's expressions.
 */
public class ExpressionBean {
    public int code;
    public Expressions data;

    public static class Expressions {
        public List<LPExpressionModel> expression;
    }
}
