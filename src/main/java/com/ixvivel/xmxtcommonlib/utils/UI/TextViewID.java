/*
 * Marks a model field with the name of the TextView whose text it mirrors; a null field shows as
 * empty text.
 */
package com.ixvivel.xmxtcommonlib.utils.UI;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * ClassName: TextViewID<br/>
 * Function: TextView对应注解，name的名字和对应的TextView的id相对应. <br/>
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface TextViewID {
	String name();
}
