/*
 * Turns EditText edits into a debounced string stream: afterTextChanged pushes the full text into
 * a BehaviorSubject, and getApi returns that subject debounced by 350 ms. Subclasses must still
 * implement the other two TextWatcher methods.
 */
package cn.sytalor.core.rx;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;

public abstract class RxTextWatcher implements TextWatcher {

    private BehaviorSubject<String> mSubject;
    private EditText              editText;


    protected RxTextWatcher(EditText textView) {
        this.editText = textView;
        initActive();
    }

    private void initActive() {
        mSubject = BehaviorSubject.create();
        editText.addTextChangedListener(this);
    }

    /**
     * 去除监听并重新注册
     */
    public void reset() {
        // Subscribers to the old subject stop receiving text after reset, so getApi must be called
        // again.
        editText.removeTextChangedListener(this);
        initActive();
    }

    @Override
    public void afterTextChanged(Editable s) {
        mSubject.onNext(s.toString());
    }

    public Observable<String> getApi() {
        return mSubject.debounce(350, TimeUnit.MILLISECONDS);
    }

}
