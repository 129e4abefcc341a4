package com.privozo.sabthing2;

/**
 * Declares no fields or methods.
 */
public class hkfragadapter {
}
