/* Stand-in for Jep 3's Variable (see README): the value a name holds in the variable table. */
package com.singularsys.jep;

public class Variable {
    private final Object value;

    public Variable(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
