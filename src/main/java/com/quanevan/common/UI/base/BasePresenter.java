package com.quanevan.common.UI.base;

/**
 * A presenter that drives one view; the view attaches itself and detaches when it goes.
 */
public class BasePresenter<V> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }
}
