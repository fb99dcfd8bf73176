package org.nfunk.jep;

import com.singularsys.jep.EvaluationException;
import com.singularsys.jep.FunctionTable;
import com.singularsys.jep.Jep;
import com.singularsys.jep.JepException;
import com.singularsys.jep.NumberFactory;
import com.singularsys.jep.OperatorTableI;
import com.singularsys.jep.Parser;
import com.singularsys.jep.PostfixMathCommandI;
import com.singularsys.jep.Variable;
import com.singularsys.jep.VariableTable;
import com.singularsys.jep.parser.Node;
import com.singularsys.jep.standard.Complex;
import com.singularsys.jep.standard.StandardFunctionTable;
import com.singularsys.jep.walkers.PrefixTreeDumper;

import java.io.StringReader;
import java.util.ArrayList;

/**The starting class for the Java Mathematical Expression Parser.
This class is used to parse and evaluate expressions.

The class can also be extended with new functions and variables, by methods 
described in detailed later.

When converting a string into a tree, any errors in the syntax are 
recorded in the error field, and can be retrieved using the public
methods.  The routine does not throw any errors or exceptions.

After creation, the object accepts a string representation of a function,
and generates a parse tree.

*/

@Deprecated
public class JEP 
{

  /**
   * The option for whether every traversed node should be printed.
   */
  protected boolean traverse;

  /**
   * The ArrayList of errors
   */
  protected ArrayList<String> errorList;

  final private Jep jep;
  
  private Node topNode;

  // ------------------------------------------

  /** Creates a new JEP object.
  */
  public JEP() {
    traverse = false;
    jep = new Jep();

    // Initialize the error array
    errorList = new ArrayList<String>();
  }

  /** Creates a new JEP object with the given configuration.
      @param traverse set to true if every traversed node should be printed
      @param allowUndeclared set to true if variables that are undeclared are allowed (in this case the variable is 
      	automatically added to the symbol table)
      @param implicitMul if true, then an implicit '*' is assumed where ever it is omitted (for example x y. turns into x*y)
      @param nf number factory to use with calculations
    */
  public JEP(boolean traverse, boolean allowUndeclared, boolean implicitMul, NumberFactory nf) {
    jep = new Jep();
    errorList = new ArrayList<String>();

    this.traverse = traverse;
    jep.setAllowUndeclared(allowUndeclared);
    jep.setImplicitMul(implicitMul);
    // With a null factory the Jep default number factory is kept.
    if(nf!=null)
    	jep.setComponent(nf);
  }

  // ------------------------------------------

  /** Adds complex numbers as a possible variable.
  This will actually create a complex variable called "i" which
  can be used to represent the square root of -1.
*/
  public void addComplex() 
  {
    // Make sure that the variable does not already exist
    jep.getVariableTable().remove("i");

    // Install new variable
    try 
    {
      // The variable "i" is given the value 0+1i, which is the square root of -1.
      addVariable("i", 0,1);
    } catch (JepException e) {
	// A failure here is only printed, not added to the error list, so hasError does not show it.
	e.printStackTrace();
    }
  }

  // ------------------------------------------

  /** Adds a function to the parser.
  @param funcName the name of the function, as it will be used in the expression string
  @param command the implementation of this function that the parser
  is set up to recognize.
*/

  public void addFunction(String funcName, 
                          PostfixMathCommandI command)
  {
    jep.addFunction(funcName, command);
  }

  // ------------------------------------------

  /** Adds standard constants such as e and pi to the symbol table 
*/  
  public void addStandardConstants() 
  {
    jep.addStandardConstants();
  }

  // ------------------------------------------

  /** Adds common functions to the parser.
*/  
  public void addStandardFunctions() 
  {
    // This replaces the whole function table, so functions added earlier through addFunction are
    // no longer available afterwards.
    StandardFunctionTable functionTable = new StandardFunctionTable();
    jep.setComponent(functionTable);
  }

