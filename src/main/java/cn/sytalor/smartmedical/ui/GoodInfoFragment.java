package cn.sytalor.smartmedical.ui;

import roboguice.fragment.RoboFragment;

/**
 * 商品详细信息
 */
public class GoodInfoFragment extends RoboFragment {

}
