package ixtedex;

import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A model is a container for defining a complete optimization model.
 * A model is associated to a IxteDex object.
 */
public class LSModel {
  /**
   * Parent solver.
   */
  final IxteDex ls;

  /**
   * Native pointer of the parent solver.
   */
  final long solverPtr;

  /**
   * Builds a model from a parent IxteDex.
   *
   * @param ls IxteDex object that will hold the model
   */
  LSModel(IxteDex ls) {
    // The model keeps no native handle of its own and addresses everything through the parent
    // solver's pointer.
    this.ls = ls;
    // The pointer is copied once, so every native call below targets the solver the model was
    // built from.
    this.solverPtr = ls.solverPtr;
  }

  /**
   * Ownership is judged by the solver pointer, so two models of the same solver count as the same
   * model. A null expression passes this check unchanged.
   */
  void checkSameModel(LSExpression expr) {
    // An expression id is only meaningful inside the solver that issued it, so operands from
    // another solver must be refused before their id reaches native code.
    if (expr != null && solverPtr != expr.model.solverPtr)
      throw new LSException(LSErrorCode.Api.ordinal(), "LSModel",
        "checkSameModel", "The given element does not belong to the same "
        + "IxteDex instance", -1);
  }

  /**
   * Returns the parent IxteDex
   *
   * @return the parent IxteDex
   */
  public IxteDex getIxteDex() {
    return ls;
  }

  /**
   * Creates an integer constant expression.
   *
   * @param value integer constant
   * @return Constant expression
   */
  public LSExpression createConstant(long value) {
    // Every public entry point calls checkEnv first, so a call on an unusable solver fails before
    // any native call is made.
    ls.checkEnv();
    return new LSExpression(this, EntryPoint.createIntConstant(solverPtr, value));
  }

  /**
   * Creates a float constant expression.
   *
   * @param value float constant
   * @return Constant expression
   */
  public LSExpression createConstant(double value) {
    ls.checkEnv();
    return new LSExpression(this, EntryPoint.createDoubleConstant(solverPtr, value));
  }

  /**
   * Creates an empty expression from an operator
   *
   * @param op the operator
   * @return a declared expression
   */
  public LSExpression createExpression(LSOperator op) {
    ls.checkEnv();
    // The operator is passed as its enum ordinal, so the order of LSOperator has to match the
    // native numbering.
    final int x = EntryPoint.createExpression(solverPtr, op.ordinal());
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and a first operand
   *
   * @param op the operator
   * @param l1 the operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, LSExpression l1) {
    ls.checkEnv();
    // The check comes before the native call, so a foreign operand never becomes part of a node.
    checkSameModel(l1);
    final int x = EntryPoint.createExpression1(solverPtr, op.ordinal(), l1.exprId);
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and a first operand
   *
   * @param op the operator
   * @param l1 the operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, long l1) {
    ls.checkEnv();
    // A plain number operand is first turned into its own constant node, and the new node's id is
    // then used as the operand.
    final int l1_ = EntryPoint.createIntConstant(solverPtr, l1);
    final int x = EntryPoint.createExpression1(solverPtr, op.ordinal(), l1_);
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and a first operand
   *
   * @param op the operator
   * @param l1 the operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, double l1) {
    ls.checkEnv();
    final int l1_ = EntryPoint.createDoubleConstant(solverPtr, l1);
    final int x = EntryPoint.createExpression1(solverPtr, op.ordinal(), l1_);
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and two operands
   *
   * @param op the operator
   * @param l1 the first operand
   * @param l2 the second operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, LSExpression l1, LSExpression l2) {
    ls.checkEnv();
    checkSameModel(l1);
    checkSameModel(l2);
    final int x = EntryPoint.createExpression2(solverPtr, op.ordinal(), l1.exprId, l2.exprId);
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and two operands
   *
   * @param op the operator
   * @param l1 the first operand
   * @param l2 the second operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, long l1, long l2) {
    ls.checkEnv();
    final int l1_ = EntryPoint.createIntConstant(solverPtr, l1);
    final int l2_ = EntryPoint.createIntConstant(solverPtr, l2);
    final int x = EntryPoint.createExpression2(solverPtr, op.ordinal(), l1_, l2_);
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and two operands
   *
   * @param op the operator
   * @param l1 the first operand
   * @param l2 the second operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, long l1, LSExpression l2) {
    ls.checkEnv();
    // Operands are checked before the constant is created, so a rejected call adds no stray
    // constant to the model.
    checkSameModel(l2);
    final int l1_ = EntryPoint.createIntConstant(solverPtr, l1);
    final int x = EntryPoint.createExpression2(solverPtr, op.ordinal(), l1_, l2.exprId);
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and two operands
   *
   * @param op the operator
   * @param l1 the first operand
   * @param l2 the second operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, LSExpression l1, long l2) {
    ls.checkEnv();
    checkSameModel(l1);
    // The expression operand was already checked above, so the constant is only created once the
    // call is known to succeed.
    final int l2_ = EntryPoint.createIntConstant(solverPtr, l2);
    final int x = EntryPoint.createExpression2(solverPtr, op.ordinal(), l1.exprId, l2_);
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and two operands
   *
   * @param op the operator
   * @param l1 the first operand
   * @param l2 the second operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, double l1, double l2) {
    ls.checkEnv();
    final int l1_ = EntryPoint.createDoubleConstant(solverPtr, l1);
    final int l2_ = EntryPoint.createDoubleConstant(solverPtr, l2);
    final int x = EntryPoint.createExpression2(solverPtr, op.ordinal(), l1_, l2_);
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and two operands
   *
   * @param op the operator
   * @param l1 the first operand
   * @param l2 the second operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, double l1, LSExpression l2) {
    ls.checkEnv();
    checkSameModel(l2);
    final int l1_ = EntryPoint.createDoubleConstant(solverPtr, l1);
    final int x = EntryPoint.createExpression2(solverPtr, op.ordinal(), l1_, l2.exprId);
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and two operands
   *
   * @param op the operator
   * @param l1 the first operand
   * @param l2 the second operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, LSExpression l1, double l2) {
    ls.checkEnv();
    checkSameModel(l1);
    final int l2_ = EntryPoint.createDoubleConstant(solverPtr, l2);
    final int x = EntryPoint.createExpression2(solverPtr, op.ordinal(), l1.exprId, l2_);
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and three operands
   *
   * @param op the operator
   * @param l1 the first operand
   * @param l2 the second operand
   * @param l3 the third operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, LSExpression l1, LSExpression l2, LSExpression l3) {
    ls.checkEnv();
    checkSameModel(l1);
    checkSameModel(l2);
    checkSameModel(l3);
    // Operand order is kept as given; for If this is condition, then value, else value.
    final int x = EntryPoint.createExpression3(solverPtr, op.ordinal(), l1.exprId, l2.exprId, l3.exprId);
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and three operands
   *
   * @param op the operator
   * @param l1 the first operand
   * @param l2 the second operand
   * @param l3 the third operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, long l1, long l2, long l3) {
    ls.checkEnv();
    final int l1_ = EntryPoint.createIntConstant(solverPtr, l1);
    final int l2_ = EntryPoint.createIntConstant(solverPtr, l2);
    final int l3_ = EntryPoint.createIntConstant(solverPtr, l3);
    final int x = EntryPoint.createExpression3(solverPtr, op.ordinal(), l1_, l2_, l3_);
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and three operands
   *
   * @param op the operator
   * @param l1 the first operand
   * @param l2 the second operand
   * @param l3 the third operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, long l1, long l2, LSExpression l3) {
    ls.checkEnv();
    checkSameModel(l3);
    final int l1_ = EntryPoint.createIntConstant(solverPtr, l1);
    final int l2_ = EntryPoint.createIntConstant(solverPtr, l2);
    final int x = EntryPoint.createExpression3(solverPtr, op.ordinal(), l1_, l2_, l3.exprId);
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and three operands
   *
   * @param op the operator
   * @param l1 the first operand
   * @param l2 the second operand
   * @param l3 the third operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, long l1, LSExpression l2, long l3) {
    ls.checkEnv();
    checkSameModel(l2);
    final int l1_ = EntryPoint.createIntConstant(solverPtr, l1);
    final int l3_ = EntryPoint.createIntConstant(solverPtr, l3);
    final int x = EntryPoint.createExpression3(solverPtr, op.ordinal(), l1_, l2.exprId, l3_);
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and three operands
   *
   * @param op the operator
   * @param l1 the first operand
   * @param l2 the second operand
   * @param l3 the third operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, long l1, LSExpression l2, LSExpression l3) {
    ls.checkEnv();
    checkSameModel(l2);
    checkSameModel(l3);
    final int l1_ = EntryPoint.createIntConstant(solverPtr, l1);
    final int x = EntryPoint.createExpression3(solverPtr, op.ordinal(), l1_, l2.exprId, l3.exprId);
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and three operands
   *
   * @param op the operator
   * @param l1 the first operand
   * @param l2 the second operand
   * @param l3 the third operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, LSExpression l1, long l2, long l3) {
    ls.checkEnv();
    checkSameModel(l1);
    final int l2_ = EntryPoint.createIntConstant(solverPtr, l2);
    final int l3_ = EntryPoint.createIntConstant(solverPtr, l3);
    final int x = EntryPoint.createExpression3(solverPtr, op.ordinal(), l1.exprId, l2_, l3_);
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and three operands
   *
   * @param op the operator
   * @param l1 the first operand
   * @param l2 the second operand
   * @param l3 the third operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, LSExpression l1, long l2, LSExpression l3) {
    ls.checkEnv();
    checkSameModel(l1);
    checkSameModel(l3);
    final int l2_ = EntryPoint.createIntConstant(solverPtr, l2);
    final int x = EntryPoint.createExpression3(solverPtr, op.ordinal(), l1.exprId, l2_, l3.exprId);
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and three operands
   *
   * @param op the operator
   * @param l1 the first operand
   * @param l2 the second operand
   * @param l3 the third operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, LSExpression l1, LSExpression l2, long l3) {
    ls.checkEnv();
    checkSameModel(l1);
    checkSameModel(l2);
    final int l3_ = EntryPoint.createIntConstant(solverPtr, l3);
    final int x = EntryPoint.createExpression3(solverPtr, op.ordinal(), l1.exprId, l2.exprId, l3_);
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and three operands
   *
   * @param op the operator
   * @param l1 the first operand
   * @param l2 the second operand
   * @param l3 the third operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, double l1, double l2, double l3) {
    ls.checkEnv();
    final int l1_ = EntryPoint.createDoubleConstant(solverPtr, l1);
    final int l2_ = EntryPoint.createDoubleConstant(solverPtr, l2);
    final int l3_ = EntryPoint.createDoubleConstant(solverPtr, l3);
    final int x = EntryPoint.createExpression3(solverPtr, op.ordinal(), l1_, l2_, l3_);
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and three operands
   *
   * @param op the operator
   * @param l1 the first operand
   * @param l2 the second operand
   * @param l3 the third operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, double l1, double l2, LSExpression l3) {
    ls.checkEnv();
    checkSameModel(l3);
    final int l1_ = EntryPoint.createDoubleConstant(solverPtr, l1);
    final int l2_ = EntryPoint.createDoubleConstant(solverPtr, l2);
    final int x = EntryPoint.createExpression3(solverPtr, op.ordinal(), l1_, l2_, l3.exprId);
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and three operands
   *
   * @param op the operator
   * @param l1 the first operand
   * @param l2 the second operand
   * @param l3 the third operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, double l1, LSExpression l2, double l3) {
    ls.checkEnv();
    checkSameModel(l2);
    final int l1_ = EntryPoint.createDoubleConstant(solverPtr, l1);
    final int l3_ = EntryPoint.createDoubleConstant(solverPtr, l3);
    final int x = EntryPoint.createExpression3(solverPtr, op.ordinal(), l1_, l2.exprId, l3_);
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and three operands
   *
   * @param op the operator
   * @param l1 the first operand
   * @param l2 the second operand
   * @param l3 the third operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, double l1, LSExpression l2, LSExpression l3) {
    ls.checkEnv();
    checkSameModel(l2);
    checkSameModel(l3);
    final int l1_ = EntryPoint.createDoubleConstant(solverPtr, l1);
    final int x = EntryPoint.createExpression3(solverPtr, op.ordinal(), l1_, l2.exprId, l3.exprId);
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and three operands
   *
   * @param op the operator
   * @param l1 the first operand
   * @param l2 the second operand
   * @param l3 the third operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, LSExpression l1, double l2, double l3) {
    ls.checkEnv();
    checkSameModel(l1);
    final int l2_ = EntryPoint.createDoubleConstant(solverPtr, l2);
    final int l3_ = EntryPoint.createDoubleConstant(solverPtr, l3);
    final int x = EntryPoint.createExpression3(solverPtr, op.ordinal(), l1.exprId, l2_, l3_);
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and three operands
   *
   * @param op the operator
   * @param l1 the first operand
   * @param l2 the second operand
   * @param l3 the third operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, LSExpression l1, double l2, LSExpression l3) {
    ls.checkEnv();
    checkSameModel(l1);
    checkSameModel(l3);
    final int l2_ = EntryPoint.createDoubleConstant(solverPtr, l2);
    final int x = EntryPoint.createExpression3(solverPtr, op.ordinal(), l1.exprId, l2_, l3.exprId);
    return new LSExpression(this, x);
  }