  /** Add a complex variables to the symbol table
  @param name the name of the variable
  @param real real part
  @param imaginary imaginary part
  @return the resulting Complex object
*/  
  public Complex addVariable(String name, double real, double imaginary) throws JepException
  {
	  Complex c = new Complex(real, imaginary);
	  addVariable(name, c);
	  return c;
  }

  /** Add a new general-valued variables to the symbol table
  @param name the name of the variable
  @param value the value-object
*/  
  public void addVariable(String name, Object value) throws JepException
  {
    jep.addVariable(name, value);
  }
  
  /** Get the current setting of the automatic addition of new variables to
	    the symbol table.  If it is set to true, new variables are added 
	    automatically whenever they are encountered.  If it is set to false,
	    then any undeclared variable in an expression will
	    generate an error.
	    @return true if undeclared variables allowed
	*/
  public boolean getAllowUndeclared() 
  {
	return jep.getAllowUndeclared();
  }

  /** Return the resulting value of the expression, assuming
      that it is a Complex. If an error occurred, then null is returned.
      @return the resulting value, or null if an error occurred
   */
  public Complex getComplexValue() 
  {
    Object value = getValueAsObject();
    if(value==null) 
    	return null;
    if(value instanceof Complex) 
    	return (Complex)value;
    if(value instanceof Number) 
    	return new Complex(((Number)value).doubleValue(),0);
    // Any other result type gives null, the same as an error, even though no error is recorded.
    return null;
  }

  /** Returns the error information. If no error occurred,
  	this method returns null.
  @return the error information as a string
*/
  public String getErrorInfo() 
  {
    // Each error is followed by a newline, so two errors give "a\nb\n"; without errors the result
    // is null rather than an empty string.
    if (hasError()) 
    {
      String errorInfo = "";
      for( String error : errorList) {
    	  errorInfo += error + "\n";
      }
      return errorInfo;
    }
    return null;
  }

  /** Gets the state of the implicit multiplication flag.
  @return the state of the flag. If it is true, then an implicit '*' is assumed where ever it is omitted (for example x y. turns into x*y)

*/
  public boolean getImplicitMul()
  { 
    return jep.getImplicitMul();
  }

  /**
 * return the function table, could be useful for adding functions
 * @return the current function table
 */
  public FunctionTable getFunctionTable()
  {
	  return jep.getFunctionTable();
  }

  
  /** Gets the current NumberFactory object
  @return the current NumberFactory object
*/
  public NumberFactory getNumberFactory()
  { 
    return jep.getNumberFactory();
  }

  /** Gets the current set of operators.
  @return The current set of operators curently in use.
*/
  public OperatorTableI getOperatorSet() 
  {
    return jep.getOperatorTable();
  }

  /** Gets the parser.
  @return The parser in use.
*/
  public Parser getParser() 
  {
    return jep.getParser();
  }

  /** Returns the current variable table. Note that this is the actual
      table used by the parser, not a copy. Any changes made
      to this object will affect the parser.
  @return the current variable table
*/
  public VariableTable getSymbolTable() 
  {
    return jep.getVariableTable();
  }

  /** Returns the state of the traversal flag.
  @return true or false, default is false
*/
  public boolean getTraverse()
  { 
    return traverse;
  }

  /** Returns the value of the result of the expression, after parsing
      and possibly evaluating it.  If there was an error, NaN is returned.
      @return the value as a double
	  */
  public double getValue() 
  {
    Object value = getValueAsObject();
    if(value==null) return Double.NaN;
    if(value instanceof Complex) 
    {
      Complex c = (Complex) value;
      // A value with a nonzero imaginary part cannot be a double, so NaN is returned; for example
      // 3+0i gives 3.0 but 3+2i gives NaN.
      if(c.im()!=0.0) return Double.NaN;
      else return c.re();
    }
    // Any Number subtype is widened through doubleValue; other result types, such as strings, give
    // NaN.
    if(value instanceof Number) return ((Number)value).doubleValue();
    return Double.NaN;
  }

