/*
 * Presenter for the main screen; its constructor keeps the given view and creates its own MainM.
 */
package com.jalrevio.dyhmaintenance.ui.main;

public class MainP implements MainContract.P {
    private MainContract.V mView;
    private MainM mM;

    public MainP(MainContract.V mView) {
        this.mView = mView;
        mM = new MainM();
    }
}
