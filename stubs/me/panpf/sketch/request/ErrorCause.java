// Stand-in for Sketch's ErrorCause (me.panpf:sketch, not served by any registry).
package me.panpf.sketch.request;

public enum ErrorCause {
    LOAD_FAILED
}