  /**
   * Creates an expression from an operator and three operands
   *
   * @param op the operator
   * @param l1 the first operand
   * @param l2 the second operand
   * @param l3 the third operand
   * @return the expression
   */
  public LSExpression createExpression(LSOperator op, LSExpression l1, LSExpression l2, double l3) {
    ls.checkEnv();
    checkSameModel(l1);
    checkSameModel(l2);
    final int l3_ = EntryPoint.createDoubleConstant(solverPtr, l3);
    final int x = EntryPoint.createExpression3(solverPtr, op.ordinal(), l1.exprId, l2.exprId, l3_);
    return new LSExpression(this, x);
  }

  /**
   * Creates an (not declared) expression from an operator and a collection of operands
   *
   * @param op the operator
   * @param it the collection of operands
   * @return an expression
   */
  public LSExpression createExpression(LSOperator op, Iterable<LSExpression> it) {
    // Unlike the fixed-arity overloads, this one creates the node first and appends operands one
    // by one in iteration order. An empty iterable gives a node with no operands.
    ls.checkEnv();
    final int x = EntryPoint.createExpression(solverPtr, op.ordinal());
    for (LSExpression operand : it) {
      // Each operand is checked just before it is appended.
      checkSameModel(operand);
      EntryPoint.exprAddOperand(solverPtr, x, operand.exprId);
    }
    return new LSExpression(this, x);
  }

  /**
   * Creates an (not declared) expression from an operator and a collection of operands
   *
   * @param op  the operator
   * @param ops the collection of operands
   * @return an expression
   */
  public LSExpression createExpression(LSOperator op, LSExpression... ops) {
    // The varargs form behaves like the Iterable form. An empty call gives an operator node with
    // no operands.
    ls.checkEnv();
    final int x = EntryPoint.createExpression(solverPtr, op.ordinal());
    for (LSExpression operand : ops) {
      checkSameModel(operand);
      EntryPoint.exprAddOperand(solverPtr, x, operand.exprId);
    }
    return new LSExpression(this, x);
  }

  /**
   * Creates an (not declared) expression from an operator and a collection of operands
   *
   * @param op   the operator
   * @param vals the collection of operands
   * @return an expression
   */
  public LSExpression createExpression(LSOperator op, int[] vals) {
    ls.checkEnv();
    final int x = EntryPoint.createExpression(solverPtr, op.ordinal());
    // Each int gets its own constant node, widened to long; for example {3, 5} adds two constants
    // and then two operands.
    for (int value : vals) {
      final int r = EntryPoint.createIntConstant(solverPtr, value);
      EntryPoint.exprAddOperand(solverPtr, x, r);
    }
    return new LSExpression(this, x);
  }

  /**
   * Creates an (not declared) expression from an operator and a collection of operands
   *
   * @param op   the operator
   * @param vals the collection of operands
   * @return an expression
   */
  public LSExpression createExpression(LSOperator op, long[] vals) {
    ls.checkEnv();
    final int x = EntryPoint.createExpression(solverPtr, op.ordinal());
    // Each value becomes a separate constant node before it is appended.
    for (long value : vals) {
      final int r = EntryPoint.createIntConstant(solverPtr, value);
      EntryPoint.exprAddOperand(solverPtr, x, r);
    }
    return new LSExpression(this, x);
  }

  /**
   * Creates an (not declared) expression from an operator and a collection of operands
   *
   * @param op   the operator
   * @param vals the collection of operands
   * @return an expression
   */
  public LSExpression createExpression(LSOperator op, float[] vals) {
    ls.checkEnv();
    final int x = EntryPoint.createExpression(solverPtr, op.ordinal());
    // Each float is widened to double before its constant is created, so 0.1f is stored as its
    // double widening rather than as 0.1.
    for (float value : vals) {
      final int r = EntryPoint.createDoubleConstant(solverPtr, value);
      EntryPoint.exprAddOperand(solverPtr, x, r);
    }
    return new LSExpression(this, x);
  }

  /**
   * Creates an (not declared) expression from an operator and a collection of operands
   *
   * @param op   the operator
   * @param vals the collection of operands
   * @return an expression
   */
  public LSExpression createExpression(LSOperator op, double[] vals) {
    ls.checkEnv();
    final int x = EntryPoint.createExpression(solverPtr, op.ordinal());
    // Each value becomes a separate constant node before it is appended.
    for (double value : vals) {
      final int r = EntryPoint.createDoubleConstant(solverPtr, value);
      EntryPoint.exprAddOperand(solverPtr, x, r);
    }
    return new LSExpression(this, x);
  }

  /**
   * Creates an external function expression which takes int values as input and returns an int.
   *
   * @param f the external function
   * @return the expression
   */
  public LSExpression createIntExternalFunction(LSIntExternalFunction f) {
    ls.checkEnv();
    // A null function fails here, before any hook is created or registered.
    Objects.requireNonNull(f);
    // The native side calls back into this Java object through the handle returned here.
    long hook = EntryPoint.createIntNativeFunctionHook(
      new EntryPoint.IntNativeFunctionHook() {
        // Per-thread arguments object used to pass argument values
        // to the external function, so no synchronization is required
        final ThreadLocal<LSExternalArgumentValues> arguments = new ThreadLocal<>();

        @Override
        public long call(long bufferPtr) {
          // Each solver thread lazily gets its own argument wrapper, so concurrent callbacks never
          // share a bufferPtr.
          if (arguments.get() == null)
            arguments.set(new LSExternalArgumentValues(ls));
          LSExternalArgumentValues arg = arguments.get();
          // The wrapper is reused across calls; only the buffer pointer changes for each
          // invocation.
          arg.bufferPtr = bufferPtr;
          return f.call(arg);
        }
      });
    // The handle is stored on the solver so the callback object stays alive for as long as the
    // solver may call it.
    ls.hooks.add(hook); // keep a reference to the hook
    // The function expression refers to the hook, not to f itself.
    return new LSExpression(this, EntryPoint.createIntExternalFunction(solverPtr, hook));
  }

  /**
   * Creates an external function expression which takes float values as input and returns an float.
   *
   * @param f the external function
   * @return the expression
   */
  public LSExpression createDoubleExternalFunction(LSDoubleExternalFunction f) {
    ls.checkEnv();
    Objects.requireNonNull(f);
    long hook = EntryPoint.createDoubleNativeFunctionHook(
      new EntryPoint.DoubleNativeFunctionHook() {
        // Per-thread arguments object used to pass argument values
        // to the external function
        final ThreadLocal<LSExternalArgumentValues> arguments
          = new ThreadLocal<>();

        @Override
        public double call(long bufferPtr) {
          // Per-thread wrapper, created on first use in each calling thread.
          if (arguments.get() == null)
            arguments.set(new LSExternalArgumentValues(ls));
          LSExternalArgumentValues arg = arguments.get();
          arg.bufferPtr = bufferPtr;
          return f.call(arg);
        }
      });
    // The handle is stored on the solver so the callback stays reachable for the solver's
    // lifetime.
    ls.hooks.add(hook); // keep a reference to the hook
    return new LSExpression(this, EntryPoint.createDoubleExternalFunction(solverPtr, hook));
  }

  /**
   * Creates an external function expression which takes int values as input and returns a int array.
   *
   * @param f the external function
   * @return the expression
   */
  public LSExpression createIntArrayExternalFunction(LSIntArrayExternalFunction f) {
    ls.checkEnv();
    Objects.requireNonNull(f);
    long hook = EntryPoint.createArrayNativeFunctionHook(
      new EntryPoint.ArrayNativeFunctionHook() {
        // Per-thread arguments object used to pass argument values
        // to the external function
        final ThreadLocal<LSExternalArgumentValues> arguments
          = new ThreadLocal<>();

        @Override
        public void call(long argPtr, long outPtr) {
          // Per-thread wrapper, created on first use in each calling thread.
          if (arguments.get() == null)
            arguments.set(new LSExternalArgumentValues(ls));
          LSExternalArgumentValues args = arguments.get();
          args.bufferPtr = argPtr;
          // Copy the result into the output buffer
          long[] result = f.call(args);
          // The output buffer is cleared before writing, so a result shorter than the previous one
          // leaves no stale values behind. An empty result gives an empty array.
          EntryPoint.bufferClear(outPtr);
          for (long item : result)
            EntryPoint.bufferAddInt(outPtr, item);
        }
      });
    // The handle is stored on the solver so the callback stays reachable for the solver's
    // lifetime.
    ls.hooks.add(hook); // keep a reference to the hook
    return new LSExpression(this, EntryPoint.createIntArrayExternalFunction(solverPtr, hook));
  }

