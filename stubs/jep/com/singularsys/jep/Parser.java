/* Stand-in for Jep 3's Parser (see README): builds an exp4j expression from the text, with the
 * variables and functions its Jep holds. */
package com.singularsys.jep;

import com.singularsys.jep.parser.Node;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.ValidationResult;
import net.objecthunter.exp4j.function.Function;
import net.objecthunter.exp4j.tokenizer.UnknownFunctionOrVariableException;

import java.io.IOException;
import java.io.Reader;
import java.util.Map;

public class Parser {
    private final Jep jep;

    Parser(Jep jep) {
        this.jep = jep;
    }

    public Node parse(Reader reader) throws ParseException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[256];
        try {
            for (int n; (n = reader.read(buffer)) > 0; ) {
                text.append(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new ParseException(e.getMessage());
        }
        while (true) {
            try {
                ExpressionBuilder builder = new ExpressionBuilder(text.toString())
                        .variables(jep.getVariableTable().keySet())
                        .implicitMultiplication(jep.getImplicitMul())
                        // Jep's log is base 10 and its ln natural; exp4j's own log is natural.
                        .function(new Function("log") {
                            @Override
                            public double apply(double... args) {
                                return Math.log10(args[0]);
                            }
                        })
                        .function(new Function("ln") {
                            @Override
                            public double apply(double... args) {
                                return Math.log(args[0]);
                            }
                        });
                for (Map.Entry<String, PostfixMathCommandI> entry : jep.getFunctionTable().entrySet()) {
                    PostfixMathCommandI command = entry.getValue();
                    // The argument count comes from getNumberOfParameters, and exp4j's Function
                    // rejects a negative count, so a function that takes any number of arguments
                    // fails at parse time here and is turned into a ParseException below; Jep
                    // marks such functions with -1 and accepts them.
                    builder.function(new Function(entry.getKey(), command.getNumberOfParameters()) {
                        @Override
                        public double apply(double... args) {
                            return command.apply(args);
                        }
                    });
                }
                Expression expression = builder.build();
                ValidationResult result = expression.validate(false);
                if (!result.isValid()) {
                    throw new ParseException(String.join("; ", result.getErrors()));
                }
                return new Node(text.toString(), expression);
            } catch (UnknownFunctionOrVariableException e) {
                // An undeclared name becomes a variable with no value yet, when that is allowed.
                if (!jep.getAllowUndeclared() || !e.getToken().matches("[A-Za-z_]\\w*")) {
                    throw new ParseException(e.getMessage());
                }
                jep.getVariableTable().put(e.getToken(), new Variable(null));
            } catch (RuntimeException e) {
                throw new ParseException(e.getMessage() != null ? e.getMessage() : "Syntax error in '" + text + "'");
            }
        }
    }
}
