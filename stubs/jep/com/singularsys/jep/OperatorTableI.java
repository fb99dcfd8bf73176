/* Stand-in for Jep 3's OperatorTableI (see README): the operators are exp4j's own. */
package com.singularsys.jep;

public interface OperatorTableI {
}
