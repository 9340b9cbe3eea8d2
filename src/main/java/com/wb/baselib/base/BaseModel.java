package com.wb.baselib.base;

/** Marks an MVP model, the part that makes a screen's requests. */
public interface BaseModel {
}