  /**
   * Creates an external function expression which takes float values as input and returns a float array.
   *
   * @param f the external function
   * @return the expression
   */
  public LSExpression createDoubleArrayExternalFunction(LSDoubleArrayExternalFunction f) {
    ls.checkEnv();
    Objects.requireNonNull(f);
    long hook = EntryPoint.createArrayNativeFunctionHook(
      new EntryPoint.ArrayNativeFunctionHook() {
        // Per-thread arguments object used to pass argument values
        // to the external function, so no synchronization is required
        final ThreadLocal<LSExternalArgumentValues> arguments
          = new ThreadLocal<>();

        @Override
        public void call(long argPtr, long outPtr) {
          // Per-thread wrapper, created on first use in each calling thread.
          if (arguments.get() == null)
            arguments.set(new LSExternalArgumentValues(ls));
          LSExternalArgumentValues args = arguments.get();
          args.bufferPtr = argPtr;
          // Copy the result into the output buffer
          double[] result = f.call(args);
          // The buffer is cleared first, so only the items of this call's result remain.
          EntryPoint.bufferClear(outPtr);
          for (double item : result)
            EntryPoint.bufferAddDouble(outPtr, item);
        }
      });
    // The handle is stored on the solver so the callback stays reachable for the solver's
    // lifetime.
    ls.hooks.add(hook); // keep a reference to the hook
    return new LSExpression(this, EntryPoint.createDoubleArrayExternalFunction(solverPtr, hook));
  }

  /**
   * Creates a lambda function expression which takes no argument
   *
   * @param f the lambda function
   * @return the expression
   */
  public LSExpression createLambdaFunction(LSLambdaFunction0 f) {
    ls.checkEnv();
    // The lambda node is created before the body, so the body's expressions are built while f runs
    // and only the result is attached.
    LSExpression func = createExpression(LSOperator.LambdaFunction);
    // The body is the only operand of a no-argument lambda.
    LSExpression res = f.call();
    func.addOperand(res);
    return func;
  }

  /**
   * Creates a lambda function expression which takes one argument
   *
   * @param f the lambda function
   * @return the expression
   */
  public LSExpression createLambdaFunction(LSLambdaFunction1 f) {
    ls.checkEnv();
    LSExpression func = createExpression(LSOperator.LambdaFunction);
    // The argument is attached before f runs, so argument operands always come before the body and
    // f receives the same node.
    LSExpression x = createExpression(LSOperator.Argument);
    // Operand layout: the arguments first, in order, and the body last.
    func.addOperand(x);
    LSExpression res = f.call(x);
    func.addOperand(res);
    return func;
  }

  /**
   * Creates a lambda function expression which takes two arguments
   *
   * @param f the lambda function
   * @return the expression
   */
  public LSExpression createLambdaFunction(LSLambdaFunction2 f) {
    ls.checkEnv();
    LSExpression func = createExpression(LSOperator.LambdaFunction);
    LSExpression x = createExpression(LSOperator.Argument);
    LSExpression y = createExpression(LSOperator.Argument);
    // The arguments are attached in the order x, y, matching the order in which f receives them.
    func.addOperand(x);
    func.addOperand(y);
    LSExpression res = f.call(x, y);
    func.addOperand(res);
    return func;
  }

  /**
   * Creates a lambda function expression which takes three arguments
   *
   * @param f the lambda function
   * @return the expression
   */
  public LSExpression createLambdaFunction(LSLambdaFunction3 f) {
    ls.checkEnv();
    LSExpression func = createExpression(LSOperator.LambdaFunction);
    LSExpression x = createExpression(LSOperator.Argument);
    LSExpression y = createExpression(LSOperator.Argument);
    LSExpression z = createExpression(LSOperator.Argument);
    // The arguments are attached in the order x, y, z before the body is built.
    func.addOperand(x);
    func.addOperand(y);
    func.addOperand(z);
    LSExpression res = f.call(x, y, z);
    func.addOperand(res);
    return func;
  }

  /**
   * Creates a generic lambda function expression with a given number of arguments
   *
   * @param n the number for arguments
   * @param f the lambda function
   * @return the expression
   */
  public LSExpression createLambdaFunction(int n, LSLambdaFunction f) {
    ls.checkEnv();
    LSExpression func = createExpression(LSOperator.LambdaFunction);
    // With n equal to 0, the lambda has only the body operand; a negative n throws
    // NegativeArraySizeException before anything is added.
    LSExpression[] xs = new LSExpression[n];
    for (int i = 0; i < n; ++i) {
      xs[i] = createExpression(LSOperator.Argument);
      // The argument at index i is the i-th operand, matching xs[i] as passed to f.
      func.addOperand(xs[i]);
    }
    LSExpression res = f.call(xs);
    // The body is always the last operand, after all n arguments.
    func.addOperand(res);
    return func;
  }

  // Boolean decisions

  /**
   * Creates a boolean decision
   *
   * @return the expression
   */
  public LSExpression boolVar()
  {
    return createExpression(LSOperator.Bool);
  }

  // Float decisions

  /**
   * Creates a float decision with lower and upper bounds
   *
   * @param l lower bound
   * @param u upper bound
   * @return the expression
   */
  public LSExpression floatVar(double l, double u)
  {
    // The bounds become two float constants before the Float node is created.
    return createExpression(LSOperator.Float, l, u);
  }

  // Integer decisions

  /**
   * Creates an integer decision with lower and upper bounds
   *
   * @param l lower bound
   * @param u upper bound
   * @return the expression
   */
  public LSExpression intVar(long l, long u) {
    // The bounds become two integer constants, passed in the order lower, upper.
    return createExpression(LSOperator.Int, l, u);
  }

  // Integer interval decisions

  /**
   * Creates an integer interval decision with lower and upper bounds
   *
   * @param l minimum value of the start point of the interval
   * @param u maximum value of the end point of the interval
   * @return the expression
   */
  public LSExpression intervalVar(long l, long u) {
    // The start minimum and end maximum are passed as two integer constants, in this order.
    return createExpression(LSOperator.Interval, l, u);
  }

  // Start, End and Length of intervals

  /**
   * Creates the start value of an interval expression.
   *
   * @param e interval expression
   * @return the expression
   */
  public LSExpression start(LSExpression e) {
    return createExpression(LSOperator.Start, e);
  }

  /**
   * Creates the end value of an interval expression.
   *
   * @param e interval expression
   * @return the expression
   */
  public LSExpression end(LSExpression e) {
    return createExpression(LSOperator.End, e);
  }

  /**
   * Creates the length value of an interval expression.
   *
   * @param e interval expression
   * @return the expression
   */
  public LSExpression length(LSExpression e) {
    return createExpression(LSOperator.Length, e);
  }

  // Sum

  /**
   * Creates an expression of a summation.
   *
   * @return an expression of a summation
   */
  public LSExpression sum() {
    return createExpression(LSOperator.Sum);
  }

  /**
   * Creates an expression of a summation.
   *
   * @param l an int operand
   * @return an expression of a summation
   */
  public LSExpression sum(long l) {
    return createExpression(LSOperator.Sum, l);
  }

  /**
   * Creates an expression of a summation.
   *
   * @param l an expression operand
   * @return an expression of a summation
   */
  public LSExpression sum(LSExpression l) {
    return createExpression(LSOperator.Sum, l);
  }

  /**
   * Creates an expression of a summation.
   *
   * @param v a float operand
   * @return an expression of a summation
   */
  public LSExpression sum(double v) {
    return createExpression(LSOperator.Sum, v);
  }

  /**
   * Creates an expression of a summation.
   *
   * @param l1 the first operand
   * @param l2 the second operand
   * @return an expression of a summation
   */
  public LSExpression sum(LSExpression l1, LSExpression l2) {
    return createExpression(LSOperator.Sum, l1, l2);
  }

  /**
   * Creates an expression of a summation.
   *
   * @param operands a collection of operands
   * @return an expression of a summation.
   */
  public LSExpression sum(Iterable<LSExpression> operands) {
    return createExpression(LSOperator.Sum, operands);
  }

  /**
   * Creates an expression of a summation.
   *
   * @param operands an array of operands
   * @return an expression of a summation.
   */
  public LSExpression sum(LSExpression... operands) {
    // An empty call builds a Sum node with no operands, the same as sum().
    return createExpression(LSOperator.Sum, Arrays.asList(operands));
  }

  /**
   * Creates an expression of a summation.
   *
   * @param l1 an int operand
   * @param l2 an expression operand
   * @return an expression of a summation
   */
  public LSExpression sum(long l1, LSExpression l2) {
    return createExpression(LSOperator.Sum, l1, l2);
  }

  /**
   * Creates an expression of a summation.
   *
   * @param l1 an expression operand
   * @param l2 an int operand
   * @return an expression of a summation
   */
  public LSExpression sum(LSExpression l1, long l2) {
    return createExpression(LSOperator.Sum, l1, l2);
  }

  /**
   * Creates an expression of a summation.
   *
   * @param l1 an float operand
   * @param l2 an expression operand
   * @return an expression of a summation
   */
  public LSExpression sum(double l1, LSExpression l2) {
    return createExpression(LSOperator.Sum, l1, l2);
  }

  /**
   * Creates an expression of a summation.
   *
   * @param l1 an expression operand
   * @param l2 an float operand
   * @return an expression of a summation
   */
  public LSExpression sum(LSExpression l1, double l2) {
    return createExpression(LSOperator.Sum, l1, l2);
  }

  // Subtraction

  /**
   * Creates an expression of a subtraction.
   *
   * @param l1 the left operand
   * @param l2 the right operand
   * @return an expression of a subtraction
   */
  public LSExpression sub(LSExpression l1, LSExpression l2) {
    return createExpression(LSOperator.Sub, l1, l2);
  }

  /**
   * Creates an expression of a subtraction.
   *
   * @param l1 the left int operand
   * @param l2 the right expression operand
   * @return an expression of a subtraction
   */
  public LSExpression sub(long l1, LSExpression l2) {
    return createExpression(LSOperator.Sub, l1, l2);
  }

  /**
   * Creates an expression of a subtraction.
   *
   * @param l1 the left expression operand
   * @param l2 the right int operand
   * @return an expression of a subtraction
   */
  public LSExpression sub(LSExpression l1, long l2) {
    return createExpression(LSOperator.Sub, l1, l2);
  }

  /**
   * Creates an expression of a subtraction.
   *
   * @param l1 the left float operand
   * @param l2 the right expression operand
   * @return an expression of a subtraction
   */
  public LSExpression sub(double l1, LSExpression l2) {
    return createExpression(LSOperator.Sub, l1, l2);
  }

  /**
   * Creates an expression of a subtraction.
   *
   * @param l1 the left expression operand
   * @param l2 the right float operand
   * @return an expression of a subtraction
   */
  public LSExpression sub(LSExpression l1, double l2) {
    return createExpression(LSOperator.Sub, l1, l2);
  }

  // Product

  /**
   * Creates an expression of a product of operands.
   *
   * @return an expression of a product of operands.
   */
  public LSExpression prod() {
    return createExpression(LSOperator.Prod);
  }

  /**
   * Creates an expression of a product of operands.
   *
   * @param l an int operand
   * @return an expression of a product of operands.
   */
  public LSExpression prod(long l) {
    return createExpression(LSOperator.Prod, l);
  }

  /**
   * Creates an expression of a product of operands.
   *
   * @param l a float operand
   * @return an expression of a product of operands.
   */
  public LSExpression prod(double l) {
    return createExpression(LSOperator.Prod, l);
  }

  /**
   * Creates an expression of a product of operands.
   *
   * @param l the operand
   * @return an expression of a product of operands.
   */
  public LSExpression prod(LSExpression l) {
    return createExpression(LSOperator.Prod, l);
  }

