/* Stand-in for Jep 3's Complex (see README): a complex value; exp4j evaluates real values only. */
package com.singularsys.jep.standard;

public class Complex {
    private final double re;
    private final double im;

    public Complex(double re, double im) {
        this.re = re;
        this.im = im;
    }

    public double re() {
        return re;
    }

    public double im() {
        return im;
    }
}
