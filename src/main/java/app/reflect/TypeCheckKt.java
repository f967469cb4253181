/*
 * Cast check for function values that must take exactly two parameters. It throws
 * ClassCastException, with the caller as the top stack frame, when the arity differs.
 */
package app.reflect;

import functions.ClassSimpleNameSupplier;
import functions.FunctionMarker;
import functions.FunctionType;

public final class TypeCheckKt {
    /**
     * Throws a ClassCastException unless the given function takes exactly two arguments.
     */
    public static void checkFunctionType(FunctionType function) {
        if (function != null) {
            // Arity comes from ArityProvider when the function implements it. Otherwise
            // ClassSimpleNameSupplier counts as 0, FunctionMarker as 1 and anything else as 2, so
            // a function implementing none of these passes. A null function passes unchecked.
            int actualArity = function instanceof ArityProvider ? ((ArityProvider) function).arity() :
                (function instanceof ClassSimpleNameSupplier ? 0 :
                        (function instanceof FunctionMarker ? 1 : 2));
            if (actualArity != 2) {
                ClassCastException classCastException =
                        new ClassCastException(function.getClass().getName().concat(" cannot be cast to kotlin.jvm.functions.Function2"));
                // Trimming this class's frames leaves the method that asked for the cast at the
                // top of the trace.
                NullChecks.trimStackTrace(TypeCheckKt.class.getName(), classCastException);
                throw classCastException;
            }
        }
    }
}