  /**
   * Creates an expression of a product of operands.
   *
   * @param l1 the first operand
   * @param l2 the second operand
   * @return an expression of a product of operands.
   */
  public LSExpression prod(LSExpression l1, LSExpression l2) {
    return createExpression(LSOperator.Prod, l1, l2);
  }

  /**
   * Creates an expression of a product of operands.
   *
   * @param operands the operands
   * @return an expression of a product of operands.
   */
  public LSExpression prod(LSExpression... operands) {
    // An empty call builds a Prod node with no operands.
    return createExpression(LSOperator.Prod, Arrays.asList(operands));
  }

  /**
   * Creates an expression of a product of operands.
   *
   * @param operands the operands
   * @return an expression of a product of operands.
   */
  public LSExpression prod(Iterable<LSExpression> operands) {
    return createExpression(LSOperator.Prod, operands);
  }

  /**
   * Creates an expression of a product of operands.
   *
   * @param l1 an expression operand
   * @param l2 an int operand
   * @return an expression of a product of operands.
   */
  public LSExpression prod(LSExpression l1, long l2) {
    return createExpression(LSOperator.Prod, l1, l2);
  }

  /**
   * Creates an expression of a product of operands.
   *
   * @param l1 an int operand
   * @param l2 an expression operand
   * @return an expression of a product of operands.
   */
  public LSExpression prod(long l1, LSExpression l2) {
    return createExpression(LSOperator.Prod, l1, l2);
  }

  /**
   * Creates an expression of a product of operands.
   *
   * @param l1 an expression operand
   * @param l2 a float operand
   * @return an expression of a product of operands.
   */
  public LSExpression prod(LSExpression l1, double l2) {
    return createExpression(LSOperator.Prod, l1, l2);
  }

  /**
   * Creates an expression of a product of operands.
   *
   * @param l1 an float operand
   * @param l2 an expression operand
   * @return an expression of a product of operands.
   */
  public LSExpression prod(double l1, LSExpression l2) {
    return createExpression(LSOperator.Prod, l1, l2);
  }

  // Maximum value

  /**
   * Creates an expression of a maximum of operands.
   *
   * @return an expression of a maximum of operands.
   */
  public LSExpression max() {
    return createExpression(LSOperator.Max);
  }

  /**
   * Creates an expression of a maximum of operands.
   *
   * @param l an int operand
   * @return an expression of a maximum of operands.
   */
  public LSExpression max(long l) {
    return createExpression(LSOperator.Max, l);
  }

  /**
   * Creates an expression of a maximum of operands.
   *
   * @param l a float operand
   * @return an expression of a maximum of operands.
   */
  public LSExpression max(double l) {
    return createExpression(LSOperator.Max, l);
  }

  /**
   * Creates an expression of a maximum of operands.
   *
   * @param l the operand
   * @return an expression of a maximum of operands.
   */
  public LSExpression max(LSExpression l) {
    return createExpression(LSOperator.Max, l);
  }

  /**
   * Creates an expression of a maximum of operands.
   *
   * @param l1 the first operand
   * @param l2 the second operand
   * @return an expression of a maximum of operands.
   */
  public LSExpression max(LSExpression l1, LSExpression l2) {
    return createExpression(LSOperator.Max, l1, l2);
  }

  /**
   * Creates an expression of a maximum of operands.
   *
   * @param operands a collection of operands
   * @return an expression of a maximum of operands.
   */
  public LSExpression max(Iterable<LSExpression> operands) {
    return createExpression(LSOperator.Max, operands);
  }

  /**
   * Creates an expression of a maximum of operands.
   *
   * @param operands an array of operands
   * @return an expression of a maximum of operands.
   */
  public LSExpression max(LSExpression... operands) {
    return createExpression(LSOperator.Max, Arrays.asList(operands));
  }

  /**
   * Creates an expression of a maximum of operands.
   *
   * @param l1 an expression operand
   * @param l2 an int operand
   * @return an expression of a maximum of operands.
   */
  public LSExpression max(LSExpression l1, long l2) {
    return createExpression(LSOperator.Max, l1, l2);
  }

  /**
   * Creates an expression of a maximum of operands.
   *
   * @param l1 an int operand
   * @param l2 an expression operand
   * @return an expression of a maximum of operands.
   */
  public LSExpression max(long l1, LSExpression l2) {
    return createExpression(LSOperator.Max, l1, l2);
  }

  /**
   * Creates an expression of a maximum of operands.
   *
   * @param l1 an expression operand
   * @param l2 an float operand
   * @return an expression of a maximum of operands.
   */
  public LSExpression max(LSExpression l1, double l2) {
    return createExpression(LSOperator.Max, l1, l2);
  }

  /**
   * Creates an expression of a maximum of operands.
   *
   * @param l1 an float operand
   * @param l2 an expression operand
   * @return an expression of a maximum of operands.
   */
  public LSExpression max(double l1, LSExpression l2) {
    return createExpression(LSOperator.Max, l1, l2);
  }

  // Minimum value

  /**
   * Creates an expression of a minimum of operands.
   *
   * @return an expression of a minimum of operands.
   */
  public LSExpression min() {
    return createExpression(LSOperator.Min);
  }

  /**
   * Creates an expression of a minimum of operands.
   *
   * @param l an int operand
   * @return an expression of a minimum of operands.
   */
  public LSExpression min(long l) {
    return createExpression(LSOperator.Min, l);
  }

  /**
   * Creates an expression of a minimum of operands.
   *
   * @param l a float operand
   * @return an expression of a minimum of operands.
   */
  public LSExpression min(double l) {
    return createExpression(LSOperator.Min, l);
  }

  /**
   * Creates an expression of a minimum of operands.
   *
   * @param l the operand
   * @return an expression of a minimum of operands.
   */
  public LSExpression min(LSExpression l) {
    return createExpression(LSOperator.Min, l);
  }

  /**
   * Creates an expression of a minimum of operands.
   *
   * @param l1 the first operand
   * @param l2 the second operand
   * @return an expression of a minimum of operands.
   */
  public LSExpression min(LSExpression l1, LSExpression l2) {
    return createExpression(LSOperator.Min, l1, l2);
  }

  /**
   * Creates an expression of a minimum of operands.
   *
   * @param operands an array of operands
   * @return an expression of a minimum of operands.
   */
  public LSExpression min(LSExpression... operands) {
    return createExpression(LSOperator.Min, Arrays.asList(operands));
  }

  /**
   * Creates an expression of a minimum of operands.
   *
   * @param operands the operand collection
   * @return an expression of a minimum of operands.
   */
  public LSExpression min(Iterable<LSExpression> operands) {
    return createExpression(LSOperator.Min, operands);
  }

  /**
   * Creates an expression of a minimum of operands.
   *
   * @param l1 an expression operand
   * @param l2 an int operand
   * @return an expression of a minimum of operands.
   */
  public LSExpression min(LSExpression l1, long l2) {
    return createExpression(LSOperator.Min, l1, l2);
  }

  /**
   * Creates an expression of a minimum of operands.
   *
   * @param l1 an int operand
   * @param l2 an expression operand
   * @return an expression of a minimum of operands.
   */
  public LSExpression min(long l1, LSExpression l2) {
    return createExpression(LSOperator.Min, l1, l2);
  }

  /**
   * Creates an expression of a minimum of operands.
   *
   * @param l1 an expression operand
   * @param l2 a float operand
   * @return an expression of a minimum of operands.
   */
  public LSExpression min(LSExpression l1, double l2) {
    return createExpression(LSOperator.Min, l1, l2);
  }

  /**
   * Creates an expression of a minimum of operands.
   *
   * @param l1 an float operand
   * @param l2 an expression operand
   * @return an expression of a minimum of operands.
   */
  public LSExpression min(double l1, LSExpression l2) {
    return createExpression(LSOperator.Min, l1, l2);
  }

  // Comparison

  /**
   * Creates an expression of an equal test.
   *
   * @param l1 the left operand
   * @param l2 the right operand
   * @return an expression of an equal test
   */
  public LSExpression eq(LSExpression l1, LSExpression l2) {
    return createExpression(LSOperator.Eq, l1, l2);
  }

  /**
   * Creates an expression of an equal test.
   *
   * @param l1 the left expression operand
   * @param l2 the right int operand
   * @return an expression of an equal test
   */
  public LSExpression eq(LSExpression l1, long l2) {
    return createExpression(LSOperator.Eq, l1, l2);
  }

  /**
   * Creates an expression of an equal test.
   *
   * @param l1 the left int operand
   * @param l2 the right expression operand
   * @return an expression of an equal test
   */
  public LSExpression eq(long l1, LSExpression l2) {
    return createExpression(LSOperator.Eq, l1, l2);
  }

  /**
   * Creates an expression of an equal test.
   *
   * @param l1 the left expression operand
   * @param l2 the right float operand
   * @return an expression of an equal test
   */
  public LSExpression eq(LSExpression l1, double l2) {
    return createExpression(LSOperator.Eq, l1, l2);
  }

  /**
   * Creates an expression of an equal test.
   *
   * @param l1 the left float operand
   * @param l2 the right expression operand
   * @return an expression of an equal test
   */
  public LSExpression eq(double l1, LSExpression l2) {
    return createExpression(LSOperator.Eq, l1, l2);
  }

  /**
   * Creates an expression of a not equal test.
   *
   * @param l1 the left operand
   * @param l2 the right operand
   * @return an expression of an not equal test
   */
  public LSExpression neq(LSExpression l1, LSExpression l2) {
    return createExpression(LSOperator.Neq, l1, l2);
  }

  /**
   * Creates an expression of an not equal test.
   *
   * @param l1 the left expression operand
   * @param l2 the right int operand
   * @return an expression of an not equal test
   */
  public LSExpression neq(LSExpression l1, long l2) {
    return createExpression(LSOperator.Neq, l1, l2);
  }

  /**
   * Creates an expression of an not equal test.
   *
   * @param l1 the left int operand
   * @param l2 the right expression operand
   * @return an expression of an not equal test
   */
  public LSExpression neq(long l1, LSExpression l2) {
    return createExpression(LSOperator.Neq, l1, l2);
  }

  /**
   * Creates an expression of an not equal test.
   *
   * @param l1 the left expression operand
   * @param l2 the right float operand
   * @return an expression of an not equal test
   */
  public LSExpression neq(LSExpression l1, double l2) {
    return createExpression(LSOperator.Neq, l1, l2);
  }

  /**
   * Creates an expression of an not equal test.
   *
   * @param l1 the left float operand
   * @param l2 the right expression operand
   * @return an expression of an not equal test
   */
  public LSExpression neq(double l1, LSExpression l2) {
    return createExpression(LSOperator.Neq, l1, l2);
  }

  /**
   * Creates an expression of a greater than or equal test.
   *
   * @param l1 the left operand
   * @param l2 the right operand
   * @return an expression of a greater than or equal test
   */
  public LSExpression geq(LSExpression l1, LSExpression l2) {
    return createExpression(LSOperator.Geq, l1, l2);
  }

