/*
 * Gate for requests owned by a BaseFragment: results pass only while the fragment is still
 * referenced, has isAttachView set and is not detached.
 */
package com.jalnerex.ehealth.commonlib.httpClient;

import com.jalnerex.ehealth.commonlib.base.BaseFragment;

public class FragmentNext extends AbstractNext<BaseFragment> {

    public FragmentNext(BaseFragment reference) {
        super(reference);
    }

    @Override
    public boolean onNext() {
        BaseFragment reference = getTReference().get();
        if (reference == null || !reference.isAttachView || reference.isDetached()) {
            return false;
        }

        return true;
    }

}
