/* Stand-in for Jep 3's parse tree node (see README): holds the checked exp4j expression and its text. */
package com.singularsys.jep.parser;

import net.objecthunter.exp4j.Expression;

public class Node {
    private final String text;
    private final Expression expression;

    public Node(String text, Expression expression) {
        this.text = text;
        this.expression = expression;
    }

    public Expression getExpression() {
        return expression;
    }

    @Override
    public String toString() {
        return text;
    }
}
