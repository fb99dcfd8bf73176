/* Stand-in for Jep 3's FunctionTable (see README): the functions added by name, beside exp4j's own. */
package com.singularsys.jep;

import java.util.LinkedHashMap;

public class FunctionTable extends LinkedHashMap<String, PostfixMathCommandI> {
}
