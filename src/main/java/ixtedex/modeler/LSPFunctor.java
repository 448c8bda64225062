package ixtedex.modeler;

import java.util.List;

/**
 * Interface for the actual code backing user-defined functions.
 *
 * <p>The call method of the functor takes as arguments the current LSPModeler, and a List of all arguments passed
 * by the user. It should return an LSPValue corresponding to the result of the function.</p>
 */
public interface LSPFunctor {
    /**
     * Implementation of the functor.
     *
     * @param mod the current LSPModeler.
     * @param args a List containing one LSPValue per argument.
     * @return the LSPValue corresponding to the result of the function.
     */
    LSPValue call(LSPModeler mod, List<LSPValue> args);
}
