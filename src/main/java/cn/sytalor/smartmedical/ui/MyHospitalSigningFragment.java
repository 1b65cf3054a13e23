/*
 * Displays the hospital signing page by inflating my_hospital_signing_list without attaching it to
 * the container; onViewCreated only calls the superclass, so the page loads no data and sets no
 * listeners.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sytalor.smartmedical.R;

public class MyHospitalSigningFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View rootView = inflater.inflate(R.layout.my_hospital_signing_list, container, false);
	return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);

    }
}
