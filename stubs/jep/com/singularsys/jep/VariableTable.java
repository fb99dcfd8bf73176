/* Stand-in for Jep 3's VariableTable (see README): the variables by name. */
package com.singularsys.jep;

import java.util.LinkedHashMap;

public class VariableTable extends LinkedHashMap<String, Variable> {
}
