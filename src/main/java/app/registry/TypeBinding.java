package app.registry;

/**
 * One class binding: instances of fromClass are served by toClass.
 */
public final class TypeBinding {
    public final Class<?> fromClass;
    public final Class<?> toClass;

    public TypeBinding(Class<?> fromClass, Class<?> toClass) {
        this.fromClass = fromClass;
        this.toClass = toClass;
    }
}
