/*
 * Collects objects created while it is the modeler's newest scope and closes them together.
 * Constructing a scope appends it to the modeler, so later registrations land there until it
 * closes.
 */
package ixtedex.modeler;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Scope reference LSP object manager for modeler.
 */
public class LSPReferenceScope implements AutoCloseable {
    private final LSPModeler mod;
    private final List<AutoCloseable> closeables = new ArrayList<>();

    public LSPReferenceScope(LSPModeler mod) {
        this.mod = mod;
        this.mod.addReferenceScope(this);
    }

    void add(AutoCloseable closeable) {
        mod.checkEnv();
        closeables.add(closeable);
    }

    public void close() {
        mod.checkEnv();
        mod.removeReferenceScope(this);
        // Objects close in reverse registration order; each entry leaves the list even if its
        // close fails, and a runtime failure stops the loop with earlier-registered entries still
        // open.
        ListIterator<AutoCloseable> i = closeables.listIterator(closeables.size());
        while (i.hasPrevious()) {
            try {
                i.previous().close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                // Checked exceptions are ignored.
            } finally { // Always drop list reference even in case of failure.
                i.remove();
            }
        }
    }
}