  /**
   * Creates an expression of a greater than or equal test.
   *
   * @param l1 the left expression operand
   * @param l2 the right int operand
   * @return an expression of a greater than or equal test
   */
  public LSExpression geq(LSExpression l1, long l2) {
    return createExpression(LSOperator.Geq, l1, l2);
  }

  /**
   * Creates an expression of a greater than or equal test.
   *
   * @param l1 the left int operand
   * @param l2 the right expression operand
   * @return an expression of a greater than or equal test
   */
  public LSExpression geq(long l1, LSExpression l2) {
    return createExpression(LSOperator.Geq, l1, l2);
  }

  /**
   * Creates an expression of a greater than or equal test.
   *
   * @param l1 the left expression operand
   * @param l2 the right float operand
   * @return an expression of a greater than or equal test
   */
  public LSExpression geq(LSExpression l1, double l2) {
    return createExpression(LSOperator.Geq, l1, l2);
  }

  /**
   * Creates an expression of a greater than or equal test.
   *
   * @param l1 the left float operand
   * @param l2 the right expression operand
   * @return an expression of a greater than or equal test
   */
  public LSExpression geq(double l1, LSExpression l2) {
    return createExpression(LSOperator.Geq, l1, l2);
  }

  /**
   * Creates an expression of a lesser than or equal test.
   *
   * @param l1 the left operand
   * @param l2 the right operand
   * @return an expression of a lesser than or equal test
   */
  public LSExpression leq(LSExpression l1, LSExpression l2) {
    return createExpression(LSOperator.Leq, l1, l2);
  }

  /**
   * Creates an expression of a lesser than or equal test.
   *
   * @param l1 the left expression operand
   * @param l2 the right int operand
   * @return an expression of a lesser than or equal test
   */
  public LSExpression leq(LSExpression l1, long l2) {
    return createExpression(LSOperator.Leq, l1, l2);
  }

  /**
   * Creates an expression of a lesser than or equal test.
   *
   * @param l1 the left int operand
   * @param l2 the right expression operand
   * @return an expression of a lesser than or equal test
   */
  public LSExpression leq(long l1, LSExpression l2) {
    return createExpression(LSOperator.Leq, l1, l2);
  }

  /**
   * Creates an expression of a lesser than or equal test.
   *
   * @param l1 the left expression operand
   * @param l2 the right float operand
   * @return an expression of a lesser than or equal test
   */
  public LSExpression leq(LSExpression l1, double l2) {
    return createExpression(LSOperator.Leq, l1, l2);
  }

  /**
   * Creates an expression of a lesser than or equal test.
   *
   * @param l1 the left float operand
   * @param l2 the right expression operand
   * @return an expression of a lesser than or equal test
   */
  public LSExpression leq(double l1, LSExpression l2) {
    return createExpression(LSOperator.Leq, l1, l2);
  }

  /**
   * Creates an expression of a greater than test.
   *
   * @param l1 the left operand
   * @param l2 the right operand
   * @return an expression of a greater than test
   */
  public LSExpression gt(LSExpression l1, LSExpression l2) {
    return createExpression(LSOperator.Gt, l1, l2);
  }

  /**
   * Creates an expression of a greater than test.
   *
   * @param l1 the left expression operand
   * @param l2 the right int operand
   * @return an expression of a greater than test
   */
  public LSExpression gt(LSExpression l1, long l2) {
    return createExpression(LSOperator.Gt, l1, l2);
  }

  /**
   * Creates an expression of a greater than test.
   *
   * @param l1 the left int operand
   * @param l2 the right expression operand
   * @return an expression of a greater than test
   */
  public LSExpression gt(long l1, LSExpression l2) {
    return createExpression(LSOperator.Gt, l1, l2);
  }

  /**
   * Creates an expression of a greater than test.
   *
   * @param l1 the left expression operand
   * @param l2 the right float operand
   * @return an expression of a greater than test
   */
  public LSExpression gt(LSExpression l1, double l2) {
    return createExpression(LSOperator.Gt, l1, l2);
  }

  /**
   * Creates an expression of a greater than test.
   *
   * @param l1 the left float operand
   * @param l2 the right expression operand
   * @return an expression of a greater than test
   */
  public LSExpression gt(double l1, LSExpression l2) {
    return createExpression(LSOperator.Gt, l1, l2);
  }

  /**
   * Creates an expression of a lesser than test.
   *
   * @param l1 the left operand
   * @param l2 the right operand
   * @return an expression of a lesser than test
   */
  public LSExpression lt(LSExpression l1, LSExpression l2) {
    return createExpression(LSOperator.Lt, l1, l2);
  }

  /**
   * Creates an expression of a lesser than test.
   *
   * @param l1 the left expression operand
   * @param l2 the right int operand
   * @return an expression of a lesser than test
   */
  public LSExpression lt(LSExpression l1, long l2) {
    return createExpression(LSOperator.Lt, l1, l2);
  }

  /**
   * Creates an expression of a lesser than test.
   *
   * @param l1 the left int operand
   * @param l2 the right expression operand
   * @return an expression of a lesser than test
   */
  public LSExpression lt(long l1, LSExpression l2) {
    return createExpression(LSOperator.Lt, l1, l2);
  }

  /**
   * Creates an expression of a lesser than test.
   *
   * @param l1 the left expression operand
   * @param l2 the right float operand
   * @return an expression of a lesser than test
   */
  public LSExpression lt(LSExpression l1, double l2) {
    return createExpression(LSOperator.Lt, l1, l2);
  }

  /**
   * Creates an expression of a lesser than test.
   *
   * @param l1 the left float operand
   * @param l2 the right expression operand
   * @return an expression of a lesser than test
   */
  public LSExpression lt(double l1, LSExpression l2) {
    return createExpression(LSOperator.Lt, l1, l2);
  }

  // If

  /**
   * Creates the if-then-else expression.
   * <p>
   * "If condition is true, eval l1. Else, eval l2".
   *
   * @param c  the condition expression
   * @param l1 the value when the condition is true
   * @param l2 the value when the condition is false
   * @return an if-then-else expression
   */
  public LSExpression iif(LSExpression c, LSExpression l1, LSExpression l2)
  {
    // The operands are passed in the order condition, then value, else value.
    return createExpression(LSOperator.If, c, l1, l2);
  }

  /**
   * Creates the if-then-else expression.
   * <p>
   * "If condition is true, eval l1. Else, eval l2".
   *
   * @param c  the condition expression
   * @param l1 the expression value when the condition is true
   * @param l2 the int value when the condition is false
   * @return an if-then-else expression
   */
  public LSExpression iif(LSExpression c, LSExpression l1, long l2) {
    return createExpression(LSOperator.If, c, l1, l2);
  }

  /**
   * Creates the if-then-else expression.
   * <p>
   * "If condition is true, eval l1. Else, eval l2".
   *
   * @param c  the condition expression
   * @param l1 the int value when the condition is true
   * @param l2 the expression value when the condition is false
   * @return an if-then-else expression
   */
  public LSExpression iif(LSExpression c, long l1, LSExpression l2) {
    return createExpression(LSOperator.If, c, l1, l2);
  }

  /**
   * Creates the if-then-else expression.
   * <p>
   * "If condition is true, eval l1. Else, eval l2".
   *
   * @param c  the condition expression
   * @param l1 the int value when the condition is true
   * @param l2 the int value when the condition is false
   * @return an if-then-else expression
   */
  public LSExpression iif(LSExpression c, long l1, long l2) {
    return createExpression(LSOperator.If, c, l1, l2);
  }

  /**
   * Creates the if-then-else expression.
   * <p>
   * "If condition is true, eval l1. Else, eval l2".
   *
   * @param c  the condition expression
   * @param l1 the expression value when the condition is true
   * @param l2 the float value when the condition is false
   * @return an if-then-else expression
   */
  public LSExpression iif(LSExpression c, LSExpression l1, double l2) {
    return createExpression(LSOperator.If, c, l1, l2);
  }

  /**
   * Creates the if-then-else expression.
   * <p>
   * "If condition is true, eval l1. Else, eval l2".
   *
   * @param c  the condition expression
   * @param l1 the float value when the condition is true
   * @param l2 the expression value when the condition is false
   * @return an if-then-else expression
   */
  public LSExpression iif(LSExpression c, double l1, LSExpression l2) {
    return createExpression(LSOperator.If, c, l1, l2);
  }

  /**
   * Creates the if-then-else expression.
   * <p>
   * "If condition is true, eval l1. Else, eval l2".
   *
   * @param c  the condition expression
   * @param l1 the float value when the condition is true
   * @param l2 the float value when the condition is false
   * @return an if-then-else expression
   */
  public LSExpression iif(LSExpression c, double l1, double l2) {
    return createExpression(LSOperator.If, c, l1, l2);
  }

  // Boolean Not operator.

  /**
   * Creates an expression that evaluates to the opposite of the argument
   *
   * @param c the expression to negate
   * @return an expression
   */
  public LSExpression not(LSExpression c) {
    return createExpression(LSOperator.Not, c);
  }

  // Boolean And operator.

  /**
   * Creates an expression of a boolean And.
   *
   * @return an expression of a boolean And.
   */
  public LSExpression and() {
    return createExpression(LSOperator.And);
  }

  /**
   * Creates an expression of a boolean And.
   *
   * @param l the operand
   * @return an expression of a boolean And.
   */
  public LSExpression and(LSExpression l) {
    return createExpression(LSOperator.And, l);
  }

  /**
   * Creates an expression of a boolean And.
   *
   * @param l1 the first operand
   * @param l2 the second operand
   * @return an expression of a boolean And.
   */
  public LSExpression and(LSExpression l1, LSExpression l2) {
    return createExpression(LSOperator.And, l1, l2);
  }

  /**
   * Creates an expression of a boolean And.
   *
   * @param operands a collection of operands
   * @return an expression of a boolean And.
   */
  public LSExpression and(Iterable<LSExpression> operands) {
    return createExpression(LSOperator.And, operands);
  }

  /**
   * Creates an expression of a boolean And.
   *
   * @param operands an array of operands collection
   * @return an expression of a boolean and
   */
  public LSExpression and(LSExpression... operands) {
    return createExpression(LSOperator.And, Arrays.asList(operands));
  }

  // Boolean Or operator.

  /**
   * Creates an expression of a boolean Or.
   *
   * @return an expression of a boolean Or.
   */
  public LSExpression or() {
    return createExpression(LSOperator.Or);
  }

  /**
   * Creates an expression of a boolean Or.
   *
   * @param l the operand
   * @return an expression of a boolean Or.
   */
  public LSExpression or(LSExpression l) {
    return createExpression(LSOperator.Or, l);
  }

  /**
   * Creates an expression of a boolean Or.
   *
   * @param l1 a first operand
   * @param l2 a second operand
   * @return an expression of a boolean Or.
   */
  public LSExpression or(LSExpression l1, LSExpression l2) {
    return createExpression(LSOperator.Or, l1, l2);
  }

  /**
   * Creates an expression of a boolean Or.
   *
   * @param operands a collection of operands
   * @return an expression of a boolean Or.
   */
  public LSExpression or(Iterable<LSExpression> operands) {
    return createExpression(LSOperator.Or, operands);
  }

  /**
   * Creates an expression of a boolean Or.
   *
   * @param operands an array of operands collection
   * @return the created expression
   */
  public LSExpression or(LSExpression... operands) {
    return createExpression(LSOperator.Or, Arrays.asList(operands));
  }

