// Stand-in for Sketch's LoadListener (me.panpf:sketch, not served by any registry).
package me.panpf.sketch.request;

public interface LoadListener {
    /** The load started. */
    void a();

    void b(ErrorCause cause);

    void c(CancelCause cause);

    void e(LoadResult result);
}
