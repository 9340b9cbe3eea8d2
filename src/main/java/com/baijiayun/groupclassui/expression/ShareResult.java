package com.baijiayun.groupclassui.expression;

/** What is shared: to which kind of target, with its title, text, picture and link. */
public class ShareResult {
    public int type;
    public String title;
    public String content;
    public String imgUrl;
    public String link;
}
