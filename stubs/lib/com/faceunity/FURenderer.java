// Stand-in for the FaceUnity SDK (com.faceunity): a renderer that keeps its settings and the chosen
// effect; there is no native beauty/segmentation engine, so frames pass through unchanged.
package com.faceunity;

import android.content.Context;

import com.faceunity.entity.Effect;

public class FURenderer {

    private final Context context;
    private final int inputTextureType;
    private final boolean needFaceBeauty;
    private Effect effect;
    private boolean surfaceCreated;

    private FURenderer(Context context, int inputTextureType, Effect effect, boolean needFaceBeauty) {
        this.context = context;
        this.inputTextureType = inputTextureType;
        this.effect = effect;
        this.needFaceBeauty = needFaceBeauty;
    }

    /**
     * Only sets a flag here; the FaceUnity renderer sets up its native engine and loads effect
     * bundles at this point.
     */
    public void onSurfaceCreated() {
        surfaceCreated = true;
    }

    public void onSurfaceDestroyed() {
        surfaceCreated = false;
    }

    public void onEffectSelected(Effect effect) {
        this.effect = effect;
    }

    public Effect getEffect() {
        return effect;
    }

    public boolean isSurfaceCreated() {
        return surfaceCreated;
    }

    public static class Builder {
        private final Context context;
        private int inputTextureType;
        private Effect defaultEffect;
        private boolean needFaceBeauty = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder inputTextureType(int inputTextureType) {
            this.inputTextureType = inputTextureType;
            return this;
        }

        public Builder defaultEffect(Effect effect) {
            this.defaultEffect = effect;
            return this;
        }

        public Builder setNeedFaceBeauty(boolean needFaceBeauty) {
            this.needFaceBeauty = needFaceBeauty;
            return this;
        }

        public FURenderer build() {
            return new FURenderer(context, inputTextureType, defaultEffect, needFaceBeauty);
        }
    }
}
