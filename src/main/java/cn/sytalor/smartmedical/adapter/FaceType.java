/*
 * Enumerates the four face categories as constants, in declaration order.
 */
package cn.sytalor.smartmedical.adapter;

/**
 * 表情分类：默认表情、浪漫猫、胖维、小恶魔。
 */
public enum FaceType {
    Default, Lmg, Pw, Xe
}
