/* Stand-in for Jep 3's JepException (see README). */
package com.singularsys.jep;

public class JepException extends Exception {
    public JepException(String message) {
        super(message);
    }
}
