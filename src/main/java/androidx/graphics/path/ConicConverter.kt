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
    private var quadraticData = FloatArray(130)
    private var quadraticCount = 0
    private var currentQuadratic = 0

    /**
     * Converts the conic starting at points[pOffset] and resets the cursor so [nextQuadratic]
     * hands out from the first quadratic.
     */
    fun convert(points: FloatArray, weight: Float, tolerance: Float, pOffset: Int) {
        quadraticCount = internalConicToQuadratics(points, pOffset, quadraticData, weight, tolerance)
        // With n quadratics the buffer holds 2n + 1 points, or 2 + 4n floats; 5 quadratics need
        // 22.
        val requiredSize = 2 + 4 * quadraticCount
        // If the buffer is too small, let's grow it and try again
        if (requiredSize > quadraticData.size) {
            quadraticData = FloatArray(requiredSize)
            // The first pass only reports the count when the buffer is too small, so the same
            // conversion is run again into the bigger buffer.
            quadraticCount = internalConicToQuadratics(points, pOffset, quadraticData, weight, tolerance)
        }
        currentQuadratic = 0
    }

    /** Index of the next quadratic that [nextQuadratic] will hand out. */
    fun getCurrentQuadratic(): Int {
        return currentQuadratic
    }

    /** Number of quadratics produced by the last conversion. */
    fun getQuadraticCount(): Int {
        return quadraticCount
    }

    /** Copies the next quadratic (three points) into [points] at [pOffset]. */
    fun nextQuadratic(points: FloatArray, pOffset: Int): Boolean {
        val index = currentQuadratic
        if (index < quadraticCount) {
            // Each quadratic starts 4 floats after the previous one because its first point is the
            // previous quadratic's last point.
            val buffIndex = 4 * index
            points[pOffset] = quadraticData[buffIndex]
            points[pOffset + 1] = quadraticData[buffIndex + 1]
            points[pOffset + 2] = quadraticData[buffIndex + 2]
            points[pOffset + 3] = quadraticData[buffIndex + 3]
            points[pOffset + 4] = quadraticData[buffIndex + 4]
            points[pOffset + 5] = quadraticData[buffIndex + 5]
            currentQuadratic = index + 1
            return true
        }
        return false
    }
}