  // Boolean Xor operator.

  /**
   * Creates an expression of a boolean Xor.
   *
   * @return an expression of a boolean Xor.
   */
  public LSExpression xor() {
    return createExpression(LSOperator.Xor);
  }

  /**
   * Creates an expression of a boolean Xor.
   *
   * @param l the operand
   * @return an expression of a boolean Xor.
   */
  public LSExpression xor(LSExpression l) {
    return createExpression(LSOperator.Xor, l);
  }

  /**
   * Creates an expression of a boolean Xor.
   *
   * @param operands an array of operands
   * @return an expression of a boolean Xor.
   */
  public LSExpression xor(LSExpression... operands) {
    return createExpression(LSOperator.Xor, Arrays.asList(operands));
  }

  /**
   * Creates an expression of a boolean Xor.
   *
   * @param l1 the first operand
   * @param l2 the second operand
   * @return an expression of a boolean Xor.
   */
  public LSExpression xor(LSExpression l1, LSExpression l2) {
    return createExpression(LSOperator.Xor, l1, l2);
  }

  /**
   * Creates an expression of a boolean Xor.
   *
   * @param operands a collection of operands
   * @return an expression of a boolean Xor.
   */
  public LSExpression xor(Iterable<LSExpression> operands) {
    return createExpression(LSOperator.Xor, operands);
  }

  // Abs

  /**
   * Creates an expression which calculates the absolute value of the argument.
   *
   * @param l the operand
   * @return the expression
   */
  public LSExpression abs(LSExpression l) {
    return createExpression(LSOperator.Abs, l);
  }

  // Dist

  /**
   * Creates an expression which calculates the distance between two arguments.
   *
   * @param l1 the first operand
   * @param l2 the second operand
   * @return the expression
   */
  public LSExpression dist(LSExpression l1, LSExpression l2) {
    return createExpression(LSOperator.Dist, l1, l2);
  }

  /**
   * Creates an expression which calculates the distance between two arguments.
   *
   * @param l1 an int operand
   * @param l2 an expression operand
   * @return the expression
   */
  public LSExpression dist(long l1, LSExpression l2) {
    return createExpression(LSOperator.Dist, l1, l2);
  }

  /**
   * Creates an expression which calculates the distance between two arguments.
   *
   * @param l1 an expression operand
   * @param l2 an int operand
   * @return the expression
   */
  public LSExpression dist(LSExpression l1, long l2) {
    return createExpression(LSOperator.Dist, l1, l2);
  }

  /**
   * Creates an expression which calculates the distance between two arguments.
   *
   * @param l1 an float operand
   * @param l2 an expression operand
   * @return the expression
   */
  public LSExpression dist(double l1, LSExpression l2) {
    return createExpression(LSOperator.Dist, l1, l2);
  }

  /**
   * Creates an expression which calculates the distance between two arguments.
   *
   * @param l1 an expression operand
   * @param l2 an float operand
   * @return the expression
   */
  public LSExpression dist(LSExpression l1, double l2) {
    return createExpression(LSOperator.Dist, l1, l2);
  }

  // Division

  /**
   * Creates an expression that is the division of two expressions.
   *
   * @param l1 the numerator
   * @param l2 the denominator
   * @return the expression
   */
  public LSExpression div(LSExpression l1, LSExpression l2) {
    return createExpression(LSOperator.Div, l1, l2);
  }

  /**
   * Creates an expression that is the division of two expressions.
   *
   * @param l1 the numerator
   * @param l2 the denominator
   * @return the expression
   */
  public LSExpression div(LSExpression l1, long l2) {
    return createExpression(LSOperator.Div, l1, l2);
  }

  /**
   * Creates an expression that is the division of two expressions.
   *
   * @param l1 the numerator
   * @param l2 the denominator
   * @return the expression
   */
  public LSExpression div(long l1, LSExpression l2) {
    return createExpression(LSOperator.Div, l1, l2);
  }

  /**
   * Creates an expression that is the division of two expressions.
   *
   * @param l1 the numerator
   * @param l2 the denominator
   * @return the expression
   */
  public LSExpression div(LSExpression l1, double l2) {
    return createExpression(LSOperator.Div, l1, l2);
  }

  /**
   * Creates an expression that is the division of two expressions.
   *
   * @param l1 the numerator
   * @param l2 the denominator
   * @return the expression
   */
  public LSExpression div(double l1, LSExpression l2) {
    return createExpression(LSOperator.Div, l1, l2);
  }

  // Modulo

  /**
   * Creates an expression of the modulo operator (l1 mod l2)
   *
   * @param l1 the first operand
   * @param l2 the second operand
   * @return an expression of a modulo.
   */
  public LSExpression mod(LSExpression l1, LSExpression l2) {
    return createExpression(LSOperator.Mod, l1, l2);
  }

  /**
   * Creates an expression of the modulo operator (l1 mod l2)
   *
   * @param l1 the first operand
   * @param l2 the second operand
   * @return an expression of a modulo.
   */
  public LSExpression mod(LSExpression l1, long l2) {
    return createExpression(LSOperator.Mod, l1, l2);
  }

  /**
   * Creates an expression of the modulo operator (l1 mod l2)
   *
   * @param l1 the first operand
   * @param l2 the second operand
   * @return an expression of a modulo.
   */
  public LSExpression mod(long l1, LSExpression l2) {
    return createExpression(LSOperator.Mod, l1, l2);
  }

  // Arrays

  /**
   * Constructor of an empty array
   *
   * @return the expression
   */
  public LSExpression array()
  {
    return createExpression(LSOperator.Array);
  }

  /**
   * Constructs a IxteDex array expression from an arbitrary object.
   * <p>
   * This object can be an array/list of {@link LSExpression},
   * of {@code double}, of {@code float}, of {@code long}, of {@code int},
   * or of such arrays/lists.
   *
   * @param obj the object
   * @return an expression representing the object
   */
  public LSExpression array(Object obj)
  {
    // An identity map is used, so the same Java object met twice, including a cycle, maps to one
    // array expression, while equal but distinct objects each get their own.
    return createArrayRecursively(obj, new IdentityHashMap<>());
  }

  private LSExpression createArrayRecursively(Object obj, Map<Object, LSExpression> objMap)
  {
    // A lookup by identity returns the expression already built for this exact object. A null obj
    // finds nothing and falls through to the exception below.
    LSExpression cached = objMap.get(obj);
    if (cached != null)
    {
      return cached;
    }
    LSExpression result = null;
    // Primitive arrays are turned into flat arrays of constants and cached like any other object.
    if (obj instanceof int[]) {
      result = array((int[]) obj);
    }
    else if (obj instanceof long[]) {
      result = array((long[]) obj);
    }
    else if (obj instanceof float[]) {
      result = array((float[]) obj);
    }
    else if (obj instanceof double[]) {
      result = array((double[]) obj);
    }
    if (result != null) {
      objMap.put(obj, result);
      return result;
    }

    Iterable<?> list = null;
    if (obj instanceof Iterable<?>) {
      list = (Iterable<?>) obj;
    }
    else if (obj instanceof Object[]) {
      // Object arrays are viewed as a list without copying, so elements are read in index order.
      list = Arrays.asList((Object[]) obj);
    }
    else {
      // Reached for null, strings, boxed types such as Short or Byte, and anything else that is
      // neither iterable nor a supported primitive array.
      throw new LSException(LSErrorCode.Api.ordinal(), "IxteDex", "array", "The given object is not Iterable or is not convertible to a IxteDex Array. Only composite collections of type LSExpression, double, long, int and float are supported.", -1);
    }

    LSExpression array = createExpression(LSOperator.Array);
    // The array is registered before its elements are visited, so a nested reference back to obj
    // resolves to this node instead of recursing forever.
    objMap.put(obj, array);
    for (Object el : list)
    {
      // The element type decides how it is added: expressions as-is, boxed Double, Long, Integer
      // and Float as constants, and everything else as a nested array.
      if (el instanceof LSExpression)
      {
        array.addOperand((LSExpression) el);
      }
      else if (el instanceof Double)
      {
        array.addOperand(((Double) el).doubleValue());
      }
      else if (el instanceof Long)
      {
        array.addOperand(((Long) el).longValue());
      }
      else if (el instanceof Integer)
      {
        array.addOperand(((Integer) el).intValue());
      }
      else if (el instanceof Float)
      {
        // A Float element is passed on as a float; its exact conversion is up to the overload of
        // addOperand that accepts it.
        array.addOperand(((Float) el).floatValue());
      }
      else
      {
        // Nested collections recurse with the same map, so shared sub-collections are converted
        // once and reused.
        LSExpression arrayExpr = createArrayRecursively(el, objMap);
        array.addOperand(arrayExpr);
      }
    }

    return array;
  }

  /**
   * Constructor of an array of ints
   *
   * @param vector the vector of int
   * @return the expression
   */
  public LSExpression array(int... vector)
  {
    // The int values are widened to long constants; an empty vector gives an empty Array node.
    return createExpression(LSOperator.Array, vector);
  }

  /**
   * Constructor of an array of ints
   *
   * @param vector the vector of int
   * @return the expression
   */
  public LSExpression array(long... vector)
  {
    return createExpression(LSOperator.Array, vector);
  }

  /**
   * Constructor of an array of floats
   *
   * @param vector the vector of float
   * @return the expression
   */
  public LSExpression array(float... vector)
  {
    // The float values are widened to double constants.
    return createExpression(LSOperator.Array, vector);
  }

  /**
   * Constructor of an array of floats
   *
   * @param vector the vector of float
   * @return the expression
   */
  public LSExpression array(double... vector)
  {
    return createExpression(LSOperator.Array, vector);
  }


  /**
   * Constructor of an array of expression
   *
   * @param vector the vector of expression
   * @return the expression
   */
  public LSExpression array(LSExpression... vector)
  {
    return createExpression(LSOperator.Array, Arrays.asList(vector));
  }

  /**
   * Creates an array expression from two expressions and an int value.
   *
   * @param first the first expression
   * @param last  the last expression
   * @param step  the step value
   * @return an array expression
   */
  public LSExpression array(LSExpression first, LSExpression last, long step)
  {
    return createExpression(LSOperator.Array, first, last, step);
  }

  /**
   * Creates an array expression from two expressions and a float value.
   *
   * @param first the first expression
   * @param last  the last expression
   * @param step  the step value
   * @return an array expression
   */
  public LSExpression array(LSExpression first, LSExpression last, double step)
  {
    return createExpression(LSOperator.Array, first, last, step);
  }

  /**
   * Creates a step array expression
   *
   * @param first  the first expression
   * @param length the second expression
   * @return a step array expression
   */
  public LSExpression stepArray(LSExpression first, LSExpression length)
  {
    return createExpression(LSOperator.StepArray, first, length);
  }


  // Sorted array.

  /**
   * Creates a sorted array expression
   *
   * @param first the first expression
   * @return a sort expression
   */
  public LSExpression sort(LSExpression first)
  {
    return createExpression(LSOperator.Sort, first);
  }