  /** Return the value of the last expression that was parsed.  
  @return return the value object, null if an error occurred
*/
  public Object getValueAsObject() 
  {
    Object value = null;
    if(topNode!=null) {
	    try 
	    {
	    	// Evaluation uses the tree kept by the last parseExpression call, so calling this
	    	// again re-evaluates that same tree against the current variable values.
	    	value = jep.evaluate(topNode);
	    } catch (EvaluationException e) {
	    	// Errors are appended, not reset here, so an evaluation error stays visible through
	    	// hasError and getErrorInfo until the next parse clears the list.
	    	errorList.add("Error during evaluation: "+e.getMessage());
	    } catch(RuntimeException re) {
		    // Runtime failures from functions or operators are recorded the same way, so
		    // evaluation never throws to the caller; null then signals failure.
		    errorList.add(re.getClass().getName()+": "+re.getMessage());
		}
    }
    return value;
  }

  /** Returns the value of a variable
      @param varname the name of the variable
      @return the value as an object, null if the variable has not been assigned a value.
        */
  public Object getVarValue(String varname) 
  {
	  // A name that is not in the variable table gives null.
	  Variable var = jep.getVariable(varname);
	  if(var==null) return null;
	return var.getValue();
  }
  
  /** Check if there was an error during any of the previous operations
      @return true if there was an error
   */
  public boolean hasError() 
  {
    return (!errorList.isEmpty());
  }

  /** Initialize the function table, removing all functions, both
      system function and user-defined
  */
  public void initFunTab() 
  {

    // This clears the live table held by the parser, so built-in and user functions are both gone
    // until they are added again.
    jep.getFunctionTable().clear();
  }

  /** Reinitialize the symbol table.  Removes all variables and
      constants.
*/
  public void initSymTab() 
  {
    // Constants such as e and pi, and "i" from addComplex, are removed too and must be added
    // again.
    jep.getVariableTable().clear();
  }

  /** Parses an expression and returns a parse tree.
      @param expression the expression to parse
      @return the parse tree, or null if an error occurred
      */
  public Node parseExpression(String expression)
  {
    StringReader ins = new StringReader(expression);
    try 
    {
	  // The error list is cleared only at the start of each parse, so errors from earlier
	  // evaluations are dropped here and nowhere else.
	  errorList.clear();
	  topNode = jep.parse(ins);

	  // If anything added an error during parsing, no tree is kept, so later evaluation returns
	  // null instead of using a partial tree.
	  if (hasError()) topNode=null;
    } catch(Throwable ex) {
      topNode = null;
        if(ex instanceof com.singularsys.jep.ParseException) {
      	errorList.add(((com.singularsys.jep.ParseException)ex).getMessage());
      } else {
        // Failures that are not ParseException carry no message that is reported; only a generic
        // text is recorded.
        errorList.add("Syntax error");
      }
    }
    // The dump runs only for a parse with no errors, so walk is never handed a null tree.
    if (traverse && !hasError()) 
    {
	PrefixTreeDumper tree = new PrefixTreeDumper();
	try {
        	tree.walk(topNode);
	} catch(Exception ee) {
	      // A failed dump is recorded as an error, which makes hasError true even though topNode
	      // still holds a valid tree.
	      errorList.add(ee.getMessage());
	}
    }
    return topNode;
  }

  /** Set the behavior for undeclared variables
      @param choice true to enable automatic addition of all undeclared variables to the Symbol Table, false otherwise
  */
  public void setAllowUndeclared(boolean choice) {
    jep.setAllowUndeclared(choice);
  }

  /** set the state of the implicit multiplication flag
  @param value if true, then an implicit '*' is assumed where ever it is omitted (for example x y. turns into x*y)
*/
  public void setImplicitMul(boolean value) 
  {
    jep.setImplicitMul(value);
  }

  /** set the state of the traversal flag
  @param value true if every traversed node should be printed
*/
  public void setTraverse(boolean value) 
  {
    traverse = value;
  }

  
}
