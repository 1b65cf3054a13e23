package cn.sytalor.smartmedical.ui;

import roboguice.fragment.RoboFragment;

/**
 * Base of the app's fragments: injected by RoboGuice (@InjectView, @Inject) once their view is
 * created.
 */
public abstract class BaseFragment extends RoboFragment {
}
