// Stand-in for Sketch's CancelCause (me.panpf:sketch, not served by any registry).
package me.panpf.sketch.request;

public enum CancelCause {
    CLEARED
}