  /**
   * Creates a sorted array expression
   *
   * @param first  the first expression
   * @param second the second expression
   * @return a sort expression
   */
  public LSExpression sort(LSExpression first, LSExpression second)
  {
    return createExpression(LSOperator.Sort, first, second);
  }

  /**
   * Creates an array access expression
   *
   * @param first the array expression
   * @param last  the list of accessor indexes
   * @return an operator expression
   */
  public LSExpression at(LSExpression first, LSExpression... last) {
    // The array is the first operand and the indices follow in the given order; with no indices
    // the node has only the array operand.
    LSExpression at = createExpression(LSOperator.At, first);
    for (LSExpression it : last)
      at.addOperand(it);
    return at;
  }

  /**
   * Creates an array access expression
   *
   * @param first the array expression
   * @param last  the index
   * @return an operator expression
   */
  public LSExpression at(LSExpression first, long last)
  {
    return createExpression(LSOperator.At, first, last);
  }

  // Scalar product

  /**
   * Creates the dot product operator
   *
   * @param first  the left operand
   * @param second the right operand
   * @return a dot product expression
   */
  public LSExpression scalar(LSExpression first, LSExpression second)
  {
    return createExpression(LSOperator.Scalar, first, second);
  }

  // Mathematical functions

  /**
   * Ceil operator
   *
   * @param first operand
   * @return the ceil expression
   */
  public LSExpression ceil(LSExpression first)
  {
    return createExpression(LSOperator.Ceil, first);
  }

  /**
   * Floor operator
   *
   * @param first operand
   * @return the floor expression
   */
  public LSExpression floor(LSExpression first)
  {
    return createExpression(LSOperator.Floor, first);
  }

  /**
   * Round operator
   *
   * @param first operand
   * @return the round expression
   */
  public LSExpression round(LSExpression first)
  {
    return createExpression(LSOperator.Round, first);
  }

  /**
   * Square root operator
   *
   * @param first operand
   * @return the sqrt expression
   */
  public LSExpression sqrt(LSExpression first)
  {
    return createExpression(LSOperator.Sqrt, first);
  }

  /**
   * Log operator
   *
   * @param first operand
   * @return the log expression
   */
  public LSExpression log(LSExpression first)
  {
    return createExpression(LSOperator.Log, first);
  }

  /**
   * Exp operator
   *
   * @param first operand
   * @return the exp expression
   */
  public LSExpression exp(LSExpression first)
  {
    return createExpression(LSOperator.Exp, first);
  }

  /**
   * Power operator
   *
   * @param first  left operand
   * @param second right operand
   * @return the pow expression
   */
  public LSExpression pow(LSExpression first, LSExpression second)
  {
    return createExpression(LSOperator.Pow, first, second);
  }

  /**
   * Power operator
   *
   * @param first  left operand
   * @param second right operand
   * @return the pow expression
   */
  public LSExpression pow(LSExpression first, long second)
  {
    return createExpression(LSOperator.Pow, first, second);
  }

  /**
   * Power operator
   *
   * @param first  left operand
   * @param second right operand
   * @return the pow expression
   */
  public LSExpression pow(long first, LSExpression second)
  {
    return createExpression(LSOperator.Pow, first, second);
  }

  /**
   * Power operator
   *
   * @param first  left operand
   * @param second right operand
   * @return the pow expression
   */
  public LSExpression pow(LSExpression first, double second)
  {
    return createExpression(LSOperator.Pow, first, second);
  }

  /**
   * Power operator
   *
   * @param first  left operand
   * @param second right operand
   * @return the pow expression
   */
  public LSExpression pow(double first, LSExpression second)
  {
    return createExpression(LSOperator.Pow, first, second);
  }

  /**
   * Cosine operator
   *
   * @param first operand
   * @return the cos expression
   */
  public LSExpression cos(LSExpression first)
  {
    return createExpression(LSOperator.Cos, first);
  }

  /**
   * Sine operator
   *
   * @param first operand
   * @return the sin expression
   */
  public LSExpression sin(LSExpression first)
  {
    return createExpression(LSOperator.Sin, first);
  }

  /**
   * Tangent operator
   *
   * @param first operand
   * @return the tan expression
   */
  public LSExpression tan(LSExpression first)
  {
    return createExpression(LSOperator.Tan, first);
  }

  /**
   * Piecewise operator
   *
   * @param x     first operand
   * @param index second operand
   * @param value third operand
   * @return the piecewise expression
   */
  public LSExpression piecewise(LSExpression x, LSExpression index, LSExpression value)
  {
    return createExpression(LSOperator.Piecewise, x, index, value);
  }

  // List decisions

  /**
   * Constructor of list decisions with upper bound
   *
   * @param upperbound the upper bound of the list decision
   * @return the expression
   */
  public LSExpression listVar(long upperbound)
  {
    // The upper bound becomes an integer constant operand of the List node.
    return createExpression(LSOperator.List, upperbound);
  }

  /**
   * Constructor of set decisions with upper bound
   *
   * @param upperbound the upper bound of the set decision
   * @return the expression
   */
  public LSExpression setVar(long upperbound)
  {
    return createExpression(LSOperator.Set, upperbound);
  }

  // List and set operators

  /**
   * Computes the cardinality of a list or set expression
   *
   * @param list the list or set
   * @return the expression
   */
  public LSExpression count(LSExpression list)
  {
    return createExpression(LSOperator.Count, list);
  }

  /**
   * Creates an indexOf expression
   *
   * @param list the list or set
   * @param val  the value
   * @return the final expression
   */
  public LSExpression indexOf(LSExpression list, long val)
  {
    return createExpression(LSOperator.IndexOf, list, val);
  }

  /**
   * Creates an indexOf expression
   *
   * @param list the list or set
   * @param val  the value expression
   * @return the final expression
   */
  public LSExpression indexOf(LSExpression list, LSExpression val)
  {
    return createExpression(LSOperator.IndexOf, list, val);
  }

  /**
   * Creates a distinct expression from one operand
   *
   * @param list the list or set
   * @return the final expression
   */
  public LSExpression distinct(LSExpression list)
  {
    return createExpression(LSOperator.Distinct, list);
  }

  /**
   * Creates a distinct expression from two operands
   *
   * @param list  the first operand
   * @param index the second operand
   * @return the final expression
   */
  public LSExpression distinct(LSExpression list, LSExpression index)
  {
    return createExpression(LSOperator.Distinct, list, index);
  }

  /**
   * Computes the intersection of two sets.
   *
   * @param left  left operand
   * @param right right operand
   * @return the intersection of the two sets
   */
  public LSExpression intersection(LSExpression left, LSExpression right)
  {
    return createExpression(LSOperator.Intersection, left, right);
  }

  /**
   * Computes the hull operation of many operands.
   *
   * @param operands an array of operands
   * @return the hull expression
   */
  public LSExpression hull(LSExpression... operands)
  {
    return createExpression(LSOperator.Hull, Arrays.asList(operands));
  }

  /**
   * Computes the hull operation of one operand.
   *
   * @param operands the operand
   * @return the hull expression
   */
  public LSExpression hull(LSExpression operands)
  {
    return createExpression(LSOperator.Hull, operands);
  }

  public LSExpression hull()
  {
    return createExpression(LSOperator.Hull);
  }

  /**
   * Creates a contains expression
   *
   * @param list a number collection
   * @param val  a number
   * @return the expression
   */
  public LSExpression contains(LSExpression list, long val)
  {
    return createExpression(LSOperator.Contains, list, val);
  }

  /**
   * Creates a contains expression
   *
   * @param list a number collection
   * @param val  a number
   * @return the expression
   */
  public LSExpression contains(LSExpression list, LSExpression val)
  {
    return createExpression(LSOperator.Contains, list, val);
  }

  /**
   * Constructor of an empty partition predicate
   *
   * @return the final expression
   */
  public LSExpression partition()
  {
    return createExpression(LSOperator.Partition);
  }

  /**
   * Constructor of a partition predicate
   *
   * @param operands the partitioned list of set expressions
   * @return the final expression
   */
  public LSExpression partition(LSExpression... operands)
  {
    return createExpression(LSOperator.Partition, Arrays.asList(operands));
  }

  /**
   * Constructor of a partition predicate
   *
   * @param operands the partitioned list of set expressions
   * @return the final expression
   */
  public LSExpression partition(Iterable<LSExpression> operands)
  {
    return createExpression(LSOperator.Partition, operands);
  }

  /**
   * Constructor of a partition predicate
   *
   * @param operands the partitioned list of set expressions
   * @return the final expression
   */
  public LSExpression partition(LSExpression operands)
  {
    return createExpression(LSOperator.Partition, operands);
  }

  /**
   * Constructor of an empty disjoint predicate
   *
   * @return the final expression
   */
  public LSExpression disjoint()
  {
    return createExpression(LSOperator.Disjoint);
  }

  /**
   * Constructor of a disjoint predicate
   *
   * @param operands the list of set expressions
   * @return the final expression
   */
  public LSExpression disjoint(LSExpression... operands)
  {
    return createExpression(LSOperator.Disjoint, Arrays.asList(operands));
  }

  /**
   * Constructor of a disjoint predicate
   *
   * @param operands the list of set expressions
   * @return the final expression
   */
  public LSExpression disjoint(Iterable<LSExpression> operands)
  {
    return createExpression(LSOperator.Disjoint, operands);
  }

  /**
   * Constructor of a disjoint predicate
   *
   * @param operands the list of set expressions
   * @return the final expression
   */
  public LSExpression disjoint(LSExpression operands)
  {
    return createExpression(LSOperator.Disjoint, operands);
  }

  /**
   * Constructor of an empty cover predicate
   *
   * @return the final expression
   */
  public LSExpression cover()
  {
    return createExpression(LSOperator.Cover);
  }

  /**
   * Constructor of a cover predicate
   *
   * @param operands the list of set expressions
   * @return the final expression
   */
  public LSExpression cover(LSExpression... operands)
  {
    return createExpression(LSOperator.Cover, Arrays.asList(operands));
  }

  /**
   * Constructor of a cover predicate
   *
   * @param operands the list of set expressions
   * @return the final expression
   */
  public LSExpression cover(Iterable<LSExpression> operands)
  {
    return createExpression(LSOperator.Cover, operands);
  }

  /**
   * Constructor of a cover predicate
   *
   * @param operands the list of set expressions
   * @return the final expression
   */
  public LSExpression cover(LSExpression operands)
  {
    return createExpression(LSOperator.Cover, operands);
  }

  /**
   * Creates a find expression.
   *
   * @param accessor an expression to be searched
   * @param val      an int value
   * @return a new expression
   */
  public LSExpression find(LSExpression accessor, long val) {
    return createExpression(LSOperator.Find, accessor, val);
  }

  /**
   * Creates a find expression.
   *
   * @param accessor an expression to be searched
   * @param val      an expression value
   * @return a new expression
   */
  public LSExpression find(LSExpression accessor, LSExpression val) {
    return createExpression(LSOperator.Find, accessor, val);
  }

  /**
   * Creates an external function expression which takes int values as input and returns an int.
   *
   * @param func       the external function
   * @return expr      the expression
   */
  public LSExpression intExternalFunction(LSIntExternalFunction func) {
    return createIntExternalFunction(func);
  }

