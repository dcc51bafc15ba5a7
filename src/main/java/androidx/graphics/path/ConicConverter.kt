package androidx.graphics.path

/**
 * Splits a conic segment into quadratic segments with a native helper and hands the
 * quadratics out one at a time.
 */
@Suppress("JNI")
internal class ConicConverter {
    private external fun internalConicToQuadratics(
        input: FloatArray,
        inputOffset: Int,
        output: FloatArray,
        weight: Float,
        tolerance: Float
    ): Int

    /**
     * Starts with room for 32 quadratics: 2 + 4 * 32 = 130 floats, since consecutive quadratics
     * share an end point.
     */
    private var c = FloatArray(130)
    private var a = 0
    private var b = 0

    /**
     * Converts the conic starting at points[pOffset] and resets the cursor so [d] hands out from
     * the first quadratic.
     */
    fun a(points: FloatArray, weight: Float, tolerance: Float, pOffset: Int) {
        a = internalConicToQuadratics(points, pOffset, c, weight, tolerance)
        // With n quadratics the buffer holds 2n + 1 points, or 2 + 4n floats; 5 quadratics need
        // 22.
        val requiredSize = 2 + 4 * a
        // If the buffer is too small, let's grow it and try again
        if (requiredSize > c.size) {
            c = FloatArray(requiredSize)
            // The first pass only reports the count when the buffer is too small, so the same
            // conversion is run again into the bigger buffer.
            a = internalConicToQuadratics(points, pOffset, c, weight, tolerance)
        }
        b = 0
    }

    /** Index of the next quadratic that [d] will hand out. */
    fun b(): Int {
        return b
    }

    /** Number of quadratics produced by the last conversion. */
    fun c(): Int {
        return a
    }

    /** Copies the next quadratic (three points) into [points] at [pOffset]. */
    fun d(points: FloatArray, pOffset: Int): Boolean {
        val index = b
        if (index < a) {
            // Each quadratic starts 4 floats after the previous one because its first point is the
            // previous quadratic's last point.
            val buffIndex = 4 * index
            points[pOffset] = c[buffIndex]
            points[pOffset + 1] = c[buffIndex + 1]
            points[pOffset + 2] = c[buffIndex + 2]
            points[pOffset + 3] = c[buffIndex + 3]
            points[pOffset + 4] = c[buffIndex + 4]
            points[pOffset + 5] = c[buffIndex + 5]
            b = index + 1
            return true
        }
        return false
    }
}
