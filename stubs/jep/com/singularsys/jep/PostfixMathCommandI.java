/* Stand-in for Jep 3's PostfixMathCommandI (see README): a function added to the parser. */
package com.singularsys.jep;

public interface PostfixMathCommandI {
    int getNumberOfParameters();

    double apply(double... args);
}
