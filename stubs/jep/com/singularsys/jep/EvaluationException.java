/* Stand-in for Jep 3's EvaluationException (see README). */
package com.singularsys.jep;

public class EvaluationException extends JepException {
    public EvaluationException(String message) {
        super(message);
    }
}
