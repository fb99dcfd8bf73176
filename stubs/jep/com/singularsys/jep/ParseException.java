/* Stand-in for Jep 3's ParseException (see README). */
package com.singularsys.jep;

public class ParseException extends JepException {
    public ParseException(String message) {
        super(message);
    }
}
