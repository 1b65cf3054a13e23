/*
 * Maps each option one to one onto WebRTC's RendererCommon.ScalingType. The package-private
 * toScalingType hands the WebRTC value to code in this package.
 */
package com.ralmenix.codec;

import org.webrtc.RendererCommon;

/**
 * How a video picture is scaled into its view.
 */
public enum IScalingType {
    SCALE_ASPECT_FIT(RendererCommon.ScalingType.SCALE_ASPECT_FIT),
    SCALE_ASPECT_FILL(RendererCommon.ScalingType.SCALE_ASPECT_FILL),
    SCALE_ASPECT_BALANCED(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);

    private final RendererCommon.ScalingType scalingType;

    IScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    RendererCommon.ScalingType toScalingType() {
        return scalingType;
    }
}