  /**
   * Creates an external function expression which takes float values as input and returns an float.
   *
   * @param func       the external function
   * @return expr      the expression
   */
  public LSExpression doubleExternalFunction(LSDoubleExternalFunction func) {
    return createDoubleExternalFunction(func);
  }

  /**
   * Creates an external function expression which takes int values as input and returns a int array.
   *
   * @param func       the external function
   * @return expr      the expression
   */
  public LSExpression intArrayExternalFunction(LSIntArrayExternalFunction func) {
    return createIntArrayExternalFunction(func);
  }

  /**
   * Creates an external function expression which takes float values as input and returns a float array.
   *
   * @param func       the external function
   * @return expr      the expression
   */
  public LSExpression doubleArrayExternalFunction(LSDoubleArrayExternalFunction func) {
    return createDoubleArrayExternalFunction(func);
  }

  /**
   * Creates a lambda function expression with a given number of arguments
   *
   * @param nbArgs the number for arguments
   * @param func   the lambda callback
   * @return the expression
   */
  public LSExpression lambdaFunction(int nbArgs, LSLambdaFunction func)
  {
    return createLambdaFunction(nbArgs, func);
  }

  /**
   * Creates a lambda function expression which takes no argument
   *
   * @param f the lambda function
   * @return the expression
   */
  public LSExpression lambdaFunction(LSLambdaFunction0 f) {
    return createLambdaFunction(f);
  }

  /**
   * Creates a lambda function expression which takes one argument
   *
   * @param f the lambda function
   * @return the expression
   */
  public LSExpression lambdaFunction(LSLambdaFunction1 f) {
    return createLambdaFunction(f);
  }

  /**
   * Creates a lambda function expression which takes two arguments
   *
   * @param f the lambda function
   * @return the expression
   */
  public LSExpression lambdaFunction(LSLambdaFunction2 f) {
    return createLambdaFunction(f);
  }

  /**
   * Creates a lambda function expression which takes three arguments
   *
   * @param f the lambda function
   * @return the expression
   */
  public LSExpression lambdaFunction(LSLambdaFunction3 f) {
    return createLambdaFunction(f);
  }

  /**
   * Apply operator Call with no parameter
   */
  public LSExpression call() {
    return createExpression(LSOperator.Call);
  }

  /**
   * Apply operator Call with one parameter
   */
  public LSExpression call(LSExpression operand0) {
    return createExpression(LSOperator.Call, operand0);
  }

  /**
   * Apply operator Call with two parameters
   */
  public LSExpression call(LSExpression operand0, LSExpression operand1) {
    return createExpression(LSOperator.Call, operand0, operand1);
  }

  /**
   * Apply operator Call with three parameters
   */
  public LSExpression call(LSExpression operand0, LSExpression operand1, LSExpression operand2) {
    return createExpression(LSOperator.Call, operand0, operand1, operand2);
  }

  /**
   * Apply operator Call with several parameters
   */
  public LSExpression call(LSExpression... operands) {
    return createExpression(LSOperator.Call, Arrays.asList(operands));
  }

  /**
   * Apply operator Call with several parameters
   */
  public LSExpression call(Iterable<LSExpression> operands) {
    return createExpression(LSOperator.Call, operands);
  }

  /**
   * Creates a range expression
   *
   * @param start operand the start of the range
   * @param end   operand the end of the range
   * @return the range expression
   */
  public LSExpression range(LSExpression start, LSExpression end) {
    return createExpression(LSOperator.Range, start, end);
  }

  /**
   * Creates a range expression
   *
   * @param start operand the start of the range
   * @param end   operand the end of the range
   * @return the range expression
   */
  public LSExpression range(LSExpression start, long end) {
    return createExpression(LSOperator.Range, start, end);
  }

  /**
   * Creates a range expression
   *
   * @param start operand the start of the range
   * @param end   operand the end of the range
   * @return the range expression
   */
  public LSExpression range(long start, LSExpression end) {
    return createExpression(LSOperator.Range, start, end);
  }

  /**
   * Creates a range expression
   *
   * @param start operand the start of the range
   * @param end   operand the end of the range
   * @return the range expression
   */
  public LSExpression range(long start, long end) {
    return createExpression(LSOperator.Range, start, end);
  }

  /**
   * Return the number of expressions in the model.
   *
   * @return the number of expressions in the model.
   */
  public int getNbExpressions() {
    ls.checkEnv();
    return EntryPoint.nbExpressions(solverPtr);
  }

  /**
   * Returns the expression with a given index.
   *
   * @param id index of the expression
   * @return the expression
   */
  public LSExpression getExpression(int id) {
    ls.checkEnv();
    // The index is validated natively before the wrapper is built, so an out-of-range id fails
    // here and not at first use.
    EntryPoint.checkExprIndex(solverPtr, id);
    return new LSExpression(this, id);
  }

  /**
   * Returns the expression associated with the given name.
   *
   * @param name object's name
   * @return the expression
   */
  public LSExpression getExpression(String name) {
    ls.checkEnv();
    // The name is encoded for native use; a null name is handled by encodeStringNoNull before the
    // lookup.
    int exprId = EntryPoint.expressionWithName(
      solverPtr, EntryPoint.encodeStringNoNull(name));
    return new LSExpression(this, exprId);
  }

  /**
   * Returns the number of decisions in the model.
   *
   * @return the number of decisions in the model.
   */
  public int getNbDecisions() {
    ls.checkEnv();
    return EntryPoint.nbDecisions(solverPtr);
  }

  /**
   * Returns the decision at a given index in the model.
   *
   * @param index index of the decision, between 0 (included) and
   *              {@link #getNbDecisions()} (excluded)
   * @return the decision
   */
  public LSExpression getDecision(int index) {
    ls.checkEnv();
    // The index is passed straight to native code; it must lie in [0, getNbDecisions()).
    return new LSExpression(this, EntryPoint.decision(solverPtr, index));
  }

  /**
   * Adds a constraint to the model.
   *
   * @param expr the expression
   */
  public void addConstraint(LSExpression expr) {
    ls.checkEnv();
    // A constraint from another solver is refused before the native call.
    checkSameModel(expr);
    EntryPoint.addConstraint(solverPtr, expr.exprId);
  }

  /**
   * Adds a constraint to the model.
   *
   * @param expr the expression
   */
  public void constraint(LSExpression expr) {
    addConstraint(expr);
  }

  /**
   * Removes a constraint from the model.
   *
   * @param expr constraint expression
   */
  public void removeConstraint(LSExpression expr) {
    ls.checkEnv();
    checkSameModel(expr);
    // The constraint is removed by expression, while the overload below removes it by position.
    EntryPoint.removeConstraintWithExpr(solverPtr, expr.exprId);
  }

  /**
   * Removes a constraint from the model.
   *
   * @param idx constraint index
   */
  public void removeConstraint(int idx) {
    ls.checkEnv();
    EntryPoint.removeConstraint(solverPtr, idx);
  }

  /**
   * Returns the number of constraints in the model.
   *
   * @return the number of constraints in the model.
   */
  public int getNbConstraints() {
    ls.checkEnv();
    return EntryPoint.nbConstraints(solverPtr);
  }

  /**
   * Returns a constraint from a given index in the model.
   *
   * @param index index of the constraint, between 0 (included) and
   *              {@link #getNbConstraints()} (excluded)
   * @return the constraint
   */
  public LSExpression getConstraint(int index) {
    ls.checkEnv();
    // The index must lie in [0, getNbConstraints()).
    return new LSExpression(this, EntryPoint.constraint(solverPtr, index));
  }

  /**
   * Adds an objective to the model with a given direction
   *
   * @param expr the expression of the objective
   * @param dir  the optimization direction of the objective
   */
  public void addObjective(LSExpression expr, LSObjectiveDirection dir) {
    ls.checkEnv();
    checkSameModel(expr);
    // The direction is sent as its ordinal, so the order of LSObjectiveDirection has to match the
    // native numbering.
    EntryPoint.addObjective(solverPtr, expr.exprId, dir.ordinal());
  }

  /**
   * Adds a minimization objective to the model
   *
   * @param expr the expression of the objective
   */
  public void minimize(LSExpression expr) {
    addObjective(expr, LSObjectiveDirection.Minimize);
  }

  /**
   * Adds a maximization objective to the model
   *
   * @param expr the expression of the objective
   */
  public void maximize(LSExpression expr) {
    addObjective(expr, LSObjectiveDirection.Maximize);
  }


  /**
   * Removes an objective from the model.
   *
   * @param idx objective index
   */
  public void removeObjective(int idx) {
    ls.checkEnv();
    EntryPoint.removeObjective(solverPtr, idx);
  }

  /**
   * Returns the number of objectives in the model.
   *
   * @return the number of objectives in the model.
   */
  public int getNbObjectives() {
    ls.checkEnv();
    return EntryPoint.nbObjectives(solverPtr);
  }

  /**
   * Returns an objective from a given index in the model.
   *
   * @param index index of the objective, between 0 (included) and
   *              {@link #getNbObjectives()} (excluded)
   * @return the objective
   */
  public LSExpression getObjective(int index) {
    ls.checkEnv();
    return new LSExpression(this, EntryPoint.objective(solverPtr, index));
  }

  /**
   * Returns the direction of an objective from a given index in the model.
   *
   * @param index index of the objective, between 0 (included) and
   *              {@link #getNbObjectives()} (excluded)
   * @return the direction
   */
  public LSObjectiveDirection getObjectiveDirection(int index) {
    ls.checkEnv();
    // The native value is used directly as an index into values(); a value outside the enum range
    // throws ArrayIndexOutOfBoundsException.
    int idx = EntryPoint.objectiveDirection(solverPtr, index);
    return LSObjectiveDirection.values()[idx];
  }

  /**
   * Returns the number of operands in the model
   *
   * @return the number of operands
   */
  public int getNbOperands() {
    ls.checkEnv();
    return EntryPoint.nbOperands(solverPtr);
  }

  /**
   * Closes the model.
   */
  public void close() {
    ls.checkEnv();
    EntryPoint.close(solverPtr);
  }

  /**
   * Opens the model.
   */
  public void open() {
    ls.checkEnv();
    EntryPoint.open(solverPtr);
  }

  /**
   * Indicates if the model is closed.
   *
   * @return boolean
   */
  public boolean isClosed() {
    ls.checkEnv();
    return EntryPoint.isClosed(solverPtr);
  }

  /**
   * Converts the model to a string.
   *
   * @return the model in a readable format.
   */
  @Override
  public String toString() {
    ls.checkEnv();
    return EntryPoint.decodeString(EntryPoint.modelToString(solverPtr));
  }

  /**
   * Computes the model's hash code.
   */
  @Override
  public int hashCode() {
    int hash = 7;
    // Only the parent solver feeds the hash, consistent with equals; for example, a solver hash of
    // 5 gives 13 * 7 + 5 = 96.
    hash = 13 * hash + (this.ls != null ? this.ls.hashCode() : 0);
    return hash;
  }

  /**
   * Tests for equality.
   *
   * @param obj the object to compare with
   * @return <code>true</code> if equals, <code>false</code> otherwise
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null)
      return false;
    else if (!(obj instanceof LSModel))
      return false;
    // Two models are equal when their parent solvers are equal, which matches hashCode.
    return ((LSModel) obj).ls.equals(ls);
  }
}
