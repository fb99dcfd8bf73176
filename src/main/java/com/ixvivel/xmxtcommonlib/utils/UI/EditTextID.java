/*
 * Marks a model field with the name of the EditText whose text it mirrors; AnnotateUtil always
 * writes it back as a String.
 */
package com.ixvivel.xmxtcommonlib.utils.UI;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * ClassName: EditTextID<br/>
 * Function: EditText对应注解，name的名字和对应的EditText的id相对应. <br/>
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface EditTextID {
	String name();
}
