// Stand-in for the FaceUnity SDK (com.faceunity.entity.Effect): an effect description (bundle name,
// icon, path, max faces, type, description id).
package com.faceunity.entity;

public class Effect {

    private final String bundleName;
    private final int iconId;
    private final String path;
    private final int maxFace;
    private final int effectType;
    private final int description;

    public Effect(String bundleName, int iconId, String path, int maxFace, int effectType, int description) {
        this.bundleName = bundleName;
        this.iconId = iconId;
        this.path = path;
        this.maxFace = maxFace;
        this.effectType = effectType;
        this.description = description;
    }

    public String bundleName() { return bundleName; }
    public int iconId() { return iconId; }
    public String path() { return path; }
    public int maxFace() { return maxFace; }
    public int effectType() { return effectType; }
    public int description() { return description; }
}
