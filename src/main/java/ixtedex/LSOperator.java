/*
 * Lists the operator kinds an LSExpression can have; LSExpression maps the solver's integer
 * operator code to a constant by position, so constants must keep their order.
 */
package ixtedex;

/**
* Comprehensive list of available LSExpression operators.
*/
public enum LSOperator {
	Bool,
	Float,
	Const,
	Sum,
	Sub,
	Prod,
	Max,
	Min,
	Eq,
	Neq,
	Geq,
	Leq,
	Gt,
	Lt,
	If,
	Not,
	And,
	Or,
	Xor,
	Abs,
	Dist,
	Div,
	Mod,
	Array,
	At,
	Scalar,
	Ceil,
	Floor,
	Round,
	Sqrt,
	Log,
	Exp,
	Pow,
	Cos,
	Sin,
	Tan,
	Int,
	Piecewise,
	List,
	Count,
	IndexOf,
	Partition,
	Disjoint,
	ExternalFunction,
	Call,
	LambdaFunction,
	Argument,
	Range,
	Contains,
	Set,
	Deprecated,
	Cover,
	Find,
	Sort,
	Interval,
	Start,
	End,
	Length,
	Distinct,
	Intersection,
	Hull,
	StepArray
};
