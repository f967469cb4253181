/*
 * Serializable base for callable references. It records a receiver, an owning class, a member
 * name, a JVM signature and a top-level flag, and caches the resolved callable that subclasses
 * supply through computeReflected. createReflection wraps the owner class, and subclasses use that
 * wrapper for equality and hashing.
 */
package app.reflect;

import java.io.Serializable;

import reflection.KCallable;

/**
 * Base class for reflective references.
 */
public abstract class ReflectiveReference implements KCallable, Serializable {
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final boolean topLevel;
    /**
     * Transient, so it is not serialized: it is null after deserialization and filled again on
     * demand.
     */
    public transient KCallable reflected;


    public ReflectiveReference(Object receiver, Class owner, String name, String signature,boolean topLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.topLevel = topLevel;
    }

    public static final class NoReceiver implements Serializable {
        /**
         * Shared marker for references built without a receiver, so their receivers still compare
         * equal.
         */
        public static final NoReceiver INSTANCE = new NoReceiver();
    }

    /**
     * Returns a wrapper for the owner class, or null if there is no owner.
     */
    public final KDeclaration createReflection() {
        Class owner = this.owner;
        if (owner == null) {
            return null;
        }
        // A top-level owner gets a ClassReferenceImpl wrapper, and any other owner gets a
        // ClassImpl.
        if (topLevel) {
            ReflectionHolder.reflectionFactory.getClass();
            return new ClassReferenceImpl(owner);
        }
        ReflectionHolder.reflectionFactory.getClass();
        return new ClassImpl(owner);
    }

    public abstract SimpleNameReference computeReflected();
}
