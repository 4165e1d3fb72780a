// Stand-in for Dagger's dagger.internal.Factory: the ads code only names it (X.class).
package dagger.internal;

public interface Factory<T> {
    T get();
}
