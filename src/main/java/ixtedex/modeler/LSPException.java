/*
 * Modeler-side exception that passes all its arguments unchanged to LSException.
 */
package ixtedex.modeler;

import ixtedex.LSException;

class LSPException extends LSException {
    LSPException(int code, String className, String methodName, String message, int line) {
        super(code, className, methodName, message, line);
    }
}
