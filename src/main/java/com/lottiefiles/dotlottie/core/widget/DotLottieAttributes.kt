/*
 * Groups one animation's playback and display settings, such as source, looping, speed, theme and
 * thread count, into a single immutable value.
 */
package com.lottiefiles.dotlottie.core.widget

data class DotLottieAttributes(
    val src: String,
    val loop: Boolean,
    val marker: String?,
    val playMode: Int,
    val speed: Float,
    val autoplay: Boolean,
    val backgroundColor: Int,
    val useFrameInterpolation: Boolean,
    val themeId: String?,
    val stateMachineId: String?,
    val animationId: String?,
    val threads: UInt?,
    val loopCount: UInt
)
