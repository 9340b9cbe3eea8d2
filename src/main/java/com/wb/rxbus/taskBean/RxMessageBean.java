package com.wb.rxbus.taskBean;

/** A new message arrived; the main shell counts it on its badge. */
public class RxMessageBean {
}
