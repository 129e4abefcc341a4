package com.privozo.sabthing2;

/**
 * A title entry of the filter list; it is the same title model as GC.
 */
public class Inspoar extends GC {
}
