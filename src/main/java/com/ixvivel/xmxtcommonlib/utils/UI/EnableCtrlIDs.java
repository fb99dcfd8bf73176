/*
 * Marks a field with names of views that only follow setAllViewEnable; the field's own value is
 * never used for them.
 */
package com.ixvivel.xmxtcommonlib.utils.UI;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注的UI会随setAllViewEnable一起设置为可点击或不可点击
 * enable的ui的名字可以自定义只要和对应的id相对应就可以了
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface EnableCtrlIDs {
	String[] name();
}
