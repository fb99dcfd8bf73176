/* Stand-in for Jep 3's Jep (see README): the commercial library is served by no registry, so
 * org.nfunk.jep.JEP's calls are handed on to exp4j, which parses and evaluates real-valued
 * expressions. exp4j's own functions, operators and constants (pi, e) are always available. */
package com.singularsys.jep;

import com.singularsys.jep.parser.Node;
import com.singularsys.jep.standard.Complex;

import net.objecthunter.exp4j.Expression;

import java.io.Reader;

public class Jep {
    private final VariableTable variableTable = new VariableTable();
    private FunctionTable functionTable = new FunctionTable();
    private NumberFactory numberFactory = Double::valueOf;
    /** exp4j's built-in operators; this table holds no others. */
    private final OperatorTableI operatorTable = new OperatorTableI() { };
    private final Parser parser = new Parser(this);
    private boolean allowUndeclared;
    private boolean implicitMul;

    public Node parse(Reader reader) throws ParseException {
        return parser.parse(reader);
    }

    /** Evaluates the tree with the values the variable table holds now. */
    public Object evaluate(Node node) throws EvaluationException {
        Expression expression = node.getExpression();
        for (String name : expression.getVariableNames()) {
            Variable variable = variableTable.get(name);
            Object value = variable == null ? null : variable.getValue();
            // A Complex with a non-zero imaginary part, a String or any other non-Number value
            // fails here, and so does null for a name that has no value yet; Jep 3's own evaluator
            // also works with complex and string values, which this stub cannot hand on to exp4j.
            if (value instanceof Complex && ((Complex) value).im() == 0.0) {
                value = ((Complex) value).re();
            }
            if (!(value instanceof Number)) {
                throw new EvaluationException("Variable '" + name + "' has no real value");
            }
            expression.setVariable(name, ((Number) value).doubleValue());
        }
        return numberFactory.createNumber(expression.evaluate());
    }

    public void addVariable(String name, Object value) throws JepException {
        variableTable.put(name, new Variable(value));
    }

    public Variable getVariable(String name) {
        return variableTable.get(name);
    }

    public void addStandardConstants() {
        variableTable.put("pi", new Variable(Math.PI));
        variableTable.put("e", new Variable(Math.E));
    }

    public void addFunction(String name, PostfixMathCommandI command) {
        functionTable.put(name, command);
    }

    public void setComponent(NumberFactory numberFactory) {
        this.numberFactory = numberFactory;
    }

    public void setComponent(FunctionTable functionTable) {
        this.functionTable = functionTable;
    }

    public VariableTable getVariableTable() {
        return variableTable;
    }

    public FunctionTable getFunctionTable() {
        return functionTable;
    }

    public NumberFactory getNumberFactory() {
        return numberFactory;
    }

    public OperatorTableI getOperatorTable() {
        return operatorTable;
    }

    public Parser getParser() {
        return parser;
    }

    public boolean getAllowUndeclared() {
        return allowUndeclared;
    }

    public void setAllowUndeclared(boolean allowUndeclared) {
        this.allowUndeclared = allowUndeclared;
    }

    public boolean getImplicitMul() {
        return implicitMul;
    }

    public void setImplicitMul(boolean implicitMul) {
        this.implicitMul = implicitMul;
    }
}
