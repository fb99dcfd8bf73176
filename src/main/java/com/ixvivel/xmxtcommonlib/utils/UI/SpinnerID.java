/*
 * Marks a model field with the name of a Spinner view's id; it is kept at runtime and allowed only
 * on fields.
 */
package com.ixvivel.xmxtcommonlib.utils.UI;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * ClassName: SpinnerID<br/>
 * Function: Spinner对应注解，name的名字和对应的id相对应. <br/>
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface SpinnerID {
	String name();
}
