package com.bea.workshop.controls.ui.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.Signature;

public class SignatureUtil
{
    private SignatureUtil()
    {
        // Do nothing.
    }

    /**
     * For example, given <code>java.util.Map&lt;java.lang.String, T extends
     * com.acme.CustomClass?></code>, this method returns a List of
     * java.util.Map, java.lang.String, and com.acme.CustomClass.
     *
     * @param type
     * @return A String list of types, without any type arguments or bounds.
     */
    public static List<String> getTypesFromParameterizedType(
            final String type)
    {
        List<String> types = new ArrayList<String>();
        // The type name is treated as already resolved.
        String sig = Signature.createTypeSignature(type, true);
        addTypesTo(types, sig);
        return types;
    }

    /**
     * Type arguments are added before the outer type. For example,
     * "java.util.Map<java.lang.String,java.lang.Integer>" gives [java.lang.String,
     * java.lang.Integer, java.util.Map].
     */
    private static void addTypesTo(List<String> types, String type)
    {
        String[] typeArgs = Signature.getTypeArguments(type);
        if (typeArgs.length > 0)
        {
            for (String s : typeArgs)
            {
                // Recurse to handle parameterized types that are type arguments.
                addTypesTo(types, s);
            }
        }
        // Collect only the component type names.
        // For example, if the signature was [Ljava.util.List<TT;>; This should return java.util.List.
        String s = cleanName(Signature.getTypeErasure(type));
        // A repeated type keeps its first position and is not added twice.
        if (!types.contains(s))
        {
            types.add(s);
        }
    }

    /**
     * Strip array specifiers and convert the signature to a readable type
     * name.
     *
     * @param sig
     * @return The readable type name.
     */
    private static String cleanName(String sig)
    {
        // Example: "[[I" becomes "I", which is rendered as "int".
        return Signature.toString(sig.replace("[", ""));
    }

    /**
     * @return True if the signature is the 'boolean' primitive type; false,
     *         otherwise.
     */
    public static boolean isBoolean(final String type)
    {
        String s = Signature.createTypeSignature(type, true);
        if (s == null || s.length() < 1)
        {
            // do not believe signature is valid
            return false;
        }
        // The element type drops array dimensions, so "boolean[]" also returns true.
        char c = Signature.getElementType(s).charAt(0);
        return c == Signature.C_BOOLEAN;
    }

    /**
     * @return True if the signature denotes an array of objects or a
     *         primitive.
     */
    public static boolean isArray(final String type)
    {
        String sig = Signature.createTypeSignature(type, true);
        // Example: "int[][]" has an array count of 2.
        return Signature.getArrayCount(sig) > 0;
    }

    /**
     * @return True if the signature is the 'void' primitive type; false,
     *         otherwise.
     */
    public static boolean isVoid(final String type)
    {
        String s = Signature.createTypeSignature(type, true);
        if (s == null || s.length() < 1)
        {
            // do not believe signature is valid
            return false;
        }
        // The element type drops array dimensions before the check.
        char c = Signature.getElementType(s).charAt(0);
        return c == Signature.C_VOID;
    }

    /**
     * @return True if the signature is a primitive type; false,
     *         otherwise.
     */
    public static boolean isPrimitive(final String type)
    {
        String s = Signature.createTypeSignature(type, true);
        if (s == null || s.length() < 1)
        {
            // do not believe signature is valid
            return false;
        }
        char c = Signature.getElementType(s).charAt(0);
        // L, Q and T mark class, unresolved class and type-variable signatures. Arrays of
        // primitives such as "int[]" also return true.
        return (c != Signature.C_RESOLVED && c != Signature.C_UNRESOLVED && c != Signature.C_TYPE_VARIABLE);
    }
}
