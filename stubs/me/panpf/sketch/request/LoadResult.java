// Stand-in for Sketch's LoadResult (me.panpf:sketch, not served by any registry); callers read nothing from it.
package me.panpf.sketch.request;

public class LoadResult {
}
