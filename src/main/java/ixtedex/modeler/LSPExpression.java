package ixtedex.modeler;

import ixtedex.LSExpression;
import ixtedex.LSModel;

/**
 * This class represents an expression of a model.
 */
class LSPExpression extends LSExpression
{
    /**
     * Built only inside the package, from a model and an expression index.
     */
    LSPExpression(LSModel model, int exprId) {
        super(model, exprId);
    }
}
