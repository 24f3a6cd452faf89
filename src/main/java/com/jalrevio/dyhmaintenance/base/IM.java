package com.jalrevio.dyhmaintenance.base;

/**
 * Marker for every screen's model contract.
 */
public interface IM {
}
