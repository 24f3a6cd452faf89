package com.jalrevio.dyhmaintenance.base;

/**
 * Marker for every screen's presenter contract.
 */
public interface IP {
}
