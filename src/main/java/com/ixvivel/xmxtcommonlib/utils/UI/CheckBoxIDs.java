/*
 * Marks a model field with its check boxes' names and value type: valType 0 int, 1 boolean, 2
 * comma-joined String.
 */
package com.ixvivel.xmxtcommonlib.utils.UI;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * ClassName: CheckBoxIDs<br/>
 * Function: CheckBox对应注解，name的名字和对应的CheckBox的id相对应. <br/>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface CheckBoxIDs {
	int valType();
	String[] name();
}
