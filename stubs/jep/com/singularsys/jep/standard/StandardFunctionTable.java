/* Stand-in for Jep 3's StandardFunctionTable (see README): the common functions are exp4j's own,
 * so the table starts empty. */
package com.singularsys.jep.standard;

import com.singularsys.jep.FunctionTable;

public class StandardFunctionTable extends FunctionTable {
}
