/*
 * Marks a model field with its radio buttons' names in order and value type: 0 is a 1-based index,
 * 1 is a boolean, 2 is button text.
 */
package com.ixvivel.xmxtcommonlib.utils.UI;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * ClassName: RadioButtonIDs<br/>
 * Function: RadioButton对应注解，name的名字和对应的RadioButton的id相对应. <br/>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface RadioButtonIDs {
	int valType();
	String[] name();
}
