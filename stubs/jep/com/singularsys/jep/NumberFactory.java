/* Stand-in for Jep 3's NumberFactory (see README): makes the result object of an evaluation. */
package com.singularsys.jep;

public interface NumberFactory {
    Object createNumber(double value);
}
