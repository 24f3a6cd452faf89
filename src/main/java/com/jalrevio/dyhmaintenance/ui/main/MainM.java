/*
 * Empty model for the main screen that meets MainContract.M with no state.
 */
package com.jalrevio.dyhmaintenance.ui.main;

public class MainM implements MainContract.M {
}
