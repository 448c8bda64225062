/*
 * Ties an IxteDex solver to the modeler-side solver and handle, holding a native reference on each
 * until delete.
 */
package ixtedex.modeler;

import ixtedex.IxteDex;

/**
 * Thin wrapper to free up associated LSPSolver's modeler.
 */
class LSPSolver extends IxteDex {
    long handleModelerPtr = 0;
    long solverModelerPtr = 0;

    LSPSolver(long ptr, long handleModeler, long solverModelerPtr) {
        super(ptr);
        this.handleModelerPtr = handleModeler;
        this.solverModelerPtr = solverModelerPtr;
        EntryPoint.incRef(handleModeler);
        EntryPoint.incRef(solverModelerPtr);
    }

    @Override
    public void delete() {
        if (solverModelerPtr != 0) {
            EntryPoint.solverReset(solverModelerPtr);
            EntryPoint.decRef(solverModelerPtr);
            EntryPoint.decRef(handleModelerPtr);
        }
        // Zeroing both makes repeat deletes skip native calls and marks the solver detached, so
        // createSolver prunes it and checkAttachedSolver rejects it.
        solverModelerPtr = 0;
        handleModelerPtr = 0;
        super.delete();
    }
}
