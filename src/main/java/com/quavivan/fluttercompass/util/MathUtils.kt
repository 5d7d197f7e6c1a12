/*
 * Private sizing constants for three-axis math; the rotation matrix holds nine values.
 */
package com.quavivan.fluttercompass.util

private const val AXIS_SIZE = 3

private const val AZIMUTH = 0

private const val ROTATION_MATRIX_SIZE = AXIS_SIZE * AXIS_SIZE
